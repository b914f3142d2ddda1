/*
 * Declares requests for a doll order's detail and its shipping detail, each answering through its
 * own nested callback; unlike the sibling models it does not extend BaseModel.
 */
package com.evsavia.doll.model;

import com.evsavia.doll.response.DollOrderDetailResponse;

public interface IOrderModel {

    void getDollOrderDetail(String sign, String recordId, String uid, OnDollOrderCallback callback);
    void getShipDetail(String recordId, String uid, OnShipCallback callback);

    interface OnShipCallback{
        void onSucceed();

        void onFail(String msg);
    }
    interface OnDollOrderCallback {
        void onSucceed(DollOrderDetailResponse response);

        void onFail(String msg);
    }
}
