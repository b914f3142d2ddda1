/*
 * Startup screen that records app and device details in the shared PublicApp singleton, asks for
 * phone-state and storage permissions, then fetches the remote config and decides where to go
 * next. A granted request triggers the config call, whose result opens an update dialog, opens a
 * notice dialog, or goes straight to intoApp. intoApp waits one second and then opens the home or
 * login screen depending on login state. A denied request closes the screen. The disposable field
 * holds whichever async job was started last, either the config call or the delay, so that
 * onDestroy can end it.
 */
package com.evsavia.doll.splash;

import android.Manifest;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.evsavia.common.utils.AppUtil;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.BaseObserver;
import com.evsavia.doll.R;
import com.evsavia.doll.data.PublicApp;
import com.evsavia.doll.dialog.UpdateDialog;
import com.evsavia.doll.home.HomeActivity;
import com.evsavia.doll.login.LoginActivity;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.response.AppConfigResponse;
import com.evsavia.doll.service.AppService;
import com.evsavia.doll.service.FormUtils;
import com.evsavia.doll.utils.ToastUtils;
import com.evsavia.network.RetrofitHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    private Disposable disposable;
    /**
     * Parsed config response, kept in a field so the notice dialog's close button can still read
     * stopApp after onSucceed has returned.
     */
    private AppConfigResponse config;
    /**
     * Read in onCreate and later compared with the server's version by compareVersion.
     */
    private String appVersionName;
    /**
     * Update dialog added through the fragment manager; its dismiss listener is what moves on to
     * intoApp.
     */
    private UpdateDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 获取版本号
        int appVersionCode = AppUtil.getAppVersionCode(this);
        PublicApp.getInstance().setVersionCode(appVersionCode);
        String name = AppUtil.getAppName(this);
        PublicApp.getInstance().setAppName(name);
        try {
            appVersionName = AppUtil.getAppVersionName(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup threw, the catch only prints the trace and null is what gets stored here.
        PublicApp.getInstance().setVersionName(appVersionName);
        // 申请权限
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // Shown when the permission library asks for a rationale; resume() lets it
                        // ask again and cancel() stops asking.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, R.style.whiteDialog);
                        builder.setTitle("友好提醒");
                        builder.setMessage("没有权限程序将无法正常运行");
                        builder.setNegativeButton("好，给你", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rationale.resume();
                            }
                        });

                        builder.setPositiveButton("我拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rationale.cancel();
                            }
                        });
                        builder.show();
                    }
                })
                .callback(listener)
                .start();
    }

    /**
     * Created as a field initializer, so it already exists when onCreate passes it to callback().
     * Both methods switch on 100, the code given to requestCode() in onCreate, and ignore any
     * other code.
     */
    private PermissionListener listener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode) {
                case 100:
                    // Device details are collected only here, after the grant, so they are never
                    // read on the denied path.
                    String deviceId = AppUtil.getDeviceId(SplashActivity.this);
                    PublicApp.getInstance().setDeviceId(deviceId);
                    String name = AppUtil.getPhoneName();
                    PublicApp.getInstance().setDeviceName(name);
                    int systemVersion = AppUtil.getSystemVersion();
                    PublicApp.getInstance().setSystemVersion(systemVersion);
                    // 获取渠道名称
                    AppUtil.getChannelName(getApplication());
                    // 网络请求获取配置信息
                    AppService appService = RetrofitHelper.getRetrofit().create(AppService.class);
                    // The request body is encodeForm(null). The call runs on the io scheduler and
                    // its result comes back on the main thread, where the dialogs and navigation
                    // below can touch views.
                    appService.config(FormUtils.encodeForm(null))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver() {
                                @Override
                                public void onSucceed(String s) {
                                    // The JSON is parsed and saved before any branch, so
                                    // ConfigModel holds it whether the app then updates, shows a
                                    // notice or enters.
                                    config = new Gson().fromJson(s, AppConfigResponse.class);
                                    // 保存配置信息
                                    ConfigModel.getInstance().saveConfig(config);
                                    // 版本判断
                                    if (compareVersion(config.version.version, appVersionName) >= 1) {
                                        // compareVersion returns 1 only when the server version is
                                        // newer. Only then is the update dialog shown, and it
                                        // can't be cancelled by back, so moving on depends on its
                                        // dismiss listener calling intoApp.
                                        dialog = new UpdateDialog();
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("update", config);
                                        dialog.setArguments(bundle);
                                        dialog.setCancelable(false);
                                        FragmentManager fragmentManager = getFragmentManager();
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        transaction.add(dialog,"update");
                                        // commitAllowingStateLoss lets the add go through even if
                                        // the activity state was saved while the request was in
                                        // flight, where commit() would throw.
                                        transaction.commitAllowingStateLoss();
                                        dialog.setDismissLis(new UpdateDialog.OnDismissLis() {
                                            @Override
                                            public void onDismissLis() {
                                                intoApp();
                                            }
                                        });
                                    } else {// 不显示更新
                                        // 特殊通知
                                        if (config.version.noticeState == 1) {
                                            // noticeState 1 shows a full-screen notice. It can
                                            // only be closed with its close image, because back
                                            // and outside touches are both disabled.
                                            final Dialog dialog = new Dialog(SplashActivity.this, R.style.popupDialog);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.dialog_splash);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.setCancelable(false);
                                            WindowManager.LayoutParams params = dialog.getWindow()
                                                    .getAttributes();
                                            DisplayMetrics dp = new DisplayMetrics();
                                            getWindowManager().getDefaultDisplay().getMetrics(dp);
                                            Rect frame = new Rect();
                                            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                                            // The height is the screen height minus the visible
                                            // frame's top edge: on a 1920-pixel screen with
                                            // frame.top at 72, the dialog is 1848 pixels tall.
                                            params.height = dp.heightPixels - frame.top;
                                            params.width = dp.widthPixels;
                                            dialog.show();
                                            // The views are looked up on the dialog, not the
                                            // activity, because they belong to dialog_splash.
                                            TextView tvDialog = (TextView) dialog.findViewById(R.id.tv_dialog);
                                            tvDialog.setText(config.version.notice);
                                            ImageView imDialogClose = (ImageView) dialog.findViewById(R.id.im_dialog_close);
                                            imDialogClose.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // stopApp 2 closes the splash without entering the
                                                    // app; any other value dismisses the dialog and
                                                    // continues to intoApp.
                                                    if (config.version.stopApp == 2) {// 退出app
                                                        dialog.dismiss();
                                                        finish();
                                                    } else {// 进入app
                                                        dialog.dismiss();
                                                        intoApp();
                                                    }
                                                }
                                            });
                                        } else {
                                            // 进入app
                                            intoApp();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String errMag) {
                                    // On failure only a toast is shown and no navigation starts,
                                    // so the user stays on the splash screen.
                                    ToastUtils.showToast(SplashActivity.this, errMag);
                                }

                                @Override
                                public void cancelNet(Disposable disposable) {
                                    // Kept so that onDestroy ends the request if the screen goes first.
                                    SplashActivity.this.disposable = disposable;
                                }
                            });
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case 100:
                    // Any denied permission closes the splash screen, so nothing further starts.
                    finish();
                    break;
            }
        }
    };

    /**
     * 进入应用程序
     */
    private void intoApp() {
        // Replaces the stored config disposable with this one-second timer, so onDestroy cancels
        // the delay and no screen opens if the splash goes away first.
        disposable = Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Login state decides the target screen; both branches finish the splash
                        // so that back doesn't return to it.
                        boolean userLogin = UserModel.getInstance().isUserLogin();
                        if (userLogin) { // 已登录
                            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else { // 未登录
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * Compares dotted versions number by number, so that "1.10" is newer than "1.9".
     */
    private static int compareVersion(String a, String b) {
        // Parts missing from the shorter version count as 0. For "2.0.1" against "2.0", parts 0
        // and 1 tie, then part 2 compares 1 to 0 and returns 1; "1.2" against "1.2.0" gives 0. The
        // first differing part decides the result.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Null until the config request has started.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking; this call and the one in onPause stay paired so the
        // page can be timed.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
