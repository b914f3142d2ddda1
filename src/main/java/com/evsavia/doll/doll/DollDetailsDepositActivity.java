/*
 * Detail page for a doll record still held in storage, offering to exchange it for points or to
 * request shipping. onCreate reads the record id and state from the intent and binds the views. It
 * then gives loading to a DollOrderPresenter, which calls back into the DollOrderContract.View
 * methods implemented here. Shipping continues in RequestDispatchActivity, opened by go2Send. When
 * that returns result 1000 with "finish" = "1000", this page opens DollDetailsShippedActivity for
 * the same record and closes.
 */
package com.evsavia.doll.doll;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.DefaultAddress;
import com.evsavia.doll.dialog.ConfirmDialog;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.dispatch.AddressManagementActivity;
import com.evsavia.doll.dispatch.RequestDispatchActivity;
import com.evsavia.doll.response.DollOrderDetailResponse;

import java.text.SimpleDateFormat;

/**
 * 准备状态下的娃娃详情页
 */
public class DollDetailsDepositActivity extends BaseActivity implements View.OnClickListener, DollOrderContract.View {

    private ImageView ivBack;
    private TextView tvTitle;
    private Button btnExchange, btnDispatch;
    private DollOrderPresenter presenter;

    @Override
    public String getRecordID() {
        return getIntent().getStringExtra("BUNDLE_DOLL_RECORD_ID");
    }

    private TextView tvState, tvCount, tvNumber, tvIntegral;
    private View bianhao;
    private TextView tvCatchResult, tvDollTitle, tvTime;
    private ImageView ivAvatar;
    private LoadDialog loadDialog;
    private String recordID;
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doll_details_deposit);
        StatusBarCompat.setStatusBarColor(DollDetailsDepositActivity.this, getResources().getColor(R.color.colorTheme), true);

        // Defaults to -1 when absent. Here the state is only forwarded to the shipped detail page.
        state = getIntent().getIntExtra("BUNDLE_DOLL_STATE", -1);
        recordID = getIntent().getStringExtra("BUNDLE_DOLL_RECORD_ID");
        initTitle();
        initView();
        // The presenter is created after the views are bound because its callbacks write into
        // them.
        presenter = new DollOrderPresenter(this);
        presenter.getOrderDetail();
    }

    private void initView() {
        tvState = findViewById(R.id.tv_activity_doll_details_deposit_state);
        tvCount = findViewById(R.id.tv_activity_doll_details_deposit_num);
        tvNumber = findViewById(R.id.tv_activity_doll_details_deposit_bianhao);
        bianhao = findViewById(R.id.bianhao);
        tvCatchResult = findViewById(R.id.tv_layout_doll_details_state);

        tvIntegral = findViewById(R.id.tv_activity_doll_details_jifen);

        ivAvatar = findViewById(R.id.iv_layout_doll_details_icon);
        tvDollTitle = findViewById(R.id.tv_layout_doll_details_name);
        tvTime = findViewById(R.id.tv_layout_doll_details_time);

        btnExchange = findViewById(R.id.btn_activity_doll_details_deposit_duihuan);
        btnDispatch = findViewById(R.id.btn_activity_doll_details_deposit_fahuo);

        btnExchange.setOnClickListener(this);
        btnDispatch.setOnClickListener(this);

    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("娃娃详情");
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The exchange runs only after the user confirms; onExchangeFinished() then closes this page.
            case R.id.btn_activity_doll_details_deposit_duihuan:
                ConfirmDialog confirmDialog = new ConfirmDialog(DollDetailsDepositActivity.this, "确定兑换吗?");
                confirmDialog.show();
                confirmDialog.confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        presenter.exchangeIntegra();
                    }
                });
                break;
            case R.id.btn_activity_doll_details_deposit_fahuo:
                presenter.requestSend(recordID);
                break;
            case R.id.layout_iv_back:
                finish();
                break;
        }
    }

    @Override
    public void showDoll(DollOrderDetailResponse response) {
        Glide.with(this).load(response.doll.icon).into(ivAvatar);
        tvDollTitle.setText(response.doll.name);
        // createTime is multiplied by 1000 to get milliseconds for the formatter. The long literal
        // keeps the product in long arithmetic.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strTime = dateFormat.format(response.createTime * 1000L);
        tvTime.setText(strTime);
        // Only is_follow == 1 changes the result text; any other value leaves the layout's text.
        if (response.is_follow==1){
           tvCatchResult.setText("带飞成功");
        }
    }

    @Override
    public void showCount(String count) {
        tvCount.setText(count);
    }

    @Override
    public void showNumber(String number) {
        tvNumber.setText(number);
    }

    @Override
    public void showIntegral(String integral) {
        tvIntegral.setText(integral);
    }

    @Override
    public void go2NewAddAddress(DefaultAddress infos) {
        startActivity(new Intent(getApplicationContext(), AddressManagementActivity.class));
    }

    @Override
    public void go2Send(DefaultAddress infos) {
        Intent intent = new Intent(getApplicationContext(), RequestDispatchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("infos", infos);
        intent.putExtras(bundle);
        // Request code 0. onActivityResult checks only the result code, not this request code.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onExchangeFinished() {
        finish();
    }

    @Override
    public void showLoading(String msg) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 1000 with "finish" = "1000" counts as a finished shipment. The shipped page
        // then opens with the same state and id, and finish() removes this page so back does not
        // return to it.
        if (resultCode == 1000) {
            String finish = data.getStringExtra("finish");
            if ("1000".equals(finish)) {
                Intent intent = new Intent(getApplicationContext(), DollDetailsShippedActivity.class);
                intent.putExtra("BUNDLE_DOLL_STATE", state);
                intent.putExtra("BUNDLE_DOLL_RECORD_ID", recordID);
                startActivityForResult(intent,0);
                finish();
            }
        }
    }
}
