/*
 * Phone-number-and-password login screen that acts as the View of PhoneLoginContract. The activity
 * only gathers input and shows results. The login button calls PhoneLoginPresenter.login, which
 * pulls the fields through getPhoneNum and getPwd, drives showLoading and hideLoading, and finally
 * calls goToHome or hintMessage. A register link opens RegistActivity unless the config hides it.
 */
package com.evsavia.doll.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.home.HomeActivity;
import com.evsavia.doll.model.imp.ConfigModel;

/**
 * 手机号登录
 */
public class PhoneLoginActivity extends BaseActivity implements PhoneLoginContract.View, View.OnClickListener {

    private EditText etPhone;
    private EditText etPwd;
    private TextView tvRegist;
    private Button btnLogin;
    private CheckBox cbXieyi;
    private ImageView ivBack;
    private TextView tvTitle;

    /**
     * Holds this activity as its view, and is created last in onCreate.
     */
    private PhoneLoginPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        initView();
        initTitle();
        // Created after the views are bound; the presenter reads them only later, when login is
        // clicked.
        mPresenter = new PhoneLoginPresenter(this);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_title_transparent_iv_back);
        tvTitle = findViewById(R.id.layout_title_transparent_tv_title);
        tvTitle.setText("登录");
        ivBack.setOnClickListener(this);
    }

    private void initView() {
        tvRegist = findViewById(R.id.tv_regist);
        btnLogin = findViewById(R.id.btn_login);
        cbXieyi = findViewById(R.id.cb_login_xieyi);
        etPhone = findViewById(R.id.et_login_phone);
        etPwd = findViewById(R.id.et_login_pwd);

        // When is_mobile_register is 2 the register link is hidden, leaving login as the only
        // action on this screen.
        if (ConfigModel.getInstance().getConfig().version.is_mobile_register==2){
            tvRegist.setVisibility(View.GONE);
        }

        tvRegist.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        cbXieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Login can be clicked only while the agreement box is checked. Before the first
                // change, the layout decides the button's state.
                btnLogin.setEnabled(isCheck);
            }
        });
    }

    /**
     * 登录
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                mPresenter.login();
                break;
            case R.id.tv_regist:
                startActivity(new Intent(getApplicationContext(), RegistActivity.class));
                break;
            case R.id.layout_title_transparent_iv_back:
                finish();
                break;
        }
    }

    @Override
    public String getPhoneNum() {
        // Trimmed, so surrounding spaces are dropped and an entry of only spaces reaches the
        // presenter as empty.
        return etPhone.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        return etPwd.getText().toString().trim();
    }

    @Override
    public void goToHome() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, including the
        // LoginActivity left underneath, so Back from Home cannot return to either login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void hintMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private LoadDialog loadDialog;

    @Override
    public void showLoading(String hint) {
        // Creates a new dialog on each call. The presenter shows it once per login attempt and
        // hides it in both callbacks.
        loadDialog = LoadDialog.showDialog(this);
        loadDialog.show();
    }

    @Override
    public void hideLoading() {
        // Checking isShowing makes a repeat call, or one with no open dialog, do nothing.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
