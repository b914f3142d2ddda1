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
    private TextView viewById;
    private ImageView ll_pic;
    private String id;
    private TextView message;
    private CountDownTimer timer;
    private int type;
    private RoomSocketMan.PopupBean data;


    public WeeksCardDialog(Activity context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public WeeksCardDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public WeeksCardDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener o) {
        super(context, cancelable, o);
        this.context = context;
    }

    public void setBackground(String url) {
        Glide.with(getContext()).load(url).into(ll_pic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_registration, null);
        setContentView(view);
        viewById = view.findViewById(R.id.dialog_tv_pay);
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
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:
                        Intent i = new Intent(getContext(), PayActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(i);
                        break;
                    case 2:
                        Intent i2 = new Intent(getContext(), GameRoomActivity.class);
                        i2.putExtra("id", data.item_idX);
                        i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(i2);
                        break;
                    case 3:
                        Intent i3 = new Intent(getContext(), ReplacePayActivity.class);
                        i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(i3);
                        break;
                    case 4:
                        Intent i4 = new Intent(getContext(), WebActivity.class);
                        i4.putExtra("url", data.url);
                        i4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(i4);
                        break;
                }

                dismiss();
            }
        });
    }

    public void setText(String s) {
        message.setText(s);
    }

    public void setData(RoomSocketMan.PopupBean i) {
        data = i;
        type = data.action;
    }
}
