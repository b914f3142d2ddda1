/*
 * Contract between the doll-order presenter and its view: the presenter loads order detail and
 * performs the points exchange. The view supplies the record id and receives the detail values,
 * navigation calls and the signal that the exchange is done.
 */
package com.evsavia.doll.doll;

import com.evsavia.common.BasePresenter;
import com.evsavia.common.IBaseLoadingView;
import com.evsavia.doll.data.DefaultAddress;
import com.evsavia.doll.response.DollOrderDetailResponse;

/**
 * 娃娃订单的契约类
 */

public interface DollOrderContract {

    interface Presenter extends BasePresenter {

        void getOrderDetail();

        void exchangeIntegra();

    }

    interface View extends IBaseLoadingView {

        String getRecordID();

        void showDoll(DollOrderDetailResponse response);
        void showCount(String count);
        void showNumber(String number);
        void showIntegral(String integral);

        void go2NewAddAddress(DefaultAddress infos);

        void go2Send(DefaultAddress infos);

        void onExchangeFinished();
    }

}
