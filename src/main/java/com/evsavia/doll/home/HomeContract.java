/*
 * Declares the home screen's view and presenter pair: HomePresenter implements Presenter and
 * decides data and navigation, and HomeActivity implements View and renders the results.
 */
package com.evsavia.doll.home;

import com.evsavia.common.BasePresenter;
import com.evsavia.common.BaseView;
import com.evsavia.doll.data.Banner;
import com.evsavia.doll.data.RoomSocketMan;
import com.evsavia.doll.response.AppConfigResponse;

import java.util.List;

public interface HomeContract {
    interface View extends BaseView{//返回处理数据

        void go2Game();
        void showBanner(List<Banner> bannerData);//显示轮播
        void go2Mine();//我的
        void go2Login();//登陆
        void go2Recharge();//充值
        void showTabTitle(List<AppConfigResponse.CategoryBean> list);//显示列表标题
        void updateRoom(RoomSocketMan socketMan);//更新
        void handleMsg(String msg);
    }

    interface Presenter extends BasePresenter {//处理逻辑

        void getBanner();//轮播
        void getSignIn();//签到
        void getDollType();//查看列表
        /**
         * In HomePresenter, 1 leads to go2Mine, 2 to go2Recharge and any other value to go2Game,
         * each only when logged in.
         */
        void clickMine(int type);//查看信息
        String getImageUrl();
        void clickBanner(int position);


    }
}
