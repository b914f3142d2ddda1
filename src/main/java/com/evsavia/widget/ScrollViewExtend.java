/*
 * A NestedScrollView that stops intercepting a gesture once its summed horizontal travel exceeds
 * its vertical travel. Horizontal swipes then reach child views, and all other cases go to
 * NestedScrollView's own logic.
 */
package com.evsavia.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollViewExtend extends NestedScrollView {
    /**
     * Travel totals for the current gesture, reset on each ACTION_DOWN, plus the last seen pointer
     * position.
     */
    private float xDistance, yDistance, xLast, yLast;

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // Absolute steps add up, so back-and-forth counts. For example, moves of (+10,+3)
                // then (-8,+2) give x 18 and y 5, so the move is not intercepted.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // 横向滑动时不拦截，交给子View处理
                if (xDistance > yDistance) {
                    return false;
                }
        }
        // Down events, other actions and moves that are mostly vertical use the normal scroll
        // interception.
        return super.onInterceptTouchEvent(ev);
    }
}
