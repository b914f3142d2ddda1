/*
 * Doll record from the exchange module, parsed by Gson with JSON keys renamed through
 * SerializedName, and Serializable so it can be passed between screens. The STATE constants hold
 * the exchange status codes 1 to 4.
 */
package com.evsavia.doll.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描   述: 兑换模块娃娃实体
 */

public class Doll implements Serializable {

    /**
     * 兑换的状态 状态（1定金 2等待寄出 3已寄出 4已转换）
     */
    public static final int STATE_DEPOSIT = 1;   //定金
    public static final int STATE_WAIT_SEND = 2;
    public static final int STATE_SENDED = 3;
    public static final int STATE_CONVERSION = 4;

    /**
     * 标题
     */
    @SerializedName(value = "title")
    public String name;
    /**
     * 图标
     */
    @SerializedName(value = "thumb")
    public String icon;

    @SerializedName(value = "is_show")
    public int isShow;
    /**
     * 所需积分
     */
    @SerializedName(value = "integral")
    public int integral;
    /**
     * 创建时间
     */
    @SerializedName(value = "create_time")
    public long createTime;
    /**
     * JSON did fills dollId, while id and record_id are separate keys.
     */
    @SerializedName(value = "did")
    public String dollId;
    @SerializedName(value = "number")
    public int number;
    /**
     * id
     */
    @SerializedName(value = "id")
    public String id;

    @SerializedName(value = "record_id")
    public String record_id;
    /**
     * receiveStatus, exchangeStatus and shipStatus are int codes taken as sent.
     */
    @SerializedName(value = "receive_status")
    public int receiveStatus;

    @SerializedName(value = "exchange_status")
    public int exchangeStatus;

    /**
     * receiveTime is a long, like createTime.
     */
    @SerializedName(value = "receive_time")
    public long receiveTime;

    /**
     * 是否属于加倍发货
     */
    public int is_double;
    /**
     * 发货
     */
    @SerializedName(value = "ship_status")
    public int shipStatus;

    /**
     * 当前娃娃的状态
     */
    public int state;
    /**
     * 邮箱寄往1 收货人收货2 快递给自己寄出3 快递寄到自己4
     */
    @SerializedName(value = "receive_type")
    public int receiveType;

    /**
     * uid has the same name in JSON and in Java.
     */
    @SerializedName(value = "uid")
    public String uid;

}
