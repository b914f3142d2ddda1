/*
 * Lets a logged-in user type an invitation code and submit it for their own account. onCreate sets
 * the layout, tints the status bar and takes the shared UserModel, then wires the title's back
 * arrow and the submit control to onClick. The submit path sends the trimmed code together with
 * the login uid and closes the page once the model answers.
 */
package com.evsavia.doll.invitation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.utils.ToastUtils;

/**
 * @describe：输入邀请码页面
 */

public class InputInvitationActivity extends BaseActivity implements View.OnClickListener{

    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etInvitationCode;

    /**
     * Shared instance from UserModel.getInstance(). It supplies both the uid of the logged-in user
     * and the request that submits the code.
     */
    private UserModel userModel;
    private String invitationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invitation);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        userModel = UserModel.getInstance();

        initTitle();
        initView();
    }

    private void initView() {
        etInvitationCode = findViewById(R.id.et_activity_input_invitation_code);
        // The submit control gets the same listener as the back arrow, and onClick tells them
        // apart by view id.
        findViewById(R.id.et_activity_input_invitation_tijiao).setOnClickListener(this);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("邀请码");
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_iv_back:
                finish();
                break;
            case R.id.et_activity_input_invitation_tijiao:
                // Trimming means a code made only of spaces counts as empty, so it takes the hint
                // branch below without sending any request.
                invitationCode = etInvitationCode.getText().toString().trim();
                if (!TextUtils.isEmpty(invitationCode)){
                    // The uid is read from the stored login info at tap time. The callback answers
                    // with a display message in both outcomes.
                    userModel.putInvitationCode(userModel.getLoginInfo().uid, invitationCode, new IUserModel.OnInvitationCodeCallback() {
                        @Override
                        public void onSucceed(String result) {
                            ToastUtils.showToast(InputInvitationActivity.this,result);
                            finish();
                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtils.showToast(InputInvitationActivity.this,msg);
                            finish();
                        }
                    });
                }else {
                    ToastUtils.showToast(this,"请输入邀请码");
                }
                break;
        }
    }

}
