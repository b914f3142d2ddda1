/*
 * A benefit dialog that shows a bundled mipmap image. Its button closes the dialog and opens
 * GameRoomActivity for the room id given to the first constructor, asking for a result back to the
 * host. Without an id, the button shows a toast instead.
 */
package com.evsavia.doll.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsavia.doll.R;
import com.evsavia.doll.game.GameRoomActivity;
import com.evsavia.doll.utils.ToastUtils;

public class RegistrationBenefitsDialog extends Dialog {
	public Activity context;

	/**
	 * Only this constructor stores id; with the other two, id stays null and the button always
	 * takes the toast branch.
	 */
	public RegistrationBenefitsDialog(Activity context, String id) {
		super(context, R.style.DialogStyle);
		this.context = context;
		this.id = id;
	}

	public RegistrationBenefitsDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public RegistrationBenefitsDialog(Activity context, boolean cancelable,
						OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	/**
	 * ll_pic is bound only in onCreate, so this must be called after the dialog has been shown at
	 * least once.
	 */
	public void setBackground(Drawable image){
		ll_pic.setBackground(image);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(context, R.layout.dialog_registration, null);
		this.setContentView(v);

		tvPay = v.findViewById(R.id.dialog_tv_pay);
		ll_pic = v.findViewById(R.id.ll_pic);
		Glide.with(getContext()).load(R.mipmap.registration_benefits).into(ll_pic);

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
				// dismiss has already run, so the dialog closes whether or not a room opens;
				// isEmpty treats null and "" alike.
				if (TextUtils.isEmpty(id)){
					ToastUtils.showToast(getContext(), "没有指定房间");
				}else {
					Intent intent = new Intent(context, GameRoomActivity.class);
					intent.putExtra("id", id);
					// Request code 0 routes the room's result to the host Activity's
					// onActivityResult.
					context.startActivityForResult(intent, 0);
				}
			}
		});
	}

	private TextView tvPay;
	private CountDownTimer timer;

	private ImageView ll_pic;

	private String id;

}
