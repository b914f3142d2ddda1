/*
 * Builds the profile screen: a title bar, a user header with avatar, nickname, ID, coin and points
 * values, and a set of entries that each open another screen. Creation binds every view, then a
 * MinePresenter hides entries according to the app configuration and checks for unread messages.
 * Each resume reloads user info and the unread flag, so changes made elsewhere show on return. The
 * presenter calls back into the show, close, go2Edit, newMessage and handleMsg methods, while
 * clicks go through one onClick switch keyed by view id, several recording an event through
 * UmengEventUtils first.
 */
package com.evsavia.doll.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.about.AboutUsActivity;
import com.evsavia.doll.data.User;
import com.evsavia.doll.doll.MyDollActivity;
import com.evsavia.doll.invitation.MyInvitationCodeActivity;
import com.evsavia.doll.message.MessageActivity;
import com.evsavia.doll.pay.MyDollcoinActivity;
import com.evsavia.doll.pay.PayActivity;
import com.evsavia.doll.pay.ReplacePayActivity;
import com.evsavia.doll.score.MyScoreActivity;
import com.evsavia.doll.setting.SettingActivity;
import com.evsavia.doll.share.MyShareActivity;
import com.evsavia.doll.userinfo.EditUserInfoActivity;
import com.evsavia.doll.utils.UmengEventUtils;

public class MineActivity extends BaseActivity implements View.OnClickListener, MineContract.View {
    private ImageView ivBack;
    private TextView tvTitle;

    //用户信息
    private ConstraintLayout clUserInfo;
    private ImageView ivAvater;
    private TextView tvNickname, tvId, tvMoney, tvPoints;
    //用户的其他功能视图
    private ConstraintLayout clDaichong, clMyDollcoin, clMyScore, clMyDoll, clInvutation, clMessage, clSetting, clAboutUs;
    private Button btnPay;
    /**
     * Unread-message badge; it is visible only when the presenter reports "1".
     */
    private View unreadMarker;

    private MinePresenter presenter;
    private ConstraintLayout clShowList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        initTitle();
        // Views must be bound before the presenter is created, because controlView calls straight
        // back into them.
        initView();

