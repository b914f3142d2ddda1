/*
 * A transparent loading dialog built through the static showDialog factory, which only creates and
 * configures it; the caller still has to call show and later dismiss.
 */
package com.evsavia.doll.dialog;

import android.app.Dialog;
import android.content.Context;

import com.evsavia.doll.R;

public class LoadDialog extends Dialog{
    public LoadDialog(Context context) {
        super(context);
    }

    public LoadDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 进度条
     */
    public static LoadDialog showDialog(Context context) {
        LoadDialog loadingDialog = new LoadDialog(context, R.style.transparentDialog);
        loadingDialog.setContentView(R.layout.view_loading);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Outside taps do not cancel it, and no cancel listener is attached.
        loadingDialog.setOnCancelListener(null);
        return loadingDialog;
    }
}
