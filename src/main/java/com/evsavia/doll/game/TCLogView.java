package com.evsavia.doll.game;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Overlay text of TCVideoView: lists the keys and values of the player's status and event bundles.
 */
public class TCLogView extends TextView {

    public TCLogView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
    }

    public void clearLog() {
        setText("");
    }

    public void setLogText(Bundle status, Bundle event, int place) {
        StringBuilder sb = new StringBuilder();
        for (Bundle b : new Bundle[]{status, event}) {
            if (b == null) continue;
            for (String key : b.keySet()) sb.append(key).append(": ").append(b.get(key)).append('\n');
        }
        setText(sb);
    }
}
