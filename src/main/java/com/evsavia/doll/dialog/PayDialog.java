/*
 * Prompts the user to top up. The pay view closes the dialog and starts PayActivity from the
 * stored Activity, while the close view only dismisses. Outside taps are ignored.
 */
package com.evsavia.doll.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.evsavia.doll.R;
import com.evsavia.doll.pay.PayActivity;

public class PayDialog extends Dialog {
	public Activity context;

	public PayDialog(Activity context) {
		// The one-argument constructor applies DialogStyle; the other two take the theme or the
		// cancel settings from the caller.
		super(context, R.style.DialogStyle);
		this.context = context;
	}

	public PayDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public PayDialog(Activity context, boolean cancelable,
							OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(context, R.layout.dialog_pay, null);
		this.setContentView(v);

		tvPay = v.findViewById(R.id.dialog_tv_pay);

		// 设置触摸对话框意外的地方取消对话框
		this.setCanceledOnTouchOutside(false);

		v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tvPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss runs before startActivity, so the dialog is already gone when the user
				// returns from PayActivity.
				dismiss();

				Intent intent = new Intent(context, PayActivity.class);
				context.startActivity(intent);
			}
		});
	}

	private TextView tvPay;
	private CountDownTimer timer;

}
