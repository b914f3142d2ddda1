/*
 * Extends TXCloudVideoView so that its log calls drive a TCLogView child. That child is created in
 * the two-argument constructor, which the one-argument constructor also reaches. disableLog(true)
 * hides the overlay and disableLog(false) shows it, while clearLog and setLogText pass straight
 * through, so the overlay appears only after disableLog(false).
 */
package com.evsavia.doll.game;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TCVideoView extends TXCloudVideoView {
    private TCLogView mTXLogView;
    public TCVideoView(Context context) {
        this(context,null);
    }

    public TCVideoView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // The overlay fills the view and starts hidden.
        mTXLogView = new TCLogView(context);
        addView(mTXLogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTXLogView.setVisibility(View.GONE);
    }

    @Override
    public void disableLog(boolean disable){
        if (disable) mTXLogView.setVisibility(View.GONE);
        else mTXLogView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearLog(){
        mTXLogView.clearLog();
    }

    @Override
    public void setLogText(Bundle status, Bundle event,int place){
        mTXLogView.setLogText(status,event,place);
    }
}
