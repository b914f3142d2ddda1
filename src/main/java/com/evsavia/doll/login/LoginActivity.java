/*
 * Entry screen offering WeChat, phone and visitor login. WeChat login sends an auth request to the
 * WeChat app and then waits. The outcome arrives later as a LoginWechatEvent on DollBus, which
 * this activity receives only between onStart and onStop. Phone login opens PhoneLoginActivity on
 * top of this screen, while visitor login goes straight to HomeActivity and closes it. The
 * agreement checkbox controls only whether the WeChat button is enabled.
 */
package com.evsavia.doll.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.WxApiUtil;
import com.evsavia.doll.bus.DollBus;
import com.evsavia.doll.bus.LoginWechatEvent;
import com.evsavia.doll.home.HomeActivity;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.utils.UmengEventUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvPhoneLogin;
    private TextView tvVisitorLogin;
    private Button btnWechat;
    private CheckBox cbAgree;
    private ConstraintLayout clLogin;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is tied to visibility, so an event posted while this screen is stopped
        // never reaches handleWechatLoginResult.
        DollBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DollBus.getInstance().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        clLogin = findViewById(R.id.cl_login_view);
        btnWechat = findViewById(R.id.btn_login_wechat_login);
        cbAgree = findViewById(R.id.cb_login);
        tvPhoneLogin = findViewById(R.id.tv_login_phone_login);
        tvVisitorLogin = findViewById(R.id.tv_login_phone_login_visitor);

        // Reads the config held by ConfigModel. When is_mobile_register is 2 the phone entry text
        // is replaced; otherwise the layout's text stays.
        if (ConfigModel.getInstance().getConfig().version.is_mobile_register==2){
            tvPhoneLogin.setText("手机号登录");
        }

        btnWechat.setOnClickListener(this);
        tvPhoneLogin.setOnClickListener(this);
        tvVisitorLogin.setOnClickListener(this);

        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Only the WeChat button follows the checkbox; the phone and visitor entries stay
                // usable either way. Before the first change, the button's state comes from the
                // layout.
                btnWechat.setEnabled(isCheck);
            }
        });

    }


    /**
     * 微信登录
     */
    @Subscribe
    public void handleWechatLoginResult(LoginWechatEvent event) {
        // On success Home is opened and this screen is finished, so Back does not return to login.
        // On failure the user stays here and can try again.
        if (event.loginResult) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        } else {
            Toast.makeText(LoginActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_wechat_login:
                UmengEventUtils.toUmengEvent(this,"login_weixin");

                IWXAPI wxapi = WxApiUtil.getInstance().getWxapi();
                // If the WeChat app is not installed, no request is sent and only a toast is
                // shown.
                if (wxapi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // state travels with the auth request, and WeChat returns it unchanged in its
                    // response.
                    req.state = "evsavia_doll";
                    wxapi.sendReq(req);
                } else {
                    Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_login_phone_login:
                UmengEventUtils.toUmengEvent(this,"login_phone");
                // This screen is not finished here, so Back from phone login returns to it.
                startActivity(new Intent(getApplicationContext(), PhoneLoginActivity.class));
                break;
            case R.id.tv_login_phone_login_visitor:
                UmengEventUtils.toUmengEvent(this,"login_youke");
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
                break;
        }
    }
}