        presenter = new MinePresenter(this);
        presenter.controlView();
        presenter.isNewMessage();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the header picks up changes made on screens opened from here
        // when the user returns.
        presenter.getUserInfo();
        presenter.isNewMessage();
    }

    @Override
    public void newMessage(String newMessage) {
        // Any value other than "1", including null, hides the badge; with the literal first, a
        // null argument does not throw.
        if ("1".equals(newMessage)) {
            unreadMarker.setVisibility(View.VISIBLE);
        } else {
            unreadMarker.setVisibility(View.GONE);
        }
    }

    private void initView() {
        unreadMarker = findViewById(R.id.tv_unread_message);
        //用户信息
        clUserInfo = findViewById(R.id.cl_mine_userinfo);


        clDaichong = findViewById(R.id.cl_mine_1);
        btnPay = findViewById(R.id.btn_activity_mine_pay);
        clMyDollcoin = findViewById(R.id.cl_mine_2);
        clMyScore = findViewById(R.id.cl_mine_3);
        clMyDoll = findViewById(R.id.cl_mine_4);
        clShowList = findViewById(R.id.cl_mine_10);
        clInvutation = findViewById(R.id.cl_mine_5);
        clMessage = findViewById(R.id.cl_mine_6);
        clSetting = findViewById(R.id.cl_mine_7);
        // This entry has no field, because only its click is used.
        findViewById(R.id.cl_mine_8).setOnClickListener(this);
        clAboutUs = findViewById(R.id.cl_mine_9);
        //监听
        clUserInfo.setOnClickListener(this);
        clDaichong.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        clMyDollcoin.setOnClickListener(this);
        clMyScore.setOnClickListener(this);
        clMyDoll.setOnClickListener(this);
        clShowList.setOnClickListener(this);
        clInvutation.setOnClickListener(this);
        clMessage.setOnClickListener(this);
        clSetting.setOnClickListener(this);
        clAboutUs.setOnClickListener(this);

        ivAvater = findViewById(R.id.civ_mine_avater);
        tvNickname = findViewById(R.id.tv_mine_nickname);
        tvId = findViewById(R.id.tv_mine_id);
        tvMoney = findViewById(R.id.tv_activity_mine_dollcoin_money);
        tvPoints = findViewById(R.id.tv_activity_mine_dollcoin_points);



    }


    //初始化titleBar
    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("我的");
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_iv_back:
                finish();
                break;
            //替代充值
            case R.id.cl_mine_1:
                startActivity(new Intent(getApplicationContext(), ReplacePayActivity.class));
                break;

            //充值
            case R.id.btn_activity_mine_pay:
                UmengEventUtils.toUmengEvent(this,"my_pay");
                startActivity(new Intent(getApplicationContext(), PayActivity.class));
                break;
            //抓币
            case R.id.cl_mine_2:
                UmengEventUtils.toUmengEvent(this,"my_wawabi");
                startActivity(new Intent(getApplicationContext(), MyDollcoinActivity.class));
                break;
            //积分
            case R.id.cl_mine_3:
                UmengEventUtils.toUmengEvent(this,"my_jifen");
                startActivity(new Intent(getApplicationContext(), MyScoreActivity.class));
                break;
            //我的娃娃
            case R.id.cl_mine_4:
                UmengEventUtils.toUmengEvent(this,"my_wawa");
                Intent intent = new Intent(getApplicationContext(), MyDollActivity.class);
                intent.putExtra("uid", "");
                startActivity(intent);
                break;
            //邀请码
            case R.id.cl_mine_5:
                UmengEventUtils.toUmengEvent(this,"my_share");
                startActivity(new Intent(getApplicationContext(), MyInvitationCodeActivity.class));
                break;
            //消息
            case R.id.cl_mine_6:

                startActivity(new Intent(getApplicationContext(), MessageActivity.class));
                break;
            //设置
            case R.id.cl_mine_7:
                UmengEventUtils.toUmengEvent(this,"my_set");
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                break;
            //客服
            case R.id.cl_mine_8:
                // Opens an external chat through a custom URI scheme; without an app for it, says so.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")));
                } catch (ActivityNotFoundException e) {
                    handleMsg("请先安装QQ");
                }
                break;
            //关于我们
            case R.id.cl_mine_9:
                startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
                break;

            //修改信息
            case R.id.cl_mine_userinfo:
                // Editing goes through the presenter, which opens the edit screen only once user
                // info has been cached.
                presenter.clickEdit();
                break;
            case R.id.cl_mine_10:
                UmengEventUtils.toUmengEvent(this,"my_shaidan");
                startActivity(new Intent(getApplicationContext(), MyShareActivity.class));
                break;
        }
    }

    @Override
    public void showUserInfo(User user) {
        // The avatar value already has the image base URL prefixed by the presenter.
        Glide.with(this).load(user.avatar).into(ivAvater);
        tvNickname.setText(user.nickName);
        tvId.setText("ID:" + user.number);
    }

    @Override
    public void showDollCoin(String number) {
        tvMoney.setText(number + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void showIvitations(int number) {

    }

    @Override
    public void closeInvite() {
        // GONE removes the entry from the layout as well as hiding it.
        clInvutation.setVisibility(View.GONE);
    }

    @Override
    public void closeRecharge() {
        clDaichong.setVisibility(View.GONE);
    }

    @Override
    public void showPoints(String number) {
        tvPoints.setText(number);
    }

    @Override
    public void go2Edit(String path, String nickname) {
        Intent intent = new Intent(getApplicationContext(), EditUserInfoActivity.class);
        // The edit screen has to read these same extra keys to get the avatar and nickname.
        intent.putExtra("BUNDLE_AVATER", path);
        intent.putExtra("BUNDLE_NICKNAME", nickname);
        startActivity(intent);
    }

    @Override
    public void handleMsg(String msg) {
        // Short toast used for both network errors and the sign-in prompt.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
