/*
 * Runs the screen for asking others to recharge for the user. It loads the available options from
 * UserModel.getRecharge into a two-column grid, turning each one into a PayInfo with its tips text
 * and money. The 找人代充 button fetches a ReplaceInfo and opens a bottom share sheet that shares that
 * link to WeChat Moments or a WeChat chat. The rules link opens WebActivity with a site path, and
 * the title's right text opens PayRecordActivity. The share sheet is built once and kept in
 * shareDialog; the ReplaceInfo to share is read from a field at click time.
 */
package com.evsavia.doll.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.ExchangeIntegral;
import com.evsavia.doll.data.PayInfo;
import com.evsavia.doll.data.ReplaceInfo;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.utils.ShareUtils;
import com.evsavia.doll.view.PayTypeAdapter;
import com.evsavia.doll.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class ReplacePayActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<PayInfo> datas;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private PayTypeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Replaced by each successful getRecharge; it is the source list that datas is built from.
     */
    private List<ExchangeIntegral.ReplaceBean> recharge;
    private Intent intent;
    private UserModel userModel;
    private Dialog shareDialog;
    private LoadDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_pay);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme),
                true);
        userModel = UserModel.getInstance();
        initTitle();
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.tv_replace_pay_zhaoren).setOnClickListener(this);
        findViewById(R.id.tv_replace_pay_rule).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.rv_activity_replace_pay);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        mRecyclerView.setHasFixedSize(true);
        mAdapter = new PayTypeAdapter();
        // The same list object is given to the adapter, so initData clears and refills it in place
        // before notifying the adapter.
        datas = new ArrayList<>();
        mAdapter.setData(datas);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_title_transparent_iv_back);
        tvTitle = findViewById(R.id.layout_title_transparent_tv_title);
        tvRight = findViewById(R.id.layout_title_transparent_tv_right);

        tvRight.setVisibility(View.VISIBLE);
        tvTitle.setText("找人代充");
        tvRight.setText("爱的记录");
        tvRight.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_title_transparent_iv_back:
                finish();
                break;
            case R.id.layout_title_transparent_tv_right:
                startActivity(new Intent(getApplicationContext(), PayRecordActivity.class));
                break;
            case R.id.tv_replace_pay_rule:
                intent = new Intent(this, WebActivity.class);
                // A path rather than a full address is passed as the "url" extra.
                intent.putExtra("url", "/wap/app/activity_rules");
                startActivity(intent);
                break;
            case R.id.tv_replace_pay_zhaoren:
                // The request uses the logged-in uid; success opens the share sheet and failure
                // does nothing.
                userModel.getReplace(userModel.getLoginInfo().uid, new IUserModel.OnReplaceCallback() {
                    @Override
                    public void onSucceed(final ReplaceInfo replaceInfo) {
                        showShareDialog(replaceInfo);
                    }

                    @Override
                    public void onFail(String s) {

                    }
                });

                break;

        }
    }

    private void initData() {
        userModel.getRecharge(new IUserModel.OnRechargeCallback() {
            @Override
            public void onSucceed(ExchangeIntegral exchangeIntegral) {
                // A null response returns early, leaving the grid as it was.
                if (exchangeIntegral == null) return;
                recharge = exchangeIntegral.getReplace();
                datas.clear();
                for (int i = 0; i < recharge.size(); i++) {
                    // Each option becomes one grid cell showing its tips and money, in server
                    // order.
                    datas.add(new PayInfo(recharge.get(i).getTips(), recharge.get(i).getMoney()));
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }


    /**
     * Null until the first successful getReplace; the share listeners read it when they are
     * clicked, not when they are built.
     */
    private ReplaceInfo replaceInfo;

    private void showShareDialog(final ReplaceInfo info) {
        // The dialog is built once and reused on later calls; each call shares the latest info.
        replaceInfo = info;
        if (shareDialog == null) {
            shareDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            //点击对话框以外的地方,关闭该对话框
            shareDialog.setCanceledOnTouchOutside(true);
            Window window = shareDialog.getWindow();
            //设置dialog的弹出位置底部
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);


            // The content view must be set before the findViewById calls on the dialog, or they
            // would find no views.
            shareDialog.setContentView(R.layout.dialog_layout);
            TextView cancel = shareDialog.findViewById(R.id.dialog_photo_cancel);
            TextView shareToMoments = shareDialog.findViewById(R.id.dialog_photo_choose);
            TextView shareToFriend = shareDialog.findViewById(R.id.dialog_photo_camera);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissShareDialog();

                }
            });


            shareToMoments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissShareDialog();
                    // shareToMoments shares to WeChat Moments and shareToFriend to a WeChat chat. Both
                    // dismiss the sheet first.
                    ShareUtils.shareWeb(ReplacePayActivity.this, replaceInfo.url, replaceInfo.title, replaceInfo.subtitle,
                            replaceInfo.icon, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            });

            shareToFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissShareDialog();
                    ShareUtils.shareWeb(ReplacePayActivity.this, replaceInfo.url, replaceInfo.title, replaceInfo.subtitle,
                            replaceInfo.icon, SHARE_MEDIA.WEIXIN);
                }
            });
        }
        shareDialog.show();
    }
    private void dismissShareDialog() {
        // The guard makes the call do nothing when the sheet was never built or is already hidden.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     *      加载动画
     */
    public void showLoading(String msg){
        // msg is not used. Each call replaces loadDialog, and hideLoading dismisses the
        // latest one.
        loadDialog = LoadDialog.showDialog(this);
        loadDialog.show();
    }

    public void hideLoading(){
        // Does nothing when no loading dialog has been shown or it is already closed.
        if (loadDialog!=null && loadDialog.isShowing()){
            loadDialog.dismiss();
        }
    }
}
