/*
 * Playback screen: onCreate wires the back control to finish, shows the description only when text
 * was passed, and starts the video at once. onDestroy stops playback.
 */
package com.evsavia.doll.game;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;

/**
 * Plays the recording given as extra "path" (a local file or a URL) and shows extra "descmsg" when it is not empty.
 */
public class TCVideoPreviewActivity extends BaseActivity {
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        findViewById(R.id.tv_video_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String desc = getIntent().getStringExtra("descmsg");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, and in either
        // case the view keeps its layout visibility.
        if (!TextUtils.isEmpty(desc)) {
            TextView tvDesc = findViewById(R.id.tv_video_preview_desc);
            tvDesc.setText(desc);
            tvDesc.setVisibility(View.VISIBLE);
        }
        mVideoView = findViewById(R.id.vv_video_preview);
        // VideoView accepts both a file path and a URL string here.
        mVideoView.setVideoPath(getIntent().getStringExtra("path"));
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy so the player does not outlive the screen.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
