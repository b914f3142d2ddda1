/*
 * A result popup for one player. The caller sets a RoomSocketMan with setData and an int with
 * setResult, then calls show. onCreate inflates the layout, lifts the window and wires two views
 * that both just dismiss. show then picks the background from the result and fills in the nickname
 * and avatar from the stored data. Both setters must run before show, because show reads data and
 * result directly.
 */
package com.evsavia.doll.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsavia.doll.R;
import com.evsavia.doll.data.RoomSocketMan;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.utils.DensityUtil;

public class FlightDialog extends Dialog {
	public Activity context;
	private LinearLayout jia;
	private TextView tv_amount;
	private TextView tv_name;
	private ImageView avater;
	private int amount;

	public FlightDialog(Activity context) {
		super(context, R.style.DialogStyle);
		this.context = context;
	}

	public FlightDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public FlightDialog(Activity context, boolean cancelable,
						OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	public void show() {
		// On the first call, super.show() runs onCreate, so jia, tv_name and avater are bound
		// before the lines below use them.
		super.show();
		// A result of exactly 3 selects the dfcg background. Any other value selects dfsb,
		// including the default 0 when setResult was never called.
		if (result == 3){
			jia.setBackground(getContext().getResources().getDrawable(R.drawable.dfcg));
		}else {
			jia.setBackground(getContext().getResources().getDrawable(R.drawable.dfsb));
		}

		tv_name.setText(data.player_nickname);
		// The URL is the configured base image URL joined directly to player_avatar, with no
		// separator added.
		Glide.with(getContext()).load(ConfigModel.getInstance().getBaseImageUrl() + data.player_avatar).into(avater);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(context, R.layout.dialog_daifeijg, null);
		this.setContentView(v);

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Offsets the window by minus a seventh of the screen height, using integer division: a
		// 1920-pixel screen gives lp.y = -274.
		lp.y =  -DensityUtil.getScreenHeight(getContext())/7;
		dialogWindow.setAttributes(lp);

		// 设置触摸对话框意外的地方取消对话框
		this.setCanceledOnTouchOutside(false);

		jia = v.findViewById(R.id.ll_jia);
		v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		tv_amount = v.findViewById(R.id.amount);
		tv_name = v.findViewById(R.id.amounta);
		avater = v.findViewById(R.id.avater);

		v.findViewById(R.id.bugenzhu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}





	private CountDownTimer timer;
	private String id;
	private CountDownTimer countDownTimer;
	private TextView time;
	private RoomSocketMan data;
	private TextView tvPay;

    public void setData(RoomSocketMan data) {
		this.data = data;
	}

	private String avatar;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	private int result;

	public void setResult(int result) {
		this.result = result;
	}
}
