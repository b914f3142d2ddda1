/*
 * Shows the user's own invitation code and shares an invite link to WeChat friends or Moments. The
 * displayed code comes straight from the stored login info. initData asks the model for the share
 * content (url, title, subtitle, icon) while a loading dialog is shown. The share taps read that
 * loaded content, and the title's right-hand text opens InputInvitationActivity for entering
 * someone else's code. inviteInfo is the only state shared between the load callback and the click
 * handler.
 */
package com.evsavia.doll.invitation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.InviteBean;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.utils.ShareUtils;

/**
 * @describe： 我的邀请码页面（分享）
 */

public class MyInvitationCodeActivity extends BaseActivity implements View.OnClickListener{

    private ImageView ivBack;
    private TextView tvTitle,tvRight;
    private TextView tvInvitationCode;

    private UserModel userModel;
    /**
     * Null until getInvite succeeds. If the request fails it stays null for the life of the page,
     * because initData runs only from onCreate.
     */
    private InviteBean inviteInfo;

    /**
     * initView runs before initData, so the code text is filled from login info while the invite
     * data is still loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitation_code);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        userModel = UserModel.getInstance();

        initTitle();
        initView();

        initData();
    }

    private void initData() {
        // Both callbacks call hideLoading, so the dialog closes on success and failure alike.
        showLoading("加载中");
        userModel.getInvite(userModel.getLoginInfo().uid, new IUserModel.OnInviteCallback() {
            @Override
            public void onSucceed(InviteBean inviteBean) {
                inviteInfo = inviteBean;
                hideLoading();
            }

            @Override
            public void onFail(String msg) {
                // Failure shows no message. Both share buttons then stay inactive because
                // inviteInfo remains null.
                hideLoading();
            }
        });
    }

    private void initView() {
        tvInvitationCode = findViewById(R.id.tv_activity_my_invitation_code);
        // The number field of the login info is what is displayed as the code, independent of the
        // getInvite response.
        tvInvitationCode.setText(userModel.getLoginInfo().number);

        findViewById(R.id.iv_activity_my_invitation_wechat_haoyou).setOnClickListener(MyInvitationCodeActivity.this);
        findViewById(R.id.iv_activity_my_invitation_wechat_pyquan).setOnClickListener(MyInvitationCodeActivity.this);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvRight = findViewById(R.id.layout_tv_right);
        // The shared title's right-hand slot is made visible here and serves as the entry to
        // InputInvitationActivity.
        tvRight.setVisibility(View.VISIBLE);
        tvTitle.setText("有奖邀请");
        tvRight.setText("输入邀请码");

        tvRight.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_activity_my_invitation_wechat_haoyou:
                /**
                 * 微信好友分享数据
                 */
                if (inviteInfo != null) {
                    // Reached only once inviteInfo has loaded. An earlier tap is ignored without any
                    // message.
                    ShareUtils.shareWeb(this,inviteInfo.url,inviteInfo.title,inviteInfo.subtitle,inviteInfo.icon, SHARE_MEDIA.WEIXIN);
                }

                break;
            case R.id.iv_activity_my_invitation_wechat_pyquan:
                /**
                 * 微信朋友圈分享数据
                 */
                if (inviteInfo != null) {
                    // Same content as the friend share; only the target platform differs.
                    ShareUtils.shareWeb(this,inviteInfo.url,inviteInfo.title,inviteInfo.subtitle,inviteInfo.icon, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;

            case R.id.layout_iv_back:
                finish();
                break;
            case R.id.layout_tv_right:
                // The input page is started on top of this one without finishing it, so closing it
                // returns here.
                startActivity(new Intent(getApplicationContext(),InputInvitationActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Holds the most recent dialog so hideLoading can dismiss it.
     */
    private LoadDialog loadDialog;

    public void showLoading(String hint) {
        // Each call creates a new dialog and replaces the reference; on this page only initData
        // calls it, once.
        loadDialog = LoadDialog.showDialog(this);
        loadDialog.show();
    }

    public void hideLoading() {
        // Checking isShowing makes a call with no open dialog, or a repeat call, do nothing.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
