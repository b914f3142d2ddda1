/*
 * Home screen logic: reads banners, category config and the image base URL from the ConfigModel
 * singleton, checks login through UserModel, and turns the results into calls on the view. Banner
 * taps either reuse clickMine or start activities directly by casting the view to Context, so the
 * view must also be a Context such as an Activity. releaseView clears the view reference set in
 * the constructor.
 */
package com.evsavia.doll.home;

import android.content.Context;
import android.content.Intent;

import com.evsavia.common.exception.ViewMismatchException;
import com.evsavia.doll.data.Banner;
import com.evsavia.doll.game.GameRoomActivity;
import com.evsavia.doll.model.IConfigModel;
import com.evsavia.doll.model.IDollModel;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.DollModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.pay.ReplacePayActivity;
import com.evsavia.doll.response.AppConfigResponse;
import com.evsavia.doll.web.WebActivity;

import java.util.List;

public class HomePresenter implements HomeContract.Presenter {
    private   HomeContract.View view;
    private   IDollModel dollModel;
    private  IConfigModel configModel;
    private  IUserModel userModel;

    public HomePresenter(HomeContract.View view){
        // A null view fails instanceof and throws ViewMismatchException; any non-null argument
        // passes, because the parameter is already typed HomeContract.View.
        if (view instanceof HomeContract.View) {
            this.view=view;
        }else {
            throw new ViewMismatchException("view isnot HomeContract.View");
        }
        this.dollModel= DollModel.getInstance();
        configModel = ConfigModel.getInstance();
        userModel=UserModel.getInstance();
    }



    @Override
    public void getBanner() {
        List<Banner> bannerData = configModel.getBanners();
        // A null or empty list leaves showBanner uncalled.
        if (bannerData!=null&&bannerData.size()!=0) {
            view.showBanner(bannerData);
        }
    }

    @Override
    public void getDollType() {
        AppConfigResponse appConfigResponse = ConfigModel.getInstance().getConfig();
        // The category list is passed straight to the view, which builds one tab per entry.
        view.showTabTitle(appConfigResponse.category);
    }

    @Override
    public void clickBanner(int position) {
        // position indexes the same banner list that getBanner handed to the view. jumpType picks the
        // target: 0 is a web page at url, 1 is recharge with a login check, 2 is a game room with
        // url as the room id, 3 is ReplacePayActivity. Other values do nothing.
        Banner banner = configModel.getBanners().get(position);
        if (banner.jumpType == 0) {
            Intent intent = new Intent((Context) view, WebActivity.class);
            intent.putExtra("url", banner.url);
            ((Context) view).startActivity(intent);
        } else if (banner.jumpType == 1) {
            clickMine(2);
        } else if (banner.jumpType == 2) {
            Intent intent = new Intent((Context) view, GameRoomActivity.class);
            intent.putExtra("id", banner.url);
            ((Context) view).startActivity(intent);
        }else if (banner.jumpType == 3) {
            Intent intent = new Intent((Context) view, ReplacePayActivity.class);
            ((Context) view).startActivity(intent);
        }
    }

    @Override
    public void getSignIn() {

    }

    @Override
    public void clickMine(int type) {
        // Login is checked before type, so a logged-out user goes to go2Login whatever the type.
        if(userModel.isUserLogin()){
            if (type==1) {
                view.go2Mine();
            }else if(type==2){
                view.go2Recharge();
            }else {
                view.go2Game();
            }
        }else {
            view.go2Login();
        }
    }

    @Override
    public String getImageUrl() {
        // Base URL that BannerViewHolder prefixes to each banner's icon.
        return configModel.getBaseImageUrl();
    }

    @Override
    public void releaseView() {
        this.view=null;
    }

}
