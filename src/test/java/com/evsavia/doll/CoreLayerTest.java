package com.evsavia.doll;

import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.response.AppConfigResponse;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The model layer (FormUtils, KeyUtils, RetrofitHelper, BaseObserver, UserModel) against the server. */
public class CoreLayerTest extends AppTestCase {

    private final String[] result = new String[2];

    private final IUserModel.OnLoginCallback loginCallback = new IUserModel.OnLoginCallback() {
        @Override
        public void onSucceed(LoginInfo info) {
            result[0] = info.uid + "," + info.sign;
        }

        @Override
        public void onFail(String msg) {
            result[1] = msg;
        }
    };

    @Test
    public void configBaseIsDecoded() {
        AppConfigResponse config = fetchConfig();
        assertEquals(3, config.category.size());
        assertEquals(String.valueOf(server.socketPort), config.socketInfo.port);
    }

    @Test
    public void phoneLoginGivesTheAccountsSign() {
        UserModel.getInstance().phoneLogin("13800000001", "123456", "", loginCallback);
        waitFor(() -> result[0] != null || result[1] != null);
        assertEquals("10001," + server.state.user("10001").sign, result[0]);
    }

    @Test
    public void wrongPasswordReachesOnFailWithTheServersMessage() {
        UserModel.getInstance().phoneLogin("13800000001", "bad", "", loginCallback);
        waitFor(() -> result[0] != null || result[1] != null);
        assertNull(result[0]);
        assertEquals("账号或密码错误", result[1]);
    }

    @Test
    public void transportFailureReachesOnFailure() {
        whileServerDown(() -> {
            UserModel.getInstance().phoneLogin("13800000001", "123456", "", loginCallback);
            waitFor(() -> result[0] != null || result[1] != null);
            assertEquals("网络连接失败", result[1]);
        });
    }
}
