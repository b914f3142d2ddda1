/*
 * MVP contract between the doll list screen and its presenter. View methods display profile, count
 * and list data or open a detail screen; Presenter methods load, page and open items.
 */
package com.evsavia.doll.doll;

import com.evsavia.common.BasePresenter;
import com.evsavia.common.BaseView;
import com.evsavia.doll.data.Doll;

import java.util.ArrayList;

/**
 * 我的娃娃
 */

public interface MyDollContract {

    //view
    interface View extends BaseView{

        void showAvatar(String url);

        void showNickname(String nickname);

        void showCatchNums(String nums);

        void showDollList(ArrayList<Doll> arrayList);

        void showEmpty();

        void handleMsg(String msg);

        void noloadMore();

        void stopLoad();

        /**
         * Both detail openers take the doll's state and record ID, which the activity forwards as
         * extras.
         */
        void go2DetailsDepost(int state, String rId);

        void go2DetailsShare(int state, String rId);
    }

    //presenter
    interface Presenter extends BasePresenter{

        void getDollList(String uid);

        void getOtherDollList(String uid);

        void refresh(String uid);

        void loadMore(String uid);

        /**
         * position indexes the presenter's accumulated list shown in the grid.
         */
        void clickItem(int position);
    }
}
