/*
 * Drives the registration screen by reading the phone number, password and code from the view,
 * then asking the shared user model to send a code or register. Each result arrives in a callback.
 * A successful registration stores the returned login info before the view moves to home, and
 * failures appear as a message. releaseView clears the view reference, and every other method
 * reads from or writes to the view.
 */
package com.evsavia.doll.login;

import com.evsavia.common.exception.ViewMismatchException;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;

public class RegistPresenter implements RegistContract.Presenter {

    private RegistContract.View view;
    private IUserModel model;

    public RegistPresenter(RegistContract.View view) {
        // A null view fails this test, so construction throws ViewMismatchException rather than
        // storing null.
        if (view instanceof RegistContract.View) {
            this.view = view;
            model = UserModel.getInstance();
        } else {
            throw new ViewMismatchException("view isnot RegistContract.View");
        }
    }

    @Override
    public void releaseView() {
        view = null;
    }

    @Override
    public void sendCode() {
        final String phoneNum = view.getPhoneNum();
        model.sendCode(phoneNum, 10001, new IUserModel.OnCodeCallback() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFail(String msg) {
                view.handleMsg(msg);
            }
        });
    }

    @Override
    public void regist() {
        final String phoneNum = view.getPhoneNum();
        final String password = view.getPassword();
        final String code = view.getCode();
        // Both callback branches hide this indicator before the view does anything else, so
        // success and failure each end the loading state.
        view.showLoading("正在注册中...");
        model.register(phoneNum, password, password, code, new IUserModel.OnRegistterCallback() {
            @Override
            public void onSucceed(LoginInfo info) {
                // The login info is saved before jump2Home, so it is already stored by the time
                // the view moves on.
                model.saveLoginInfo(info);
                view.hideLoading();
                view.jump2Home();
            }

            @Override
            public void onFail(String msg) {
                view.hideLoading();
                view.handleMsg(msg);
            }
        });
    }
}
