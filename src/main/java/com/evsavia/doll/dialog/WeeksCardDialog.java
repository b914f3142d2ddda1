/*
 * Popup dialog that shows a server-supplied background image and message. Tapping the action
 * button opens the screen chosen by the popup's action code, then closes the dialog. Views are
 * looked up in onCreate, which runs on the first show(), so setText and setBackground only work
 * after the dialog has been shown. setData stores the popup and its action code for the button
 * handler.
 */
package com.evsavia.doll.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsavia.doll.R;
import com.evsavia.doll.data.RoomSocketMan;
import com.evsavia.doll.game.GameRoomActivity;
import com.evsavia.doll.pay.PayActivity;
import com.evsavia.doll.pay.ReplacePayActivity;
import com.evsavia.doll.utils.DensityUtil;
import com.evsavia.doll.web.WebActivity;

public class WeeksCardDialog extends Dialog {

    public Activity context;
    private TextView tvPay;
    private ImageView ll_pic;
    private String id;
    private TextView message;
    private CountDownTimer timer;
    private int type;
    private RoomSocketMan.PopupBean data;


    /**
     * The three constructors differ only in how the Dialog theme and cancel behaviour are set;
     * each keeps the Activity for inflating the layout.
     */
    public WeeksCardDialog(Activity context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public WeeksCardDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public WeeksCardDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public void setBackground(String url) {
        // Glide loads the image asynchronously into ll_pic, which stays null until onCreate has
        // run.
        Glide.with(getContext()).load(url).into(ll_pic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_registration, null);
        setContentView(view);
        tvPay = view.findViewById(R.id.dialog_tv_pay);
        ll_pic = view.findViewById(R.id.ll_pic);
        message = view.findViewById(R.id.message);

        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        //修改dialog的位置
        params.y = -DensityUtil.getScreenHeight(getContext()) / 7;
        win.setAttributes(params);
        setCanceledOnTouchOutside(false);

        //关闭dialog
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type comes from setData and stays 0 if setData was never called; then no case
                // matches and the tap only dismisses. Codes 2 and 4 read data.itemId and data.url,
                // so setData must come before the tap for them.
                switch (type) {
                    case 1:
                        Intent payIntent = new Intent(getContext(), PayActivity.class);
                        payIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(payIntent);
                        break;
                    case 2:
                        Intent roomIntent = new Intent(getContext(), GameRoomActivity.class);
                        roomIntent.putExtra("id", data.itemId);
                        roomIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(roomIntent);
                        break;
                    case 3:
                        Intent replacePayIntent = new Intent(getContext(), ReplacePayActivity.class);
                        replacePayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(replacePayIntent);
                        break;
                    case 4:
                        Intent webIntent = new Intent(getContext(), WebActivity.class);
                        webIntent.putExtra("url", data.url);
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(webIntent);
                        break;
                }

                // Runs after every tap, whether or not an activity was started.
                dismiss();
            }
        });
    }

    public void setText(String s) {
        message.setText(s);
    }

    public void setData(RoomSocketMan.PopupBean popup) {
        data = popup;
        // The whole popup is kept because the button handler needs itemId and url as well as the
        // action code.
        type = data.action;
    }
}
