// Stand-in for the Tencent LiteAV video view: an empty FrameLayout.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * onDestroy and the log methods do nothing here.
     */
    public void onDestroy() {
    }

    public void disableLog(boolean disable) {
    }

    public void clearLog() {
    }

    public void setLogText(Bundle status, Bundle event, int level) {
    }
}
