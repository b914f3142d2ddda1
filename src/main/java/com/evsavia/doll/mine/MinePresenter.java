/*
 * Loads the data for the profile screen and pushes it into the view. getUserInfo needs saved login
 * info; on success it caches the user in the shared user model, prefixes the avatar with the image
 * base URL and shows the name, coins and points. isNewMessage reads has_new from the raw response,
 * controlView hides entries according to the cached app config, and clickEdit reuses the cached
 * user.
 */
package com.evsavia.doll.mine;

import com.evsavia.common.exception.ViewMismatchException;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.data.User;
import com.evsavia.doll.model.IConfigModel;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.response.AppConfigResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MinePresenter implements MineContract.Presenter {

    private MineContract.View view;
    private IUserModel userModel;
    private IConfigModel configModel;


    public MinePresenter(MineContract.View view) {
        if (view instanceof MineContract.View) {
            this.view = view;
            this.userModel = UserModel.getInstance();
            this.configModel = ConfigModel.getInstance();

        } else {
            throw new ViewMismatchException("view isnot MineContract.View");
        }
    }

    @Override
    public void releaseView() {
        view = null;
    }

    @Override
    public void getUserInfo() {
        final LoginInfo loginInfo = userModel.getLoginInfo();
        // Without saved login no request is made; the view only shows a sign-in prompt.
        if (null == loginInfo) {
            view.handleMsg("请先登录");
        } else {
            String uid = loginInfo.uid;
            String sign = loginInfo.sign;
            userModel.getUserInfo(uid, sign, new IUserModel.OnUserInfoCallback() {
                @Override
                public void onSucceed(User userBean) {
                    // Cached so that clickEdit can read the user later without another request.
                    userModel.setUser(userBean);
                    // The avatar path from the server becomes a full URL by putting the configured
                    // base in front of it.
                    userBean.avatar = configModel.getBaseImageUrl() + userBean.avatar;
                    view.showUserInfo(userBean);
                    view.showDollCoin(userBean.money + "");
                    view.showPoints(userBean.points + "");
                }

                @Override
                public void onFail(String msg) {
                    view.handleMsg(msg);
                }
            });
        }
    }

    public void isNewMessage() {
        userModel.getNewMessage(new IUserModel.OnQuitGameCallback() {
            @Override
            public void onSucceed(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when has_new is missing, which the view
                    // treats as no unread messages.
                    String has_new = jsonObject.optString("has_new");
                    view.newMessage(has_new);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    public void clickEdit() {
        User userBean = userModel.getUser();
        // Nothing happens if user info has not been cached yet.
        if (null != userBean) {
            view.go2Edit(userBean.avatar, userBean.nickName);
        }
    }

    @Override
    public void controlView() {
        //根据配置指令控制view
        AppConfigResponse config = ConfigModel.getInstance().getConfig();
        //控制邀请码
        if (config.version.is_member_invite == 2) {//关闭邀请
            view.closeInvite();
        }
        //控制代充
        if (config.version.is_replace_recharge == 2) {//关闭代充
            view.closeRecharge();
        }
    }
}
