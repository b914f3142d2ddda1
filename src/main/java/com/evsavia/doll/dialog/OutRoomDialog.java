/*
 * A confirmation dialog for leaving a game room. The cancel view only dismisses. The continue view
 * calls outRoom on the host activity and then dismisses. The Activity passed in must be a
 * GameRoomActivity, because the continue handler casts it.
 */
package com.evsavia.doll.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.evsavia.doll.R;
import com.evsavia.doll.game.GameRoomActivity;

public class OutRoomDialog extends Dialog {
	public Activity context;

	public OutRoomDialog(Activity context) {
		// The one-argument constructor applies ActionSheetDialogStyle; the others let the caller
		// choose the theme or the cancel behaviour.
		super(context, R.style.ActionSheetDialogStyle);
		this.context = context;
	}

	public OutRoomDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public OutRoomDialog(Activity context, boolean cancelable,
						OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(context, R.layout.dialog_out_room, null);
		
		this.setContentView(v);

		tvContinue = v.findViewById(R.id.tv_dialog_continue);
		time = v.findViewById(R.id.time);
		// 设置触摸对话框意外的地方取消对话框
		this.setCanceledOnTouchOutside(false);
		v.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// The cast runs at click time, not at construction, so a host of another type only fails
		// when this view is tapped.
		tvContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((GameRoomActivity) context).outRoom();


				dismiss();
			}
		});

	}
	
	
	
	
	
	private TextView tvContinue;
	private CountDownTimer timer;
	private CountDownTimer countDownTimer;
	private TextView time;


}
