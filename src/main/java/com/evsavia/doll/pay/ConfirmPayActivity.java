/*
 * Confirms a payment and starts it through WeChat, Alipay or a third option that opens a URL in
 * the browser. The amount, an id and an optional address id come from the launching Intent. A
 * non-empty address id makes this a postage payment through getApplyShip; otherwise it is a
 * recharge through getPayRecharge. The chosen method lives in isWechat (2, 1 or 6), which decides
 * both the pay type sent to the server and which handler parses the server's reply. Success is
 * reported to the caller as result code 1000, either from the Alipay result handler or from
 * onResume when the shared isPaySucceed flag is set.
 */
package com.evsavia.doll.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.DollApplication;
import com.evsavia.doll.R;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.data.PayParameters;
import com.evsavia.doll.data.PayParametersWeixin;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPayActivity extends BaseActivity implements View.OnClickListener {

    private View ivBack;
    private TextView tvTitle;
    private ImageView payWechat, payAli, payAli3;
    private TextView payMoney, pay;
    private String amount;
    private String id, addressId;
    /**
     * Selected payment method: 2 for WeChat (the default), 1 for Alipay, 6 for the option handled
     * by YYPay; the pay button reads it when pressed and again when the reply arrives.
     */
    private int isWechat = 2;
    private UserModel userModel;
    private LoadDialog loadDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);

        userModel = UserModel.getInstance();
        initView();
        // initView must run before initData, since initData writes the amount into payMoney;
        // initTitle comes after initData because it picks the title from addressId.
        initData();
        initTitle();
    }

    private void initView() {
        payMoney = findViewById(R.id.pay_money);
        payWechat = findViewById(R.id.pay_wechat);
        payAli = findViewById(R.id.pay_ali);
        payAli3 = findViewById(R.id.pay_ali3);
        pay = findViewById(R.id.pay);

        payWechat.setOnClickListener(this);
        payAli.setOnClickListener(this);
        payAli3.setOnClickListener(this);
        pay.setOnClickListener(this);

        View ali = findViewById(R.id.ali);
        View wechat = findViewById(R.id.wechat);
        View yy = findViewById(R.id.yy);
        // A config value of 2 hides a method's row and any other value shows it. isWechat keeps
        // its WeChat default even when that row is hidden, and only the recharge path in onClick
        // checks openWechat again.
        if (2 == ConfigModel.getInstance().getConfig().version.openAlipay) {
            ali.setVisibility(View.GONE);
        } else {
            ali.setVisibility(View.VISIBLE);
        }
        if (2 == ConfigModel.getInstance().getConfig().version.openWechat) {
            wechat.setVisibility(View.GONE);
        } else {
            wechat.setVisibility(View.VISIBLE);
        }
        if (2 == ConfigModel.getInstance().getConfig().version.is_yy) {
            yy.setVisibility(View.GONE);
        } else {
            yy.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            amount = bundle.getString("amount");
            addressId = bundle.getString("addressId");
        }
        // With no extras, amount stays null and string concatenation shows it as "null" after the
        // currency sign; the recharge paths send no request when amount is empty.
        payMoney.setText("￥" + amount);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        // An address id means this screen pays postage for shipping; without one it confirms a
        // recharge.
        if (TextUtils.isEmpty(addressId)) {
            tvTitle.setText("充值确认");
        } else {
            tvTitle.setText("支付邮费");
        }
        ivBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_iv_back:
                finish();
                break;
            case R.id.pay_wechat:
                // Each option branch changes state and icons only when the choice changes: the
                // chosen icon gets selecte_pay2 and the other two get selecte_pay1.
                if (isWechat != 2) {
                    isWechat = 2;
                    payWechat.setImageResource(R.mipmap.selecte_pay2);
                    payAli.setImageResource(R.mipmap.selecte_pay1);
                    payAli3.setImageResource(R.mipmap.selecte_pay1);
                }
                break;
            case R.id.pay_ali:
                if (isWechat != 1) {
                    isWechat = 1;
                    payWechat.setImageResource(R.mipmap.selecte_pay1);
                    payAli.setImageResource(R.mipmap.selecte_pay2);
                    payAli3.setImageResource(R.mipmap.selecte_pay1);
                }
                break;
            case R.id.pay_ali3:
                if (isWechat != 6) {
                    isWechat = 6;
                    payAli3.setImageResource(R.mipmap.selecte_pay2);
                    payWechat.setImageResource(R.mipmap.selecte_pay1);
                    payAli.setImageResource(R.mipmap.selecte_pay1);
                }
                break;
            case R.id.pay:
                // A missing id is sent as an empty string rather than null.
                if (TextUtils.isEmpty(id)) {
                    id = "";
                }
                if (!TextUtils.isEmpty(addressId)) {
                    showLoading();
                    final LoginInfo loginInfo = userModel.getLoginInfo();
                    // Postage path: the reply goes to the handler matching isWechat, and on
                    // failure the screen closes without a message.
                    userModel.getApplyShip(id, loginInfo.uid, addressId, isWechat, new IUserModel.OnApplyShipCallback() {
                        @Override
                        public void onSucceed(String response) {
                            hideLoading();
                            switch (isWechat) {
                                case 2:
                                    weixinPay(response);
                                    break;
                                case 1:
                                    aLiPay(response);
                                    break;
                                case 6:
                                    YYPay(response);
                                    break;
                            }

                        }

                        @Override
                        public void onFail(String msg) {
                            hideLoading();
                            finish();
                        }
                    });
                } else {
                    // Recharge path. With WeChat selected but disabled by config, no request is
                    // made and the user is asked to choose a way to pay.
                    if (isWechat == 2 && 2 != ConfigModel.getInstance().getConfig().version.openWechat) {
                        wechatPay(amount, id);
                    } else if (isWechat == 1 || isWechat == 6) {
                        aliPayData(amount, id);
                    } else {
                        ToastUtils.showToast(this, "请选择支付方式");
                    }
                }
                break;
        }

    }

    /**
     * Asks the server for a WeChat recharge order with pay type "2" and hands the reply to
     * weixinPay; an empty amount makes no request and shows no loading dialog.
     */
    private void wechatPay(String amount, String id) {
        if (!TextUtils.isEmpty(amount)) {
            showLoading();
            userModel.getPayRecharge(id, userModel.getLoginInfo().uid, userModel.getLoginInfo().sign, amount, "2", "1", new IUserModel.OnPayRechargeCallback() {
                @Override
                public void onSucceed(String response) {
                    hideLoading();
                    weixinPay(response);
                }

                @Override
                public void onFail(String msg) {
                    hideLoading();
                }

            });
        }
    }

    private void weixinPay(String response) {
        // Builds a WeChat PayReq from the parameters object in the server reply, and the timestamp
        // is turned into a string by concatenation. packageValue is the fixed "Sign=WXPay" value
        // the WeChat SDK expects for app payments. sendReq only hands the request to WeChat, and
        // this class learns of the outcome only through the isPaySucceed check in onResume.
        PayParametersWeixin wxBean = new Gson().fromJson(response, PayParametersWeixin.class);
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = wxBean.parameters.appid;
        req.partnerId = wxBean.parameters.partnerid;
        req.prepayId = wxBean.parameters.prepayid;
        req.nonceStr = wxBean.parameters.noncestr;
        req.timeStamp = wxBean.parameters.timestamp + "";
        req.packageValue = "Sign=WXPay";
        req.sign = wxBean.parameters.sign;
        wxapi.sendReq(req);
    }

    public void aliPayData(String amount, String id) {
        if (!TextUtils.isEmpty(amount)) {
            showLoading();
            // Pay type is "1" for Alipay and "6" otherwise; the reply goes to aLiPay or YYPay by
            // the same test.
            userModel.getPayRecharge(id, userModel.getLoginInfo().uid, userModel.getLoginInfo().sign, amount, isWechat == 1 ? "1" : 6 + "", "1", new IUserModel.OnPayRechargeCallback() {
                @Override
                public void onSucceed(String response) {
                    hideLoading();
                    if (isWechat == 1) {
                        aLiPay(response);
                    } else {
                        YYPay(response);
                    }

                }

                @Override
                public void onFail(String msg) {
                    hideLoading();
                }
            });
        }
    }

    /**
     * Reads the url field of the JSON reply and opens it with an ACTION_VIEW Intent; a reply that
     * is not JSON is only printed as a stack trace and nothing opens.
     */
    private void YYPay(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String indexURL = jsonObject.optString("url");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(indexURL);
            intent.setData(content_url);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void aLiPay(String response) {
        // request_var carries the order string that PayTask.pay takes as is.
        final PayParameters aLiPayBean = new Gson().fromJson(response, PayParameters.class);
        final String orderInfo = aLiPayBean.request_var;
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // string is posted to mHandler with what = 1 so the outcome is handled on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmPayActivity.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A flag on the application object is read and reset here so that one success is acted on
        // only once: the screen returns result 1000 and closes.
        if (DollApplication.isPaySucceed) {
            DollApplication.isPaySucceed = false;
            setResult(1000);
            finish();
        }
    }


    /**
     * Handles the Alipay result posted by aLiPay. Status 9000 shows a success toast but closes the
     * screen with result 1000 only on the postage path. Status 8000 shows that the result is still
     * being confirmed, and any other status shows a failure toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(ConfirmPayActivity.this, "支付成功");
                        if (!TextUtils.isEmpty(addressId)) {
                            setResult(1000);
                            finish();
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showToast(ConfirmPayActivity.this, "支付结果确认中");
                    } else {
                        ToastUtils.showToast(ConfirmPayActivity.this, "支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each call creates a new dialog and replaces the reference, so hideLoading can dismiss only
     * the latest one.
     */
    public void showLoading() {
        loadDialog = LoadDialog.showDialog(this);
        loadDialog.show();
    }

    public void hideLoading() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
