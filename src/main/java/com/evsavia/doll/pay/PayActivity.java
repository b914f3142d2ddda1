/*
 * Runs the recharge screen: on each resume it loads the balance, the days left on the week and
 * month cards, and the recharge options from UserModel.rechargeNew, then fills the shared recharge
 * list that backs a two-column, non-scrolling grid. Tapping an eligible grid cell, or the pay
 * button with a typed amount, opens ConfirmPayActivity with that amount. The typed amount is
 * mirrored into a coin label as the user types. wechatPay and aliPayData each fetch order
 * parameters through getPayRecharge and pass them to the WeChat SDK or to Alipay's PayTask. An
 * Alipay result comes back from a worker thread through mHandler.
 */
package com.evsavia.doll.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.PayInfo;
import com.evsavia.doll.data.PayParameters;
import com.evsavia.doll.data.PayParametersWeixin;
import com.evsavia.doll.data.RechargeData;
import com.evsavia.doll.listener.OnItemClickListener;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.utils.ToastUtils;
import com.evsavia.doll.utils.UmengEventUtils;
import com.evsavia.doll.view.PayAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private PayAdapter mAdapter;
    private ArrayList<PayInfo> datas;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private TextView yue;
    private TextView zhouka;
    private TextView yueka;
    private TextView wawabi;
    private EditText money;
    /**
     * Set only by the pay button, from the trimmed text field, and sent to ConfirmPayActivity as
     * the "amount" extra.
     */
    private String amount;
    private ImageView wechatPay;
    private ImageView aliPay;
    private UserModel userModel;
    private int prePaid;
    /**
     * Read from the launching intent's "id" extra and used only to prefill the amount field; it
     * stays null when the intent has no extras.
     */
    private String id;
    /**
     * The same list object is given to PayAdapter in initView, so initData refills it in place and
     * then notifies the adapter instead of assigning a new list.
     */
    private List<RechargeData.RechargeConfigBean> recharge = new ArrayList<RechargeData.RechargeConfigBean>();
    private ConfigModel configModel;

    /**
     * Created when the activity is built, so handleMessage runs on that thread, which lets the
     * Alipay worker thread's result be shown as a toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // msg.obj is the raw string returned by PayTask.pay in aliPayData, and what 1 is
                // the tag that runnable sets.
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showToast(PayActivity.this, "支付成功");
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.showToast(PayActivity.this, "支付结果确认中");
                } else {
                    ToastUtils.showToast(PayActivity.this, "支付失败");

                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme),
                true);

        // getExtras returns null when the intent has no extras, so the null check keeps id unset
        // instead of failing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");
        }
        userModel = UserModel.getInstance();
        configModel = ConfigModel.getInstance();
        prePaid = 0;

        // Both calls must finish before onResume runs initData, because its callback writes to the
        // text views and to mAdapter that these calls create.
        initTitle();
        initView();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the balance and card days when the user returns, for
        // example from ConfirmPayActivity or PayRecordActivity.
        initData();
        super.onResume();
    }

    private void initData() {
        userModel.rechargeNew(new IUserModel.RechargeNewCallback() {
            @Override
            public void onSucceed(RechargeData rechargeData) {
                // Clearing first stops repeated resumes from stacking duplicate options; if
                // rechargeData is null the grid ends up empty.
                recharge.clear();
                if (rechargeData != null) {
                    zhouka.setText("周卡剩余 " + rechargeData.week_expires + "天");
                    yueka.setText("月卡剩余 " + rechargeData.month_expires + "天");
                    yue.setText(rechargeData.money + "");
                }

                List<RechargeData.RechargeConfigBean> chaozhi = new ArrayList();
                List<RechargeData.RechargeConfigBean> zhunxiang = new ArrayList();
                List<RechargeData.RechargeConfigBean> normal = new ArrayList();
                // Options are grouped into type 2, then 1, then 4, then 3; any other type is
                // dropped. Example: types [1,4,2,3,4,1] give [2,1,1,4,4,3,blank], because the
                // single type-3 option is padded with a blank bean and types 2 and 1 are not
                // padded.
                if(null != rechargeData && rechargeData.recharge_config != null && rechargeData.recharge_config.size() !=0){
                    for (int i = 0; i < rechargeData.recharge_config.size(); i++) {
                        if(rechargeData.recharge_config.get(i).type == 2){
                            recharge.add(rechargeData.recharge_config.get(i));
                        }else{
                            if(rechargeData.recharge_config.get(i).type == 1){
                                normal.add(rechargeData.recharge_config.get(i));
                            }else if(rechargeData.recharge_config.get(i).type == 4){
                                chaozhi.add(rechargeData.recharge_config.get(i));
                            }else if(rechargeData.recharge_config.get(i).type == 3){
                                zhunxiang.add(rechargeData.recharge_config.get(i));
                            }
                        }
                    }
                }
                recharge.addAll(normal);
                // 补齐为偶数个, 保持两列网格对齐
                if(chaozhi.size()%2 !=0){
                    // The filler is a default-constructed bean, so it takes up a grid cell without
                    // carrying any option data.
                    chaozhi.add(new RechargeData.RechargeConfigBean());
                }
                recharge.addAll(chaozhi);
                if(zhunxiang.size()%2 !=0){
                    zhunxiang.add(new RechargeData.RechargeConfigBean());
                }
                recharge.addAll(zhunxiang);

                //是否显示找人代充
                if(ConfigModel.getInstance().getConfig().version.is_replace_recharge == 1){
                    mAdapter.setShowReplacePay(true);
                }else{
                    mAdapter.setShowReplacePay(false);
                }

                // A full refresh is used because the list is rebuilt from scratch on each load.
                mAdapter.notifyDataSetChanged();
            }
            // On failure the list and labels keep whatever the last successful load put in them.
            @Override
            public void onFail(String msg) {
            }
        });

    }

    private void initView() {
        yue = findViewById(R.id.tv_activity_pay_show_balance);
        zhouka = findViewById(R.id.tv_activity_pay_zhouka);
        yueka = findViewById(R.id.tv_activity_pay_yueka);
        findViewById(R.id.pay_immediately).setOnClickListener(this);
        wawabi = findViewById(R.id.tv_activity_pay_showcoin);

        money = findViewById(R.id.et_activity_money);
        money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                            // The coin label is built by string concatenation, not arithmetic:
                            // "12" shows as "120币" and "12.5" as "12.50币". Clearing the field
                            // leaves the previous label in place.
                            if (!TextUtils.isEmpty(money.getText().toString().trim())) {
                                wawabi.setText(money.getText().toString().trim() + "0币");
                            }
            }
        });

        // The prefill happens after the watcher is registered, so the coin label is updated for
        // the prefilled id as well.
        if (!TextUtils.isEmpty(id)) {
            money.setText(id);
        }

        mRecyclerView = findViewById(R.id.rv_activity_pay);
        // Two columns are used, which is why initData pads the type 4 and type 3 groups to even
        // counts.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2) {
            //重写布局管理器, 禁止控件滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mAdapter = new PayAdapter();
        // The cast holds because recharge was created as an ArrayList.
        mAdapter.setData((ArrayList<RechargeData.RechargeConfigBean>) recharge);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Cells of type 1, 2 or 3 always open the confirm screen; a type 4 cell opens it
                // only when is_newest is 1. Both amount and id are passed.
                if(recharge.get(position).is_newest == 1 || recharge.get(position).type == 3 || recharge.get(position).type == 1 || recharge.get(position).type == 2){
                    Intent intent = new Intent(PayActivity.this, ConfirmPayActivity.class);
                    intent.putExtra("amount",recharge.get(position).amount);
                    intent.putExtra("id", recharge.get(position).id);
                    startActivity(intent);

                    //友盟统计
                    if(position == recharge.size()){
                        UmengEventUtils.toUmengEvent(PayActivity.this, "pay_friendpay");
                    }else{
                        // The event name uses the 1-based cell position, so the third cell logs
                        // "pay_goods3".
                        UmengEventUtils.toUmengEvent(PayActivity.this, "pay_goods" + (position+1));
                    }

                }


            }
        });

    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_title_transparent_iv_back);
        tvTitle = findViewById(R.id.layout_title_transparent_tv_title);
        tvRight = findViewById(R.id.layout_title_transparent_tv_right);

        tvRight.setVisibility(View.VISIBLE);
        tvTitle.setText("充值");
        tvRight.setText("明细");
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
                UmengEventUtils.toUmengEvent(PayActivity.this, "home_detailed");
                startActivity(new Intent(getApplicationContext(), PayRecordActivity.class));
                break;
            case R.id.pay_immediately:
                // A typed amount below 6, such as "5.5", shows a toast and stops. When the field
                // is empty, amount keeps its previous value (null before any valid entry) and the
                // confirm screen still opens.
                if (!TextUtils.isEmpty(money.getText())) {
                    amount = money.getText().toString().trim();
                    if(Float.parseFloat(amount) < 6){
                        ToastUtils.showToast(this,"不能充值小于6元");
                        return;
                    }

                }
                UmengEventUtils.toUmengEvent(PayActivity.this, "pay_gopay");

                // Only the amount is passed here, with no option id, unlike a grid tap.
                Intent intent = new Intent(PayActivity.this, ConfirmPayActivity.class);
                intent.putExtra("amount",amount);
                startActivity(intent);

                break;
        }
    }

    private void wechatPay(String amount, String id) {
        // An empty amount makes no request. The request passes "2" in the position where
        // aliPayData passes "1", and both pass "1" after it.
        if (!TextUtils.isEmpty(amount)) {
            userModel.getPayRecharge(id, userModel.getLoginInfo().uid, userModel.getLoginInfo().sign, amount, "2", "1", new IUserModel.OnPayRechargeCallback() {
                @Override
                public void onSucceed(String s) {
                    // The response string is parsed with Gson, and its parameters object supplies
                    // each PayReq field except packageValue, which is the fixed "Sign=WXPay".
                    PayParametersWeixin parametersWeixin = new Gson().fromJson(s, PayParametersWeixin.class);
                    IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this,
                            "YOUR_WECHAT_APP_ID");
                    PayReq req = new PayReq();
                    req.appId = parametersWeixin.parameters.appid;
                    req.partnerId = parametersWeixin.parameters.partnerid;
                    req.prepayId = parametersWeixin.parameters.prepayid;
                    req.nonceStr = parametersWeixin.parameters.noncestr;
                    req.timeStamp = parametersWeixin.parameters.timestamp + "";
                    req.packageValue = "Sign=WXPay";
                    req.sign = parametersWeixin.parameters.sign;
                    // This hands the request to the WeChat app; no result is handled in this
                    // class.
                    api.sendReq(req);
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }
    }

    public void aliPayData(String amount, String id) {
        if (!TextUtils.isEmpty(amount)) {
            userModel.getPayRecharge(id, userModel.getLoginInfo().uid, userModel.getLoginInfo().sign, amount, "1", "1", new IUserModel.OnPayRechargeCallback() {
                @Override
                public void onSucceed(String s) {
                    final PayParameters parametersWeixin = new Gson().fromJson(s, PayParameters.class);
                    // request_var from the server response is passed to PayTask unchanged as the
                    // order string.
                    final String orderInfo = parametersWeixin.request_var;// 订单信息

                    // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread
                    // and posts the result back to mHandler.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PayActivity.this);
                            String result = alipay.pay(orderInfo, true);

                            Message msg = new Message();
                            // what 1 is the only value mHandler acts on; any other value would be
                            // ignored.
                            msg.what = 1;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }
    }
}
