/*
 * Points list entry parsed by Gson; title, points, time, catch flag, icon and type map to JSON
 * keys through SerializedName.
 */
package com.evsavia.doll.data;

import com.google.gson.annotations.SerializedName;

/**
 * 积分列表
 */

public class DollPoint {
    /**
     * 标题
     */
    @SerializedName("title")
    public String title;
    /**
     * 积分数目
     */
    @SerializedName("integral")
    public int integral;
    /**
     * 时间
     */
    @SerializedName("create_time")
    public long time;
    /**
     * 是否有抓取
     */
    @SerializedName("is_catch")
    public int isCatch;
    /**
     * 图标
     */
    @SerializedName("thumb")
    public String icon;

    /**
     * type is a numeric code and typeDesc is its text label.
     */
    @SerializedName("type")
    public int type;

    @SerializedName("type_desc")
    public String typeDesc;
    /**
     * 数量
     */
    public int amount;
    /**
     * 状态 status 0 换出 1 转换
     */
    public int state;
}
