/*
 * Shows a prompt over GameRoomActivity with a 10-second countdown; when time runs out or the
 * cancel button is tapped it calls quxiaoyuyue on the activity, and the continue button calls
 * quxiaoquxiaoyuyue instead. onCreate wires the views and buttons, and show() starts the timer, so
 * the timer exists only once the dialog has been shown. The context passed in must be a
 * GameRoomActivity, or each of these calls fails with ClassCastException.
 */
package com.evsavia.doll.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.evsavia.doll.R;
import com.evsavia.doll.game.GameRoomActivity;

//取消预约的对话框，倒计时结束后自动取消预约
public class CancelDialog extends Dialog {
    /**
     * Cast to GameRoomActivity by the timer and by both buttons, so other activities cannot host
     * this dialog.
     */
    public Activity context;
    //倒计时
    private CountDownTimer countDownTimer;
    private CountDownTimer timer;
    private TextView tvDialogContinue;
    private TextView time;

    public CancelDialog(Activity context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;

    }

    public CancelDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;

    }

    public CancelDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;

    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate on first show, so the time view is bound before the timer
        // below can tick.
        super.show();
        //倒计时执行方法
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 9,400 ms left shows 9.
                time.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                ((GameRoomActivity)context).quxiaoyuyue();
                dismiss();


            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(context, R.layout.dialog_cancel, null);
        setContentView(view);

        tvDialogContinue = view.findViewById(R.id.tv_dialog_continue);
        time = view.findViewById(R.id.time);

        setCanceledOnTouchOutside(false);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps for one second.
                v.setClickable(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 1000);
                ((GameRoomActivity)context).quxiaoyuyue();
                // Stopping the timer keeps onFinish from calling quxiaoyuyue a second time after
                // dismissal.
                countDownTimer.cancel();
                dismiss();


            }
        });
        tvDialogContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDialogContinue.setClickable(false);
                tvDialogContinue.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvDialogContinue.setClickable(true);
                    }
                }, 1000);
                ((GameRoomActivity) context).quxiaoquxiaoyuyue();
                // Without this cancel, onFinish would still fire later and call quxiaoyuyue
                // despite the continue choice.
                countDownTimer.cancel();
                dismiss();
            }
        });


    }
}
