package com.evsavia.doll.listener;

import com.evsavia.doll.data.RoomSocketMan;

/**
 * 时间点击接口
 */

public interface OnTimeClickListener {

    /**
     * Passes the tapped position together with its RoomSocketMan.PopupBean entry.
     */
    void onTimeClick(int position, RoomSocketMan.PopupBean popupBean);
}
