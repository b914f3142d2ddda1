/*
 * Shows an app-update prompt whose text comes from an AppConfigResponse passed in the fragment
 * arguments under "update". The prompt either downloads and launches the installer or lets the
 * user close it. onCreateDialog reads the arguments, builds the window and wires the close and
 * update buttons in initView. The update button starts an OkGo file download: its progress
 * rewrites the info text and the downloaded file is handed to installApk. Closing finishes the
 * host activity when the update is forced, and otherwise dismisses and notifies the listener given
 * to setDismissLis.
 */
package com.evsavia.doll.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.evsavia.doll.R;
import com.evsavia.doll.response.AppConfigResponse;
import com.evsavia.doll.splash.SplashActivity;

import java.io.File;

public class UpdateDialog extends DialogFragment implements View.OnClickListener {

    private SplashActivity activity;
    private AppConfigResponse update;
    private LinearLayout layout_update_info;
    private int type;
    private TextView tv_update_now;
    private TextView tv_update_info;
    private ProgressBar progressBar;
    private OnDismissLis dismissLis;

    public UpdateDialog() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than SplashActivity. The stored reference is used to build the dialog, to finish on a
        // forced close and to start the installer.
        this.activity = (SplashActivity) activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);

        // update must be filled before initView, which reads update.version.info without a null
        // check, so the arguments have to carry "update".
        Bundle data = getArguments();
        if (data != null)
            update = data.getParcelable("update");

        initView(dialog);

        dialog.setCanceledOnTouchOutside(false);
        // Consuming KEYCODE_BACK, together with ignoring outside touches, leaves the close and
        // update buttons as the only ways out of the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        return dialog;
    }

    private TextView update_info;

    private void initView(Dialog dialog) {
        update_info = dialog.findViewById(R.id.update_info);
        // Each asterisk in the server text becomes a line break, so "Fix A*Fix B" shows on two
        // lines.
        update_info.setText(update.version.info.replace("*", "\n"));

        dialog.findViewById(R.id.dialog_close).setOnClickListener(this);

        // 点击立即更新
        go2update = dialog.findViewById(R.id.go2update);
        go2update.setOnClickListener(this);
    }

    private View go2update;
    private NotificationManager mNotificationManager; // 声明一个NotificationManager对象
    private NotificationCompat.Builder mBuilder;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                // is_update == 1 marks a forced update, where closing ends the splash activity
                // instead of letting startup continue. Any other value dismisses and calls
                // dismissLis, which must have been set before this tap.
                if (update.version.is_update == 1) {
                    activity.finish();
                } else {
                    dismiss();
                    dismissLis.onDismissLis();
                }
                break;
            case R.id.go2update:
                // Disabled so that repeated taps cannot start parallel downloads; only onError
                // turns it back on.
                go2update.setEnabled(false);
                doUpdate();
                break;
        }
    }

    private void doUpdate() {

        GetRequest request = OkGo.<File>get(update.update_url);
        request.params("channel", "quanminzhuawawa1");
        request.execute(new FileCallback() {

            @Override
            public void onSuccess(Response<File> response) {
                installApk(response.body());
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // fraction runs from 0 to 1 and the int cast truncates, so 0.427 shows as
                // "正在升级42%". This text replaces the release notes for the rest of the download.
                update_info.setText("正在升级" + (int) (progress.fraction * 100) + "%");
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                go2update.setEnabled(true);
            }
        });
    }

    private void installApk(File file) {
        if (!file.exists())
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + file.toString()),
                "application/vnd.android.package-archive");

        activity.startActivity(intent);
    }

    private void notificationDown() {

    }

    public void setDismissLis(OnDismissLis dismissLis) {
        this.dismissLis = dismissLis;
    }

    public interface OnDismissLis {
        void onDismissLis();
    }
}
