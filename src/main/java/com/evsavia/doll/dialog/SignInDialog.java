/*
 * Dialog using DialogStyle that inflates its layout in onCreate and fills it from a popup bean in
 * setData. Both the close control and the pay button only dismiss it. Because the image and text
 * views are assigned in onCreate, which Dialog runs on first show or create, setData must come
 * after that.
 */
package com.evsavia.doll.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsavia.doll.R;
import com.evsavia.doll.data.RoomSocketMan;
import com.evsavia.doll.model.imp.ConfigModel;

/**
 * 签到弹窗（popup type 9）：显示图片和文字
 */
public class SignInDialog extends Dialog {

    /**
     * The Activity passed in; onCreate inflates the layout with it.
     */
    public Activity context;
    private ImageView ll_pic;
    private TextView message;

    public SignInDialog(Activity context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_registration, null);
        setContentView(view);
        ll_pic = view.findViewById(R.id.ll_pic);
        message = view.findViewById(R.id.message);
        // Touching outside no longer closes the dialog, while the back key still cancels it
        // because the dialog stays cancelable.
        setCanceledOnTouchOutside(false);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.close).setOnClickListener(close);
        view.findViewById(R.id.dialog_tv_pay).setOnClickListener(close);
    }

    public void setData(RoomSocketMan.PopupBean data) {
        // The URL joins base and pic with a slash: base B with pic a.png loads B/a.png into the
        // image view.
        Glide.with(getContext()).load(ConfigModel.getInstance().getBaseImageUrl() + "/" + data.pic).into(ll_pic);
        message.setText(data.message);
    }
}
