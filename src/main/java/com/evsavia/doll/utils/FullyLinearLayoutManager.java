/*
 * Vertical LinearLayoutManager subclass that only forwards the context constructor and adds no
 * behaviour of its own.
 */
package com.evsavia.doll.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在滚动布局里的列表：RecyclerView 自动测量出全部条目的高度
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
