package com.evsavia.doll;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.response.AppConfigResponse;
import com.evsavia.doll.service.AppService;
import com.evsavia.doll.service.FormUtils;
import com.evsavia.network.RetrofitHelper;
import com.evsavia.standin.StandInServer;
import com.evsavia.standin.State;
import com.evsavia.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on Robolectric against the stand-in server, started in-process on the address
 * that the app's base_url setting names, with fresh state for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StandInServer server;

    /** Errors that reach RxJava's error handler, which on a device ends the app. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void startServerWithFreshState() {
        RxJavaPlugins.setErrorHandler(crashes::add);
        server = StandInServer.start(8080, 8081);
        // the room presenter drops a popup within 5 s of the last one: only tests of popups turn them on
        server.state.popupsOn = false;
        UserModel.getInstance().quit();
    }

    @After
    public void stopServer() {
        server.stop();
        RxJavaPlugins.reset();
        if (!crashes.isEmpty()) throw new AssertionError("the app crashed", crashes.get(0));
    }

    /** Caches the login of a seeded or registered user, as a login screen does. */
    protected static LoginInfo logIn(String uid) {
        LoginInfo info = new Gson().fromJson("{}", LoginInfo.class);
        info.uid = uid;
        info.sign = server.state.user(uid).sign;
        UserModel.getInstance().saveLoginInfo(info);
        return info;
    }

    /** Fetches and saves config/base the way SplashActivity does. */
    protected static AppConfigResponse fetchConfig() {
        AppConfigResponse[] config = new AppConfigResponse[1];
        RetrofitHelper.getRetrofit().create(AppService.class).config(FormUtils.encodeForm(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String data) {
                        config[0] = new Gson().fromJson(data, AppConfigResponse.class);
                        ConfigModel.getInstance().saveConfig(config[0]);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void cancelNet(Disposable d) {
                    }
                });
        waitFor(() -> config[0] != null);
        return config[0];
    }

    /** Waits for the next activity that the app starts and returns its intent. */
    protected static Intent nextStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Runs the body while the server is down. */
    protected static void whileServerDown(Runnable body) {
        server.stop();
        try {
            body.run();
        } finally {
            server = StandInServer.start(8080, 8081);
        }
    }

    /** Runs the body while the server turns the user's sign down, as it does once a login has expired. */
    protected static void whileSignRejected(String uid, Runnable body) {
        State.User user = server.state.user(uid);
        String sign = user.sign;
        user.sign = "expired";
        try {
            body.run();
        } finally {
            user.sign = sign;
        }
    }

    /** Scrolls to the end of the list and lets it ask for the next page, as a fling to the bottom does. */
    protected static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** A load-more of 10001's list that the server turns down; returns once the list has ended it. */
    protected static void failedLoadMore(XRecyclerView list) {
        whileSignRejected("10001", () -> {
            loadMore(list);
            waitFor(() -> !(boolean) ReflectionHelpers.getField(list, "mLoading"));
        });
    }

    /** Runs the main looper for the given real time, so that replies still on their way arrive. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The intent with which WeChat hands its answer to the app's entry activity. */
    protected static Intent fromWechat(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdk = 638058496;
        return new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out, last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
