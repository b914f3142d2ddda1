/*
 * Shows one image in an ImageScale-themed dialog. The image comes from the path given to the first
 * constructor, loaded with Glide in onCreate, and tapping the image closes the dialog.
 */
package com.evsavia.doll.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsavia.doll.R;

public class PictureDialog extends Dialog {
	public Activity context;
	private ImageView imageView;
	private String path;

	public PictureDialog(Activity context, String path) {
		super(context, R.style.ImageScale);
		this.context = context;
		this.path = path;
	}

	/**
	 * Only the first constructor sets path, so dialogs built with this one or the next have no
	 * image source set.
	 */
	public PictureDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public PictureDialog(Activity context, boolean cancelable,
						OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(context, R.layout.dialog_picture, null);
		this.setContentView(v);

		imageView = v.findViewById(R.id.iv);

		// path can be whatever Glide.load(String) accepts, such as a URL or a file path.
		Glide.with(getContext()).load(path).into(imageView);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private CountDownTimer timer;
	private CountDownTimer countDownTimer;
	private TextView time;
}
