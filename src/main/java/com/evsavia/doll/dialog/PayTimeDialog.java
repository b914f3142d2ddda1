/*
 * A timed payment popup inside a game room. setData stores a popup bean and renders its message
 * and picture. The two pay views request an order from the server through
 * UserModel.getPayRecharge. For Alipay, a background thread runs PayTask and posts the status to
 * mHandler. For WeChat, the returned parameters go to the WeChat SDK. Success, seen either by the
 * handler or by setText through the application-wide isPaySucceed flag, cancels DollApplication's
 * shared payTimer, calls setPaySucceed on the host GameRoomActivity and dismisses. The host must
 * be a GameRoomActivity, and setData must run before either pay view is tapped.
 */
package com.evsavia.doll.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evsavia.doll.DollApplication;
import com.evsavia.doll.R;
import com.evsavia.doll.data.PayParameters;
import com.evsavia.doll.data.PayParametersWeixin;
import com.evsavia.doll.data.RoomSocketMan;
import com.evsavia.doll.game.GameRoomActivity;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.pay.PayResult;
import com.evsavia.doll.utils.DensityUtil;
import com.evsavia.doll.utils.ToastUtils;

public class PayTimeDialog extends Dialog {
	public Activity context;

	public PayTimeDialog(Activity context) {
		super(context, R.style.DialogStyle);
		this.context = context;
	}

