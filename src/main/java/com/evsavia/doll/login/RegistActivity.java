/*
 * Registration screen with phone, SMS code and password fields, acting as the View of
 * RegistContract for RegistPresenter. Registering is a plain click that calls presenter.regist.
 * The send-code text is driven by an RxJava chain built in initCountTime: a valid tap asks the
 * presenter to send a code and starts a 60-second countdown shown on the same text view. Apart
 * from the views, the chain's Disposable is the only state kept, and it is released in onDestroy.
 */
package com.evsavia.doll.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.home.HomeActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 注册页
 */
public class RegistActivity extends BaseActivity implements RegistContract.View, View.OnClickListener {

    private EditText etPhone, etPwd, etCode;
    private TextView tvSendCode, tvTitle;
    private Button btnRegist;
    private ImageView ivBack;
    private RegistPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        // The presenter must exist before the click chain is built, because InitTimeCode calls
        // presenter.sendCode.
        presenter = new RegistPresenter(this);
        initTitle();
        initView();
        // Must follow initView, because RxView.clicks needs the tvSendCode found there and would
        // otherwise receive null.
        initCountTime();
    }

    /**
     * Subscription of the send-code click chain; disposing it also stops any running countdown.
     */
    private Disposable disposable;

    /**
     * 开始倒计时
     */
    private class InitTimeCode implements Function<Object, ObservableSource<Long>> {

        @Override
        public ObservableSource<Long> apply(Object o) throws Exception {
            // A disabled view delivers no clicks until the countdown ends, so flatMap never runs
            // two countdowns at once.
            RxView.enabled(tvSendCode).accept(false);
            RxTextView.color(tvSendCode).accept(getResources().getColor(R.color.text_black));
            // Stays shown for the first second, because interval emits its first tick only after
            // one second.
            RxTextView.text(tvSendCode).accept("剩余 60 秒");

            // Runs on the main thread, where the click arrived, before any tick is emitted.
            presenter.sendCode(); // 发送验证码

            // The interval runs on the io scheduler, and take stops it after MAX_TIME ticks.
            // observeOn further down moves the values back to the main thread for the UI.
            return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(MAX_TIME)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long tick) throws Exception {

                            // Turns the tick count into seconds left: tick 0 gives 59, and the
                            // last tick, 59, gives 0, which the subscriber treats as the end.
                            return MAX_TIME - (tick + 1);
                        }
                    });
        }

    }


    /**
     * Countdown length in seconds, used both as the number of ticks and in the remaining-seconds
     * arithmetic.
     */
    private static final long MAX_TIME = 60;

    /**
     * 验证码点击规则：点击 tvSendCode 先判断手机号，60 秒内不可再点，倒计时结束后才可再次触发；
     * 获取验证码，设置倒计时文字
     */
    private void initCountTime() {

        // throttleFirst drops further taps for one second after an accepted one. Subscribing on
        // the main thread matters because RxView.clicks sets a click listener on the view.
        disposable = RxView.clicks(tvSendCode).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Object o) throws Exception {
                        // The field is not trimmed here, so an entry of only spaces passes this
                        // check.
                        if (TextUtils.isEmpty(etPhone.getText().toString())) {// 判断手机号是否为空
                            Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                            // An empty result ends this tap's path without sending a code or
                            // starting a countdown, while the outer click stream keeps running.
                            return Observable.empty();// 不触发后续
                        }
                        return Observable.just(true);
                    }
                })
                .flatMap(new InitTimeCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long remainingSeconds) throws Exception {
                        // 0 is the last value, so this branch re-enables the view and restores the
                        // original text and theme colour.
                        if (remainingSeconds == 0) { // 复位文字
                            RxView.enabled(tvSendCode).accept(true);
                            RxTextView.color(tvSendCode).accept(getResources().getColor(R.color.colorTheme));
                            RxTextView.text(tvSendCode).accept("发送验证码");
                        } else {
                            RxTextView.color(tvSendCode).accept(getResources().getColor(R.color.text_black));
                            RxTextView.text(tvSendCode).accept("剩余 " + remainingSeconds + " 秒");
                        }
                    }
                });

    }


    private void initTitle() {
        ivBack = findViewById(R.id.layout_title_transparent_iv_back);
        tvTitle = findViewById(R.id.layout_title_transparent_tv_title);
        tvTitle.setText("注册");
        ivBack.setOnClickListener(this);
    }

    private void initView() {
        etPhone = findViewById(R.id.activity_regist_et_phone);
        etCode = findViewById(R.id.et_regist_verify);
        etPwd = findViewById(R.id.activity_regist_et_pwdc);
        tvSendCode = findViewById(R.id.tv_regist_send);
        btnRegist = findViewById(R.id.btn_regist);
        btnRegist.setOnClickListener(this);
    }

    private LoadDialog loadDialog;

    @Override
    public void showLoading(String hint) {
        loadDialog = LoadDialog.showDialog(this);
        loadDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public String getPhoneNum() {
        // Returned untrimmed, unlike the phone login screen's fields.
        return etPhone.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPwd.getText().toString();
    }

    @Override
    public String getCode() {
        return etCode.getText().toString();
    }

    @Override
    public void handleMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void jump2Home() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        // These flags clear the whole task, so Back from Home cannot return to registration or to
        // the login screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_title_transparent_iv_back:
                finish();
                break;
            case R.id.btn_regist:
                presenter.regist();
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Disposing before super.onDestroy stops a running interval, so no later tick updates the
        // views of a destroyed activity.
        if (disposable != null) {
            disposable.dispose();
        }

        super.onDestroy();
    }
}
