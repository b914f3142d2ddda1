/*
 * Shows a message with confirm and cancel buttons; cancel only dismisses, while confirm is exposed
 * without a listener so the caller can attach one.
 */
package com.evsavia.doll.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evsavia.doll.R;

//确认提示对话框
public class ConfirmDialog extends Dialog {
    public Activity context;
    /**
     * Assigned in onCreate, so it stays null until the dialog is first shown; set its listener
     * after show().
     */
    public View confirm;
    public View cancel;
    private TextView content;
    /**
     * Set only by the message constructor; with the other constructors it stays null and the
     * content view shows no text.
     */
    private String message;

    public ConfirmDialog(Activity context, String message) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.message = message;
    }

    public ConfirmDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;

    }

    public ConfirmDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_confirm, null);
        setContentView(view);
        // 获取当前Activity所在的窗体
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is the display width minus 300 pixels and height is a third of the width, so a
        // 1080 px display gives 780 by 360.
        params.width = display.getWidth() - 300;
        //固定dialog比例
        params.height = display.getWidth() / 3;
        getWindow().setAttributes(params);
        content = view.findViewById(R.id.content);
        content.setText(message);
        // Touches outside are ignored, but the back key can still cancel.
        setCanceledOnTouchOutside(false);
        cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm = view.findViewById(R.id.confirm);


    }
}
