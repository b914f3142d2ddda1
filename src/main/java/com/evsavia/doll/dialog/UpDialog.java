/*
 * Offers an app update described by an UpAppData. initView shows the info text, wires the close
 * and update views and blocks the back key. The update view disables itself and starts an OkGo
 * download of update_url, writing the percentage into the info text. On success it opens the
 * package installer for the downloaded file; on error it re-enables the view. The close view
 * dismisses and then calls the listener set through setDismissLis.
 */
package com.evsavia.doll.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.evsavia.doll.R;
import com.evsavia.doll.data.UpAppData;

import java.io.File;

public class UpDialog extends Dialog implements View.OnClickListener {
	public Context context;
	private UpAppData upAppData;
	private TextView update_info;
	public View confirm;
	public View cancel;
	private TextView content;
	private TextView tv_update_info;
	private LinearLayout layout_update_info;
	private ProgressBar progressBar;
	private View go2update;
	private int type;

	public UpDialog(Context context, UpAppData upAppData) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.upAppData = upAppData;
	}

	/**
	 * initView reads upAppData, which only the first constructor sets, so a dialog built here
	 * needs upAppData before it is shown.
	 */
	public UpDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(context, R.layout.dialog_update, null);
		this.setContentView(v);
		initView(v);
	}

	private void initView(View view) {
		update_info = view.findViewById(R.id.update_info);
		// Each '*' in info becomes a line break.
		update_info.setText(upAppData.info.replace("*", "\n"));

		view.findViewById(R.id.dialog_close).setOnClickListener(this);
		go2update = view.findViewById(R.id.go2update);
		go2update.setOnClickListener(this);

		// Swallow the back key so the dialog can't be dismissed with it
		this.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the back key's events; any other key returns false and
				// gets the default handling.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_close:
				dismiss();
				// Called right after dismiss with no null check, so setDismissLis must have been
				// called before the close view is tapped.
				onDismissLis.onDismissLis();
				break;
			case R.id.go2update:
				// Disabling the view keeps a second tap from starting a parallel download; onError
				// turns it back on so the user can retry.
				go2update.setEnabled(false);
				doUpdate();
				break;
			default:
				break;
		}
	}

	private void doUpdate() {
		// The request sends a fixed channel query parameter with the download.
		OkGo.<File>get(upAppData.update_url)
				.params("channel",
						"quanminzhuawawa1")
				.execute(new FileCallback() {
					@Override
					public void onSuccess(Response<File> response) {
						installApk(response.body());
					}

					@Override
					public void downloadProgress(Progress progress) {
						super.downloadProgress(progress);
						// fraction runs from 0 to 1, and the int cast truncates, so 0.456 shows as
						// 45%.
						update_info.setText("正在升级" + (int)(progress.fraction * 100) + "%");
					}

					@Override
					public void onError(Response<File> response) {
						super.onError(response);
						go2update.setEnabled(true);
					}
				});
	}

	private void installApk(File apk) {
		// Returns without action if the downloaded file does not exist.
		if (!apk.exists()) return;

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work from a plain Context, which the constructors accept
		// instead of requiring an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apk.toString()), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private void notificationDown() {
	}

	private OnDismissLis onDismissLis;
	public void setDismissLis(OnDismissLis onDismissLis){
		this.onDismissLis = onDismissLis;
	}
	/**
	 * Only the close view's click handler calls this callback.
	 */
	public interface OnDismissLis{
		void onDismissLis();
	}
}
