/*
 * Drives the login screens against the server. Each test starts with the config fetched and a
 * LoginActivity built. The teardown stops that activity and resets RxJavaPlugins, so any scheduler
 * overrides end with the test. The helpers build the next started activity from its intent, type
 * into fields, click, wait for a toast and check that home opened in a cleared new task. The tests
 * cover guest entry, phone login checks, SMS registration on a test clock, the WeChat button with
 * its bus results, and the switch that turns mobile registration off.
 */
package com.evsavia.doll.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsavia.doll.AppTestCase;
import com.evsavia.doll.R;
import com.evsavia.doll.bus.DollBus;
import com.evsavia.doll.bus.LoginWechatEvent;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.home.HomeActivity;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.standin.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's jobs, from LoginActivity as the splash opens it for a new user. */
public class LoginJobsTest extends AppTestCase {

    /**
     * The controller is kept so that closeLogin, and the test that rebuilds the screen, stop this
     * same instance.
     */
    private ActivityController<LoginActivity> controller;
    private Activity login;

    @Before
    public void openLogin() {
        fetchConfig();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
    }

    /** Stops the login screen (it leaves DollBus) and the test clocks. */
    @After
    public void closeLogin() {
        controller.pause().stop();
        // Clears the scheduler handlers that the register test installs.
        RxJavaPlugins.reset();
    }

    /** Builds the activity that the app started last, from its intent. */
    private static <T extends Activity> T open(Class<T> type) {
        // Builds with the started intent itself, so the new screen gets its extras and flags.
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void assertHomeWithClearedTask(Activity from) {
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Masks the flags so that only CLEAR_TASK and NEW_TASK are compared, and both must be set.
        // Other flags are ignored.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(from.isFinishing());
    }

    @Test
    public void guestOpensHomeWithoutALogin() {
        click(login, R.id.tv_login_phone_login_visitor);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The guest path starts home without saving any login.
        assertFalse(UserModel.getInstance().isUserLogin());
    }

    @Test
    public void phoneLoginChecksTheFieldsThenSavesTheLogin() {
        click(login, R.id.tv_login_phone_login);
        PhoneLoginActivity phone = open(PhoneLoginActivity.class);
        View button = phone.findViewById(R.id.btn_login);
        // The login button stays disabled until the agreement box is ticked.
        assertFalse(button.isEnabled());
        click(phone, R.id.cb_login_xieyi);
        assertTrue(button.isEnabled());

        button.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // The spaced number gets past the empty-phone check, so the next tap stops at the password
        // instead.
        type(phone, R.id.et_login_phone, " 13800000001 ");
        button.performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(phone, R.id.et_login_pwd, "654321");
        button.performClick();
        // With a wrong password, the toast shows, the progress dialog is closed, the screen stays
        // and nothing is saved.
        waitForToast("账号或密码错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(phone.isFinishing());
        assertNull(UserModel.getInstance().getLoginInfo());

        // The correct password logs in as uid 10001 and saves that user's sign.
        type(phone, R.id.et_login_pwd, "123456");
        button.performClick();
        assertHomeWithClearedTask(phone);
        LoginInfo saved = UserModel.getInstance().getLoginInfo();
        assertEquals("10001", saved.uid);
        assertEquals(server.state.user("10001").sign, saved.sign);
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheAccount() {
        click(login, R.id.tv_login_phone_login);
        PhoneLoginActivity phone = open(PhoneLoginActivity.class);
        click(phone, R.id.tv_regist);
        // The send button drops taps within 1 s and counts down 60 s: both run on a test clock.
        TestScheduler clock = new TestScheduler();
        // Set before RegistActivity is built, so the send button's throttle and countdown are
        // created on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RegistActivity regist = open(RegistActivity.class);
        TextView send = regist.findViewById(R.id.tv_regist_send);

        send.performClick();
        waitForToast("手机号不能为空");
        // An empty phone shows a toast before any countdown, so the button stays enabled.
        assertTrue(send.isEnabled());

        String mobile = "13900000009";
        type(regist, R.id.activity_regist_et_phone, mobile);
        type(regist, R.id.activity_regist_et_pwdc, "abc123");
        // Moves past the 1 s throttle window, so this tap is not dropped as following the first
        // too closely.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // The io handler is set only around this tap, so the send request is queued on the clock.
        // It is removed at once so that later io work runs normally, and triggerActions then runs
        // the queued request.
        RxJavaPlugins.setIoSchedulerHandler(s -> clock);
        send.performClick();
        RxJavaPlugins.setIoSchedulerHandler(null);
        assertFalse(send.isEnabled());
        assertEquals("剩余 60 秒", send.getText().toString());
        clock.triggerActions();
        waitFor(() -> server.state.code(mobile) != null);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        waitFor(() -> "剩余 59 秒".equals(send.getText().toString()));
        // After 1 + 59 s the countdown is done: the label resets and the button is enabled again.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        waitFor(() -> "发送验证码".equals(send.getText().toString()) && send.isEnabled());

        // Picks a code that must differ from the one the server stored, so the registration fails.
        type(regist, R.id.et_regist_verify, "000000".equals(server.state.code(mobile)) ? "111111" : "000000");
        click(regist, R.id.btn_regist);
        waitForToast("验证码不正确");
        assertFalse(regist.isFinishing());

        // The real code creates the account with the typed password and logs it in.
        type(regist, R.id.et_regist_verify, server.state.code(mobile));
        click(regist, R.id.btn_regist);
        assertHomeWithClearedTask(regist);
        State.User user = server.state.userByMobile(mobile);
        assertEquals("abc123", user.password);
        LoginInfo saved = UserModel.getInstance().getLoginInfo();
        assertEquals(user.uid, saved.uid);
        assertEquals(user.sign, saved.sign);
    }

    @Test
    public void wechatButtonFollowsTheAgreementAndAsksToInstallWechat() {
        View button = login.findViewById(R.id.btn_login_wechat_login);
        // The WeChat button follows the agreement box. With WeChat not installed, it shows a toast
        // and starts nothing.
        assertFalse(button.isEnabled());
        click(login, R.id.cb_login);
        assertTrue(button.isEnabled());
        button.performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // WXEntryActivity ends by posting its result on DollBus; LoginActivity listens while shown.
        DollBus.getInstance().post(new LoginWechatEvent());
        // A new event has loginResult false, which shows the failure toast. Only a true result
        // opens home and finishes the screen.
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
        LoginWechatEvent done = new LoginWechatEvent();
        done.loginResult = true;
        DollBus.getInstance().post(done);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void mobileRegisterOffRelabelsPhoneLoginAndHidesRegister() {
        // Mobile registration is switched off in the version data. The screen is then stopped and
        // rebuilt through openLogin, so the config is fetched again with the new setting.
        server.state.version.addProperty("is_mobile_register", 2);
        controller.pause().stop();
        openLogin();
        assertEquals("手机号登录", ((TextView) login.findViewById(R.id.tv_login_phone_login)).getText().toString());
        click(login, R.id.tv_login_phone_login);
        // With registration off, the phone login screen hides its register link.
        assertEquals(View.GONE, open(PhoneLoginActivity.class).findViewById(R.id.tv_regist).getVisibility());
    }
}
