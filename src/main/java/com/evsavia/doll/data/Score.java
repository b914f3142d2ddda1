/*
 * Maps one score entry from JSON with Gson, renaming catch_status to state, type_desc to des,
 * thumb to avater, create_time to time and amount to num.
 */
package com.evsavia.doll.data;

import com.google.gson.annotations.SerializedName;

public class Score {
    //原名称
    @SerializedName(value = "title")
    public String title;
    //商品退出状态
    @SerializedName(value = "catch_status")
    public int state;
    //类型说明
    @SerializedName(value = "type_desc")
    public String des;
    @SerializedName(value = "thumb")
    public String avater;
    @SerializedName(value = "create_time")
    public long time;
    @SerializedName(value = "amount")
    public String num;

    public String type;

    public int is_catch;
}
