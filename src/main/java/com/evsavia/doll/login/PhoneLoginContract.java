/*
 * Pairs the phone login screen, which supplies input and shows loading, messages and navigation,
 * with a presenter that performs the login.
 */
package com.evsavia.doll.login;

import com.evsavia.common.BasePresenter;
import com.evsavia.common.IBaseLoadingView;

public interface PhoneLoginContract {

    interface View extends IBaseLoadingView {
        String getPhoneNum();

        String getPwd();

        void goToHome();

        void hintMessage(String message);
    }

    interface Presenter extends BasePresenter {
        void login();
    }
}
