/*
 * Validates the phone login input and runs the login through the shared UserModel, reporting back
 * only through the view's methods. A successful login stores the returned info before the view
 * moves on to Home.
 */
package com.evsavia.doll.login;

import android.text.TextUtils;

import com.evsavia.common.exception.ViewMismatchException;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;

public class PhoneLoginPresenter implements PhoneLoginContract.Presenter {

    private UserModel model;

    private PhoneLoginContract.View view;

    public PhoneLoginPresenter(PhoneLoginContract.View view) {
        // instanceof is false here only for null, so a null view throws ViewMismatchException.
        if (!(view instanceof PhoneLoginContract.View)) {
            throw new ViewMismatchException("view isnot PhoneLoginContract.View");
        }
        this.view = view;
        this.model = UserModel.getInstance();
    }

    @Override
    public void releaseView() {
        this.view = null;
    }

    @Override
    public void login() {

        // Always an empty string; phoneLogin never receives a country value from the screen.
        String country = "";

        String phoneNum = view.getPhoneNum();

        // The phone is checked before the password, and an empty field stops the attempt before
        // the loading dialog appears.
        if (TextUtils.isEmpty(phoneNum)) {
            view.hintMessage("手机号不能为空");
            return;
        }


        String pwd = view.getPwd();

        if (TextUtils.isEmpty(pwd)) {
            view.hintMessage("密码不能为空");
            return;
        }

        view.showLoading("正在登录中...");

        model.phoneLogin(phoneNum, pwd, country, new IUserModel.OnLoginCallback() {

            @Override
            public void onSucceed(LoginInfo info) {
                view.hideLoading();
                // Login info is saved before goToHome navigates away and finishes the screen.
                model.saveLoginInfo(info);
                view.goToHome();
            }

            @Override
            public void onFail(String error) {
                view.hideLoading();
                view.hintMessage(error);
            }
        });


    }
}
