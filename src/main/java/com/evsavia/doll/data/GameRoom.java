/*
 * Game room list entry parsed by Gson; JSON keys such as id, did, status, thumb, spend and the two
 * stream keys are mapped to clearer Java field names.
 */
package com.evsavia.doll.data;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏列表
 */

public class GameRoom {
    /**
     * id : 1
     * did : 1
     * status : 1
     * title : 小猪佩奇
     * icon : 图片地址
     * device_id : 设备id
     * price : 消耗的积分
     */

    @SerializedName(value = "id")
    public String roomId;
    @SerializedName(value = "did")
    public String dollId;
    @SerializedName(value = "status")
    public int state;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "thumb")
    public String icon;
    @SerializedName(value = "device_id")
    public String deviceId;
    /**
     * The JSON key spend fills price and is kept as a string.
     */
    @SerializedName(value = "spend")
    public String price;
    /**
     * Left and right stream addresses.
     */
    @SerializedName(value = "stream_left")
    public String left;
    @SerializedName(value = "stream_right")
    public String right;

    /**
     * group_id has no annotation, so it is matched by its own name.
     */
    public String group_id;

    @Override
    public String toString() {
        // Prints every field except group_id, e.g. GameRoom{roomId='1', dollId='1', state=1, ...}.
        return "GameRoom{" +
                "roomId='" + roomId + '\'' +
                ", dollId='" + dollId + '\'' +
                ", state=" + state +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", price='" + price + '\'' +
                ", left=" + left +
                ", right=" + right +
                '}';
    }
}
