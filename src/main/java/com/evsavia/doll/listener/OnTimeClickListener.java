package com.evsavia.doll.listener;

import com.evsavia.doll.data.RoomSocketMan;

/**
 * 时间点击接口
 */

public interface OnTimeClickListener {

    /**
     * Passes the seconds left on the offer's countdown (0 when it ends) with its popup.
     */
    void onTimeClick(int position, RoomSocketMan.PopupBean popupBean);
}
