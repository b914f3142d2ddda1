/*
 * Runs the settings screen: three switches backed by the user model's SettingInfo, a logout button
 * and a back arrow. onCreate loads the SettingInfo once, onResume pushes its flags into the
 * switches, and onCheckedChanged writes each user toggle back through saveSettingInfo. Each switch
 * shows the inverse of its stored flag, so a checked switch means the flag is false. Logout quits
 * the user model, opens the login screen in a fresh task and then stops the game room presenter.
 */
package com.evsavia.doll.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.SettingInfo;
import com.evsavia.doll.game.GameRoomPresenter;
import com.evsavia.doll.login.LoginActivity;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;

public class SettingActivity extends BaseActivity implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener{
    private ImageView ivBack;
    private TextView tvTitle;
    private SwitchCompat yinyue;
    private SwitchCompat yinxiao;
    private SwitchCompat luping;
    private Button btnExit;
    /**
     * Loaded once in onCreate and edited in place before each save, so the switches and the saved
     * copy share this one object.
     */
    private SettingInfo settingInfo;

    private IUserModel userModel;

    private ConstraintLayout clProtocol;
    private ConstraintLayout clFeedback;
    private ConstraintLayout clQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        userModel = UserModel.getInstance();
        settingInfo = userModel.getSettingInfo();
        initTitle();
        initView();
    }

    private void initView() {
        btnExit = findViewById(R.id.btn_activity_setting);
        btnExit.setOnClickListener(this);
        yinyue = findViewById(R.id.beijingyinyue);
        yinxiao = findViewById(R.id.yinxiao);
        luping = findViewById(R.id.luping);
        yinyue.setOnCheckedChangeListener(this);
        yinxiao.setOnCheckedChangeListener(this);
        luping.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each switch is set to the negation of its flag. Setting it fires onCheckedChanged, but
        // there isChecked equals !flag, so the equality check fails and nothing is saved. For
        // example, isYinyue true turns the switch off, and the callback then compares false with
        // true.
        yinyue.setChecked(!settingInfo.isYinyue);
        yinxiao.setChecked(!settingInfo.isYinxiao);
        luping.setChecked(!settingInfo.isLuping);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("设置");
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_iv_back:
                finish();
                break;
            case R.id.btn_activity_setting:
                userModel.quit();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity in the current task, so pressing
                // back on the login screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                GameRoomPresenter.getInstance().stop();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.beijingyinyue:
                // The flag and isChecked match only after the user flips the switch away from the
                // stored inverse. For example, with the flag true, switching on gives true ==
                // true, so the flag becomes false and the whole SettingInfo is saved. The two
                // cases below follow the same rule.
                if (settingInfo.isYinyue == isChecked) {
                    settingInfo.isYinyue = !isChecked;
                    userModel.saveSettingInfo(settingInfo);
                }
                break;
            case R.id.yinxiao:
                if (settingInfo.isYinxiao == isChecked) {
                    settingInfo.isYinxiao = !isChecked;
                    userModel.saveSettingInfo(settingInfo);
                }
                break;
            case R.id.luping:
                if (settingInfo.isLuping == isChecked) {
                    settingInfo.isLuping = !isChecked;
                    userModel.saveSettingInfo(settingInfo);
                }
                break;
        }
    }
}
