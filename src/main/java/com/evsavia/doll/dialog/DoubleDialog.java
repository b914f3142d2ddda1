/*
 * Offers a paid extra play in one of two modes chosen by whether setData was called. Without data
 * it shows the user's own name and the avatar from setAvatar, and its button calls
 * DollModel.getDouble; with data it shows the other player's name and avatar from the socket
 * message and calls DollModel.getBuy with that message's game_catch_id. setData, setAmount and
 * setAvatar must run before show(), which reads them. A 5-second countdown closes the dialog with
 * no request if the user does nothing.
 */
package com.evsavia.doll.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsavia.common.utils.DisplayUtil;
import com.evsavia.doll.R;
import com.evsavia.doll.data.RoomSocketMan;
import com.evsavia.doll.model.IDollModel;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.DollModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.utils.DensityUtil;
import com.evsavia.doll.utils.ToastUtils;

public class DoubleDialog extends Dialog {
    /**
     * did and item_id come only from the first constructor; the others leave them null for both
     * requests.
     */
    private String did;
    private String item_id;
    public Activity context;
    /**
     * Shown as the coin cost; stays 0 unless setAmount is called.
     */
    private int amount;
    private CountDownTimer timer;
    private TextView cancel;
    /**
     * Null selects the getDouble mode; non-null selects the getBuy mode and supplies the name and
     * avatar.
     */
    private RoomSocketMan data;
    private CountDownTimer countDownTimer;
    private TextView genzhu;
    private LinearLayout jia;
    private TextView tv_name;
    private TextView tv_amount;
    private String avatar;
    private ImageView avater;

    public DoubleDialog(Activity context, String did, String item_id) {
        super(context, R.style.DialogStyle);
        this.did = did;
        this.item_id = item_id;
        this.context = context;
    }

    public DoubleDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;

    }

    public DoubleDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;

    }

    @Override
    public void show() {
        super.show();
        if (data != null) {
            jia.setBackground(getContext().getResources().getDrawable(R.drawable.jiamai));
            tv_name.setText(data.player_nickname);
            // Avatars are paths joined onto ConfigModel's base image URL.
            Glide.with(getContext()).load(ConfigModel.getInstance().getBaseImageUrl() + data.player_avatar).into(avater);
            tv_amount.setText("上车消耗:" + amount + "币");
        } else {
            Glide.with(getContext()).load(ConfigModel.getInstance().getBaseImageUrl() + avatar).into(avater);
            // Reads the nickname from the logged-in user, so getLoginInfo must not return null
            // here.
            tv_name.setText(UserModel.getInstance().getLoginInfo().nickname);
            tv_amount.setText("双击金额:" + amount + "币");
        }
//倒计时
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 3,800 ms left shows (3) on the button.
                genzhu.setText("("+millisUntilFinished / 1000+ ")");

            }

            @Override
            public void onFinish() {
                // Timeout closes the dialog without sending any request.
                dismiss();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_jiazhu, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Offsets the window on the y axis by a seventh of the screen height, e.g. -274 for a 1920
        // px screen.
        lp.y= -DensityUtil.getScreenHeight(getContext()) / 7;
        // Evaluated left to right with integer division: for a 2000 px screen, 2000/3=666,
        // *2=1332, *600=799200, /900=888 px wide.
        lp.width = DensityUtil.getScreenHeight(getContext()) / 3*2*600 / 900;//宽度按高度的600:900比例
        lp.height = DensityUtil.getScreenHeight(getContext()) / 3 * 2;//高度为屏幕高度的2/3
        // A fraction of the window height sized for the text row; with height 1332 this is about
        // 177.6, truncated to 177 below.
        double height = (2.0 / 15) * lp.height;
        dialogWindow.setAttributes(lp);//设置dialog界面
        view.invalidate();
        setCanceledOnTouchOutside(false);
        // Found through the dialog, which works because setContentView has already run.
        View llTv = findViewById(R.id.ll_tv);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llTv.getLayoutParams();
        //要赋给父布局的宽和高董事谁父布局控件的换行字体大小一样，保证不穿帮
        linearParams.height = (int) height + DisplayUtil.dip2px(getContext(),5);
        llTv.setLayoutParams(linearParams);
        genzhu = view.findViewById(R.id.genzhu);
        jia = view.findViewById(R.id.ll_jia);
        tv_amount = view.findViewById(R.id.amount);
        tv_name = view.findViewById(R.id.amounta);
        avater = view.findViewById(R.id.avater);
        view.findViewById(R.id.bugenzhu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the timer keeps it from relabelling or dismissing the dialog later.
                countDownTimer.cancel();
                dismiss();
            }
        });
        genzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelled first so the countdown cannot close the dialog while the request is
                // pending.
                countDownTimer.cancel();
                // One request per dialog: the dialog closes when it answers.
                genzhu.setEnabled(false);
                if (data == null) {
                    DollModel.getInstance().getDouble(did, item_id, new IDollModel.OnDoubleCallback() {
                        @Override
                        public void onSucceed(String msg) {
                            ToastUtils.showToast(getContext(), "双击成功");
                            // Success and failure both close the dialog; failure shows the
                            // callback's message.
                            dismiss();

                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtils.showToast(getContext(), msg);
                            dismiss();

                        }
                    });
                } else {
                    // Sends the other player's game_catch_id along with did and item_id.
                    DollModel.getInstance().getBuy(data.game_catch_id, did, item_id, new IDollModel.OnDoubleCallback() {
                        @Override
                        public void onSucceed(String msg) {
                            ToastUtils.showToast(getContext(), "带飞成功");
                            dismiss();


                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtils.showToast(getContext(), msg);
                            dismiss();

                        }
                    });
                }
            }
        });


    }

    /**
     * Call before show(); show() reads it to pick the mode.
     */
    public void setData(RoomSocketMan data) {
        this.data = data;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
