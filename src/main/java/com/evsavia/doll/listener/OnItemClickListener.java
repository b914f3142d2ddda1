/*
 * Callback for a tap on a list item, passing the tapped view and its position.
 */
package com.evsavia.doll.listener;

import android.view.View;

/**
 * 条目点击接口
 */

public interface OnItemClickListener {

    void onItemClick(View view, int position);

}
