/*
 * Declares the doll and game-room requests: room lists by category, coin and points histories,
 * recent records, reservations, and the double and buy actions on a room item. Every request
 * returns nothing and answers through a nested callback, and every callback has onFail carrying a
 * message. The reservation callbacks add onPay as a third outcome. The coin and points callbacks
 * add onAmountSucceed, which delivers a balance beside the list.
 */
package com.evsavia.doll.model;

import com.evsavia.common.BaseModel;
import com.evsavia.doll.data.DollcoinBill;
import com.evsavia.doll.data.GameRoom;
import com.evsavia.doll.data.Score;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public interface IDollModel extends BaseModel {

    void getDollTypeList(OnDollTypeCallback callback);

    void getDollListWithType(int page, String type, OnDollLoadCallback callback);

    void getDollcoinList(int page, String uid, String sign, OnDollcoinCallback callback);

    void getDollPointsList(String type, int page, String uid, String sign,OnScoreCallback callback);

    void getRecentlyDoll(String categoryId, String did, String page, String limit, OnRecentlyDollCallback callback);

    void getRecently(String did, String categoryId, String page, String limit,OnRecentlyCallback callback);

    void getReservation(String sign, String uid, String itemId, OnReservationCallback callback);

    void getConfirmReservation(String sign, String uid, String itemId, String type, OnConfirmReservationCallback callback);

    /**
     * getDouble and getBuy share OnDoubleCallback, so a caller that handles both cannot tell them
     * apart by callback type.
     */
    void getDouble(String did, String itemId, OnDoubleCallback callback);
    void getBuy(String gameCatchId, String did, String itemId, OnDoubleCallback callback);

    /**
     * dispose hands the request's Disposable to the caller so it can cancel the pending result.
     */
    interface OnDollLoadCallback {
        void onSucceed(ArrayList<GameRoom> list);

        void onFail(String msg);

        void dispose(Disposable disposable);
    }

    interface OnScoreCallback{
        void onSucceed(ArrayList<Score> list);
        void onAmountSucceed(String amount);

        void onFail(String msg);
    }

    interface OnRecentlyCallback{
        void onSucceed(String list);

        void onFail(String msg);
    }
    interface OnRecentlyDollCallback{
        void onSucceed(String list);

        void onFail(String msg);
    }
    interface OnReservationCallback{
        void onSucceed(String msg);

        void onPay();

        void onFail(String msg);
    }

    interface OnConfirmReservationCallback{
        void onSucceed(String msg);

        void onPay();

        void onFail(String msg);
    }
    interface OnDoubleCallback{
        void onSucceed(String msg);

        void onFail(String msg);
    }
    interface OnDollTypeCallback {
        void onSucceed(ArrayList<String> list);

        void onFail(String msg);
    }

    /**
     * Mirrors OnScoreCallback with a coin bill list, and adds a cancel hook named disposable
     * rather than dispose as on OnDollLoadCallback.
     */
    interface OnDollcoinCallback {
        void onSucceed(ArrayList<DollcoinBill> list);
        void onAmountSucceed(String amount);

        void onFail(String msg);

        void disposable(Disposable disposable);
    }
}