	public PayTimeDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public PayTimeDialog(Activity context, boolean cancelable,
						OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	/**
	 * Bound in onCreate. Their click handlers read data.amount and data.cid, so tapping them
	 * before setData has stored a bean fails.
	 */
	private View wechat_pay;
	private View ali_pay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(context, R.layout.dialog_pay_time, null);
		this.setContentView(v);

		// These lookups use the dialog's own findViewById, which searches the content view, so
		// they only work after setContentView above.
		time = findViewById(R.id.time);
		pic = findViewById(R.id.ll_pic);
		huodong = findViewById(R.id.huodong);
		ali_pay = findViewById(R.id.ali_pay);
		wechat_pay = findViewById(R.id.wechat_pay);

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.y =  -DensityUtil.getScreenHeight(getContext())/7;
		dialogWindow.setAttributes(lp);

		// 设置触摸对话框意外的地方取消对话框
		this.setCanceledOnTouchOutside(false);
		v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ali_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// amount and cid come from the bean given to setData; aliPayData does nothing when
				// amount is empty.
				aliPayData(data.amount, data.cid);
			}
		});

		wechat_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wechatPay(data.amount, data.cid);
			}
		});
	}
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the dialog, normally the
	 * main thread, so the pay thread's result can show toasts and dismiss here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// msg.obj holds the raw string that PayTask.pay returned in aliPayData.
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						ToastUtils.showToast(getContext(), "支付成功");
						// These are the same three steps that setText runs when the global success
						// flag is set.
						DollApplication.getInstance().payTimer.cancel();
						((GameRoomActivity)context).setPaySucceed();
						dismiss();
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							ToastUtils.showToast(getContext(), "支付结果确认中");

						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							ToastUtils.showToast(getContext(), "支付失败");

						}
					}
					break;
			}
		};
	};


	private String id;
	private TextView time;
	private TextView message;
	private int type;

	/**
	 * Called with the countdown text. Each call first checks DollApplication.isPaySucceed; if it
	 * is set, the call cancels the shared timer, notifies the room and dismisses. It then updates
	 * the label.
	 */
	public void setText(String date){
		if (DollApplication.isPaySucceed){
			// Clearing the flag first means only the first call after a success runs these steps.
			DollApplication.isPaySucceed = false;
			DollApplication.getInstance().payTimer.cancel();
			((GameRoomActivity)context).setPaySucceed();
			dismiss();
		}

		// time stays null until onCreate runs, so calls made before the first show only do the
		// success check.
		if (time != null){
			time.setText(date);
		}
	}
	private RoomSocketMan.PopupBean data;

    /**
     * Stores the bean for the pay handlers. huodong is null before onCreate, so a call made before
     * show stores data without rendering anything.
     */
    public void setData(RoomSocketMan.PopupBean data) {
		this.data = data;

		if (huodong != null){
			// Text before the first '*' gets style0 and the rest gets style1, and each '*' is
			// shown as a line break. Because replace keeps the length, split[0].length() is a
			// valid boundary in temp. For "A*BC", temp is "A\nBC", style0 covers [0,1) and style1
			// covers [1,4).
			String[] split = data.message.split("\\*");
			String temp = data.message.replace("*", "\n");
			SpannableString spanStr = new SpannableString(temp);
			TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.style0);
			spanStr.setSpan(span, 0, split[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			span = new TextAppearanceSpan(context, R.style.style1);
			spanStr.setSpan(span, split[0].length(),temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			huodong.setText(spanStr, TextView.BufferType.SPANNABLE);
			// Unlike FlightDialog, a "/" is inserted between the base URL and pic.
			Glide.with(getContext())
					.load(ConfigModel.getInstance().getBaseImageUrl() + "/" + data.pic)
					.into(pic);
		}
    }
	private ImageView pic;
	private TextView huodong;

	/**
	 * Does nothing when amount is empty. Otherwise it asks the server for a WeChat order, passing
	 * "2" and "1" where aliPayData passes "1" and "1".
	 */
	private void wechatPay(String amount, String cid) {
		if (!TextUtils.isEmpty(amount)) {
			UserModel.getInstance().getPayRecharge(cid, UserModel.getInstance().getLoginInfo().uid, UserModel.getInstance().getLoginInfo().sign, amount, "2", "1", new IUserModel.OnPayRechargeCallback() {
				@Override
				public void onSucceed(String response) {
					Gson gson = new Gson();
					PayParametersWeixin payParameters = gson.fromJson(response, PayParametersWeixin.class);

					// The parsed parameters are copied field by field into a PayReq; the timestamp
					// becomes a String by concatenation, and packageValue is fixed.
					IWXAPI iwxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
					PayReq req = new PayReq();
					req.appId = payParameters.parameters.appid;
					req.partnerId = payParameters.parameters.partnerid;
					req.prepayId = payParameters.parameters.prepayid;
					req.nonceStr = payParameters.parameters.noncestr;
					req.timeStamp = payParameters.parameters.timestamp + "";
					req.packageValue = "Sign=WXPay";
					req.sign = payParameters.parameters.sign;
					// sendReq hands the request to the WeChat SDK, and no code in this dialog
					// receives its reply.
					iwxapi.sendReq(req);
				}

				// onFail is empty, so a failed order request leaves the dialog as it was and shows
				// nothing.
				@Override
				public void onFail(String error) {

				}
			});
		}
	}

	/**
	 * Same flow as wechatPay up to the server call. The reply is parsed as PayParameters, and the
	 * actual payment runs on a new thread.
	 */
	public void aliPayData(final String amount, final String cid) {
		if (!TextUtils.isEmpty(amount)) {
			UserModel.getInstance().getPayRecharge(cid, UserModel.getInstance().getLoginInfo().uid, UserModel.getInstance().getLoginInfo().sign, amount, "1", "1", new IUserModel.OnPayRechargeCallback() {
				@Override
				public void onSucceed(String response) {
					Gson gson = new Gson();
					PayParameters payParameters = gson.fromJson(response, PayParameters.class);
					// request_var is the order string passed unchanged to PayTask.pay.
					final String orderInfo = payParameters.request_var;
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(context);
							// PayTask.pay blocks until the payment flow returns its result string.
							String result = alipay.pay(orderInfo, true);
							// what = 1 is the only case mHandler handles; the result string
							// travels in obj.
							Message msg = new Message();
							msg.what = 1;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					// 必须异步调用
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}

				@Override
				public void onFail(String error) {

				}
			});
		}
	}
}
