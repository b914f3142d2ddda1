/*
 * Pairs the profile screen's view and presenter: the presenter loads user data and configuration
 * and pushes the results into the view's show, close, navigation and message methods.
 */
package com.evsavia.doll.mine;

import com.evsavia.common.BasePresenter;
import com.evsavia.common.BaseView;
import com.evsavia.doll.data.User;

public interface MineContract {
    interface View extends BaseView {
        void showUserInfo(User user);

        void showDollCoin(String money);

        void showIvitations(int count);

        void showPoints(String points);

        void closeInvite();

        void closeRecharge();

        void go2Edit(String path, String nickname);

        void handleMsg(String msg);
        /**
         * Receives the raw unread flag string; the view decides which value means unread.
         */
        void newMessage(String isNew);

    }

    interface Presenter extends BasePresenter {
        void getUserInfo();
        void controlView();

        void clickEdit();
    }
}
