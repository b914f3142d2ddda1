/*
 * Shows the message string given to the first constructor. The close view and the dialog_tv_pay
 * button both only dismiss it.
 */
package com.evsavia.doll.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.evsavia.doll.R;

public class SignBenefitsDialog extends Dialog {
	public Activity context;

	public SignBenefitsDialog(Activity context, String message) {
		super(context, R.style.ActionSheetDialogStyle);
		this.context = context;
		this.message = message;
	}

	public SignBenefitsDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public SignBenefitsDialog(Activity context, boolean cancelable,
						OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(context, R.layout.dialog_sign, null);
		this.setContentView(v);

		// The message view is filled once here, so a later change to the text needs a new dialog;
		// the other two constructors never set message.
		tvPay = v.findViewById(R.id.dialog_tv_pay);
		((TextView)v.findViewById(R.id.message)).setText(message);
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
				dismiss();
			}
		});
	}

	private TextView tvPay;
	private CountDownTimer timer;
	private String message;
}
