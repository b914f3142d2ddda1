/*
 * Links the registration screen, which supplies phone, password and code and shows loading,
 * messages and navigation, with a presenter that sends verification codes and registers.
 */
package com.evsavia.doll.login;

import com.evsavia.common.BasePresenter;
import com.evsavia.common.IBaseLoadingView;

public interface RegistContract {

    interface View extends IBaseLoadingView {

        String getPhoneNum();

        String getPassword();

        String getCode();

        void handleMsg(String msg);

        void jump2Home();

    }

    interface Presenter extends BasePresenter{
        void sendCode();
        void regist();
    }

}
