/*
 * Screen that submits an exchange amount. It shows the balance passed in by the caller, offers a
 * two-column grid of preset amounts, and accepts a typed amount. onCreate must call initTitle,
 * initView and initData in that order, because datas is only created inside initView. On confirm,
 * onClick picks an amount and sends it with the user's sign and uid through UserModel. It then
 * closes on success or shows the callback's message on failure.
 */
package com.evsavia.doll.score;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.ExchangeIntegral;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.data.PayInfo;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.utils.ToastUtils;
import com.evsavia.doll.view.PayTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExchangeDollcoinActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private PayTypeAdapter mAdapter;
    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etNum;
    private TextView tvPoints;
    private String currency;
    private ArrayList<PayInfo> datas;
    private List<ExchangeIntegral.RechargeBean> recharge;
    private UserModel userModel;
    private String amount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_dollcoin);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        // Read before initView, which puts it in tvPoints; it is null if the caller
        // set no extra.
        amount = getIntent().getStringExtra("amount");
        userModel = UserModel.getInstance();
        initTitle();
        initView();
        initData();
    }

    /**
     * Runs after initView, which allocates datas; called any earlier it would hit a null list. It
     * replaces the single placeholder with three preset PayInfo entries.
     */
    private void initData() {
        datas.clear();
        datas.add(new PayInfo(100, 10));
        datas.add(new PayInfo(500, 50));
        datas.add(new PayInfo(1000, 100));
    }

    private void initView() {
        findViewById(R.id.btn_exchange_dollcoin_sure).setOnClickListener(this);
        etNum = findViewById(R.id.et_activity_exchange_dollcoin_num);
        tvPoints = findViewById(R.id.tv_activity_exchange_dollcoin_coin);
        // A null amount from a missing extra leaves the balance text empty.
        tvPoints.setText(amount);
        datas = new ArrayList<>();
        // Adds exactly one blank PayInfo, which initData clears right after.
        for (int i = 0; i < 1; i++) {
            PayInfo info = new PayInfo();
            datas.add(info);
        }
        mRecyclerView = findViewById(R.id.rv_activity_exchange_dollcoin);
        // Lays out two preset tiles per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new PayTypeAdapter();
        mAdapter.setData(datas);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_title_transparent_iv_back);
        tvTitle = findViewById(R.id.layout_title_transparent_tv_title);
        tvTitle.setText("兑换娃娃币");
        ivBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_title_transparent_iv_back:
                finish();
                break;
            case R.id.btn_exchange_dollcoin_sure:
                currency = "";
                // If several entries are checked, the last one in list order wins, since each
                // match overwrites currency.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isCheck) {
                        currency = datas.get(i).money + "";
                    }
                }
                // A typed amount overrides any checked tile: with a tile checked and "300" typed,
                // currency ends as "300".
                if (!TextUtils.isEmpty(etNum.getText().toString().trim())) {
                    currency = etNum.getText().toString().trim();
                }
                // Nothing selected or typed leaves currency empty, whatever an earlier tap sent.
                if (!TextUtils.isEmpty(currency)) {
                    // Login data is read at tap time, and its sign and uid go with the amount in
                    // the request.
                    LoginInfo loginInfo = userModel.getLoginInfo();
                    userModel.getExchangeIntegral(loginInfo.sign, loginInfo.uid, currency, new IUserModel.OnExchangeIntegralCallback() {
                        @Override
                        public void onSucceed(String msg) {
                            // Success only closes the screen; the msg text is not shown.
                            finish();
                        }

                        @Override
                        public void onFail(String msg) {
                            // Failure keeps the screen open and shows the callback's message.
                            ToastUtils.showToast(ExchangeDollcoinActivity.this, msg);
                        }
                    });
                } else {
                    ToastUtils.showToast(this, "请输入要兑换的娃娃币");
                }
                break;
        }
    }
}
