/*
 * Profile editing screen that shows the nickname and avatar passed in its intent extras and opens
 * ChangeHeaderActivity or ChangeNicknameActivity for results. Each child hands its new value back
 * under the same extra key it was given. onActivityResult then updates whichever view has a
 * non-empty value, so the request codes 2 and 1 are not checked on return.
 */
package com.evsavia.doll.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.widget.CircleImageView;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private ConstraintLayout clHeader;
    private ConstraintLayout clNickname;
    private TextView tvNickname;
    private CircleImageView civAvater;

    private ImageView ivBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);

        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.colorTheme),true);

        initTitle();
        initView();
    }

    private void initView() {
        clHeader = findViewById(R.id.cl_edit_user_info_head);
        clNickname = findViewById(R.id.cl_edit_user_info_nickname);
        clHeader.setOnClickListener(this);
        clNickname.setOnClickListener(this);
        tvNickname = findViewById(R.id.tv_activity_edit_user_info_nickname);
        civAvater = findViewById(R.id.civ_activity_edit_user_info_avater);

        // 数据初始化
        Intent intent = getIntent();
        String nickname = intent.getStringExtra("BUNDLE_NICKNAME");
        // An empty or missing nickname leaves the layout's own text in place.
        if (!TextUtils.isEmpty(nickname)) {
            tvNickname.setText(nickname);
        }
        String avaterPath = intent.getStringExtra("BUNDLE_AVATER");
        Glide.with(this)
                .load(avaterPath)
                .into(civAvater);

    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("编辑资料");
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_iv_back: // 返回
                finish();
                break;
            case R.id.cl_edit_user_info_head: // 更换头像

                Intent intent = new Intent(getApplicationContext(), ChangeHeaderActivity.class);
                // Children get the values from the intent that opened this screen, so after an
                // edit they still receive the original nickname or avatar path.
                intent.putExtra("BUNDLE_AVATER", getIntent().getStringExtra("BUNDLE_AVATER"));
                startActivityForResult(intent, 2);
                break;
            case R.id.cl_edit_user_info_nickname: // 更换昵称

                Intent nicknameIntent = new Intent(getApplicationContext(), ChangeNicknameActivity.class);
                nicknameIntent.putExtra("BUNDLE_NICKNAME", getIntent().getStringExtra("BUNDLE_NICKNAME"));
                startActivityForResult(nicknameIntent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so backing out of a child leaves both views unchanged; the
        // key present in the data decides what gets updated.
        if (resultCode == Activity.RESULT_OK) {
            String nickname = data.getStringExtra("BUNDLE_NICKNAME");
            String avater = data.getStringExtra("BUNDLE_AVATER");
            if (!TextUtils.isEmpty(nickname)) { // 更改昵称
                tvNickname.setText(nickname);
            }
            if (!TextUtils.isEmpty(avater)) { // 更改头像
                // The avatar result is a file path, which is reloaded into the circle view.
                Glide.with(EditUserInfoActivity.this)
                        .load(avater)
                        .into(civAvater);
            }
        }
    }
}
