/*
 * Loads and pages a user's doll list and forwards it to a MyDollContract.View. page and mDolls
 * persist across calls: the first load and refresh fetch page 1, loadMore fetches the next, and
 * each success appends to mDolls and hands the same list to the view. An empty uid is resolved to
 * the logged-in uid and sign before each own-list request. clickItem maps a grid position back to
 * mDolls to choose a detail screen.
 */
package com.evsavia.doll.doll;

import android.text.TextUtils;

import com.evsavia.common.exception.ViewMismatchException;
import com.evsavia.doll.data.Doll;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.data.User;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;

import java.util.ArrayList;

/**
 * 我的娃娃Presentter
 */

public class MyDollPresenter implements MyDollContract.Presenter{

    /**
     * Starts at 1; only refresh and loadMore change it.
     */
    private int page = 1;
    /**
     * Set only when uid is empty, so it otherwise keeps the last value or stays null.
     */
    private String  sign;
    /**
     * The one list the adapter shows; it is appended to, cleared and indexed by clickItem, never
     * replaced.
     */
    private ArrayList<Doll> mDolls = new ArrayList<>();
    private IUserModel userModel;

    private MyDollContract.View view;

    public MyDollPresenter(MyDollContract.View view) {

        // The parameter type already matches, so this throws only when view is null.
        if (!(view instanceof MyDollContract.View)) {
            throw new ViewMismatchException("view isnot MyDollContract.View");
        }

        this.view = view;
        userModel = UserModel.getInstance();
    }

    @Override
    public void releaseView() {
        view = null;
    }

    @Override
    public void getDollList(final String uid) {

        // Cached profile is shown before the request; with no cached user it is skipped.
        User user = userModel.getUser();

        if (user != null) {
            view.showAvatar(user.avatar);
            view.showNickname(user.nickName);
        }

        LoginInfo loginInfo = userModel.getLoginInfo();
        String id = uid;
        if (TextUtils.isEmpty(id)) {
            id = loginInfo.uid;
            sign = loginInfo.sign;
        }

        userModel.getDollList(page, id, sign, new IUserModel.OnMyDollListCallback() {
            @Override
            public void onSucceed(ArrayList<Doll> arrayList) {
                mDolls.addAll(arrayList);
                view.showDollList(mDolls);

                // Empty is shown only for an empty first page, after showDollList has hidden it.
                if (page == 1 && arrayList.size() == 0) {
                    view.showEmpty();
                }

            }

            @Override
            public void onCountSucceed(int count) {
                view.showCatchNums("共抓中" + count + "次");
            }

            @Override
            public void onFail(String errorMsg) {
                view.handleMsg(errorMsg);
            }
        });
    }

    @Override
    public void getOtherDollList(String uid) {
        // No sign is sent for another user's list.
        userModel.getOtherDollList(page, uid, new IUserModel.OnMyDollListCallback() {
            @Override
            public void onSucceed(ArrayList<Doll> arrayList) {
                mDolls.addAll(arrayList);
                view.showDollList(mDolls);

                if (page == 1 && arrayList.size() == 0) {
                    view.showEmpty();
                }
            }

            @Override
            public void onCountSucceed(int count) {
                view.showCatchNums("共抓中" + count + "次");
            }

            @Override
            public void onFail(String errorMsg) {
                view.handleMsg(errorMsg);
            }
        });
    }

    @Override
    public void refresh(final String uid) {

        // The list is cleared and shown empty right away, before the request returns.
        mDolls.clear();
        view.showDollList(mDolls);
        page = 1;

        LoginInfo loginInfo = userModel.getLoginInfo();
        String id = uid;

        if (TextUtils.isEmpty(id)) {
            id = loginInfo.uid;
            sign = loginInfo.sign;
        }

        userModel.getDollList(page, id, sign, new IUserModel.OnMyDollListCallback() {
            @Override
            public void onSucceed(ArrayList<Doll> arrayList) {
                view.stopLoad();
                mDolls.addAll(arrayList);
                view.showDollList(mDolls);
                // Page is 1 here, so any empty answer means no dolls at all.
                if (arrayList.size() == 0) {
                    view.showEmpty();
                }
            }

            @Override
            public void onCountSucceed(int count) {
                view.showCatchNums("共抓中" + count + "次");
            }

            @Override
            public void onFail(String errorMsg) {
                view.stopLoad();
                view.handleMsg(errorMsg);
            }
        });
    }

    @Override
    public void loadMore(final String uid) {

        // The page is advanced before the request; it stays advanced after an empty result and
        // goes back after a failure.
        page++;
        LoginInfo loginInfo = userModel.getLoginInfo();
        String id = uid;
        if (TextUtils.isEmpty(id)) {
            id = loginInfo.uid;
            sign = loginInfo.sign;
        }

        userModel.getDollList(page, id, sign, new IUserModel.OnMyDollListCallback() {
            @Override
            public void onSucceed(ArrayList<Doll> arrayList) {
                view.stopLoad();
                // A null or empty page ends paging and leaves the list as it was.
                if (arrayList == null || arrayList.size() <= 0) {
                    view.noloadMore();
                } else {
                    mDolls.addAll(arrayList);
                    view.showDollList(mDolls);
                }

            }

            @Override
            public void onCountSucceed(int count) {
                view.showCatchNums("共抓中" + count + "次");
            }

            @Override
            public void onFail(String errorMsg) {
                // Example: page 2 becomes 3 and the request fails, so it returns to 2 and the next
                // load-more asks for 3 again.
                page--;
                view.stopLoad();
                view.handleMsg(errorMsg);
            }
        });
    }

    @Override
    public void clickItem(int position) {
        // Relies on position matching mDolls, which holds because the adapter shows this same
        // list.
        Doll doll = mDolls.get(position);
        String id = doll.id;
        int state = doll.state;

        // 1: deposited, 2/3: shipping requested
        switch (state) {
            // Any other state opens no screen.
            case Doll.STATE_DEPOSIT:
                view.go2DetailsDepost(state, id);
                break;
            case Doll.STATE_WAIT_SEND:
            case Doll.STATE_SENDED:
                view.go2DetailsShare(state, id);
                break;
        }
    }
}
