/*
 * Nickname edit screen that shows the current nickname from the BUNDLE_NICKNAME extra as the hint.
 * The title bar's right-hand 完成 text submits the trimmed input through the user model with the
 * stored uid and sign. A loading dialog covers the request. Success returns the server's nickname
 * as the activity result and closes the screen; failure shows a toast and leaves the screen open
 * for another try.
 */
package com.evsavia.doll.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;

public class ChangeNicknameActivity extends BaseActivity implements View.OnClickListener {

    private EditText etNickname;
    private ImageView ivDel;
    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvRight;
    private IUserModel userModel;
    private LoadDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);

        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.colorTheme),true);

        userModel = UserModel.getInstance();

        initTitle();
        initView();
    }

    private void initView() {
        etNickname = findViewById(R.id.et_activity_change_nickname_nickname);
        ivDel = findViewById(R.id.iv_activity_change_nickname_del);
        ivDel.setOnClickListener(this);

        Intent intent = getIntent();
        String nickName = intent.getStringExtra("BUNDLE_NICKNAME");
        // The old name is a hint, not text, so the field starts empty and submitting without
        // typing sends an empty string.
        etNickname.setHint(nickName);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvRight = findViewById(R.id.layout_tv_right);
        // The shared title bar's right-hand text is made visible here so it can act as the submit
        // button.
        tvRight.setVisibility(View.VISIBLE);
        tvTitle.setText("更换昵称");
        tvRight.setText("完成");
        tvRight.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_iv_back:
                finish();
                break;
            case R.id.layout_tv_right:
                // The dialog is stored in the field before the request so that both callbacks can
                // dismiss it.
                dialog = LoadDialog.showDialog(this);
                dialog.show();
                String nickName = etNickname.getText().toString().trim();
                LoginInfo loginInfo = userModel.getLoginInfo();
                userModel.changeNickname(loginInfo.uid,
                nickName,
                        loginInfo.sign,
                        new IUserModel.OnNoCallback() {
                            @Override
                            public void onSucceed(String newNickname) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Intent intent = new Intent();
                                // The value from the server callback, not the typed text, goes
                                // back to the caller.
                                intent.putExtra("BUNDLE_NICKNAME", newNickname);
                                setResult(Activity.RESULT_OK,intent);
                                finish();
                            }

                            @Override
                            public void onFail(String errMag) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(ChangeNicknameActivity.this, errMag, Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.iv_activity_change_nickname_del:
                // Clears only the typed text; the hint with the old name stays.
                etNickname.setText("");
                break;
        }
    }
}
