/*
 * Drives an order-detail screen for one doll record. The constructor keeps the view only if it is
 * a DollOrderContract.View and takes the user, order and config models from their singletons.
 * getOrderDetail sends the login sign and uid with the view's record ID and fills the view from
 * the response. requestSend and exchangeIntegra show a loading dialog, call the user model, and
 * hide the dialog on both success and failure.
 */
package com.evsavia.doll.doll;

import android.content.Context;

import com.evsavia.common.IBaseLoadingView;
import com.evsavia.doll.data.DefaultAddress;
import com.evsavia.doll.data.Doll;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.model.IConfigModel;
import com.evsavia.doll.model.IOrderModel;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.OrderModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.response.DollOrderDetailResponse;
import com.evsavia.doll.utils.ToastUtils;

/**
 * 娃娃订单详情Presenter
 */

public class DollOrderPresenter implements DollOrderContract.Presenter{

    private DollOrderContract.View view;
    private IUserModel userModel;
    private IOrderModel orderModel;
    private IConfigModel configModel;

    public DollOrderPresenter(IBaseLoadingView view) {

        // If the passed view does not implement DollOrderContract.View, the field stays null.
        if (view instanceof DollOrderContract.View) {
            this.view = (DollOrderContract.View) view;
        }

        this.userModel = UserModel.getInstance();
        this.orderModel = OrderModel.getInstance();
        this.configModel = ConfigModel.getInstance();
    }

    @Override
    public void releaseView() {
        view = null;
    }

    @Override
    public void getOrderDetail() {

        LoginInfo loginInfo = userModel.getLoginInfo();

        orderModel.getDollOrderDetail(loginInfo.sign, view.getRecordID(), loginInfo.uid, new IOrderModel.OnDollOrderCallback() {
            @Override
            public void onSucceed(DollOrderDetailResponse response) {

                Doll doll = response.doll;
                // The response's icon is turned into a full URL by prefixing the configured base
                // image URL, and this is done before showDoll so the view receives the full
                // address.
                doll.icon = configModel.getBaseImageUrl() + doll.icon;
                view.showDoll(response);

                int integral = response.integral;
                // With receiveType 0 and is_double 1 the doll's own integral is doubled, so a doll
                // integral of 15 shows "30"; any other combination shows the integral from the
                // response unchanged.
                if (response.receiveType == 0 && doll.is_double == 1) {
                    view.showIntegral("" + doll.integral * 2);
                } else {
                    view.showIntegral("" + integral);
                }

                view.showNumber(response.id);
                view.showCount("" + response.count);
            }

            @Override
            public void onFail(String errorMsg) {
                // The cast requires the view object to also be a Context, such as an Activity.
                ToastUtils.showToast((Context) view, errorMsg);
            }
        });
    }

    public void requestSend(String recordId) {
        view.showLoading("正在查询收货信息...");

        LoginInfo loginInfo = userModel.getLoginInfo();

        userModel.getDefaultAddress(loginInfo.uid, loginInfo.sign, recordId, new IUserModel.OnDefaultAddressCallback() {
            @Override
            public void onSucceed(DefaultAddress address) {

                view.hideLoading();
                // A default_address of 1 goes straight to the send step; any other value opens the
                // add-address screen, and both get the returned address.
                if (address.getDefault_address() == 1) {
                    view.go2Send(address);
                } else {
                    view.go2NewAddAddress(address);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // Failure only dismisses the dialog, without a message or navigation.
                view.hideLoading();
            }
        });
    }

    @Override
    public void exchangeIntegra() {
        view.showLoading("正在兑换积分...");

        LoginInfo loginInfo = userModel.getLoginInfo();

        // Success and failure both hide the loading dialog and call view.onExchangeFinished(), so the screen
        // moves on whatever the result.
        userModel.getIntegral(loginInfo.uid, view.getRecordID(), new IUserModel.OnIntegralCallback() {
            @Override
            public void onSucceed(String msg) {
                view.hideLoading();
                view.onExchangeFinished();
            }

            @Override
            public void onFail(String errorMsg) {
                view.hideLoading();
                view.onExchangeFinished();
            }
        });
    }
}
