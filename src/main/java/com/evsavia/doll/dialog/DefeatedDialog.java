/*
 * Asks after a missed grab whether to play again, with a 10-second countdown shown on the continue
 * button. Continue calls continueGame on the host GameRoomActivity; cancel, or letting the
 * countdown end, calls quit. show() starts the timer after onCreate has bound the button, and each
 * button stops the timer first so onFinish cannot call quit after the user has chosen.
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

//未抓中娃娃后是否再来一局的对话框
public class DefeatedDialog extends Dialog {
    /**
     * Must be a GameRoomActivity; every action casts it.
     */
    public Activity context;
    private CountDownTimer timer;
    private TextView tvDialogContinue;


    public DefeatedDialog(Activity context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;

    }

    public DefeatedDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;

    }

    public DefeatedDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;

    }

    @Override
    public void show() {
        super.show();
        //倒计时执行方法
        timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds left are truncated, so 9,600 ms puts (9) after the label.
                tvDialogContinue.setText("再来一局(" + millisUntilFinished / 1000 + ")");

            }

            @Override
            public void onFinish() {
                // Restores the plain label before quitting.
                tvDialogContinue.setText("再来一局");
                ((GameRoomActivity) context).quit();
                dismiss();

            }
        };
        // A new timer is built on each show().
        timer.start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_grab_defeated, null);
        setContentView(view);
        tvDialogContinue = view.findViewById(R.id.tv_dialog_continue);

        setCanceledOnTouchOutside(false);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopped before quit so onFinish cannot call quit a second time.
                timer.cancel();
                // Ignores further taps for one second.
                v.setClickable(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 1000);
                ((GameRoomActivity) context).quit();
                dismiss();

            }
        });
        tvDialogContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping here keeps the countdown from calling quit after continueGame.
                timer.cancel();
                v.setClickable(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 1000);
                ((GameRoomActivity) context).continueGame();
                dismiss();
            }
        });

    }
}
