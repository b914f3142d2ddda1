/*
 * One coin bill entry parsed by Gson from the keys from, create_time, amount, mark and info.
 */
package com.evsavia.doll.data;

import com.google.gson.annotations.SerializedName;

/**
 * 账单
 */

public class DollcoinBill {


    /**
     * uid : 122
     * create_time : 1525999150
     * from : 充值
     * mark : 1
     * amount : 1.00
     * balance : 16.00
     */
    @SerializedName(value = "from")
    public String from;
    /**
     * create_time is parsed into a long.
     */
    @SerializedName(value = "create_time")
    public long time;
    @SerializedName(value = "amount")
    public int amount;
    @SerializedName(value = "mark")
    public String mark;
    @SerializedName(value = "info")
    public String msg;

    /**
     * Lists every field for logging, e.g. DollcoinBill{from='充值', time=1525999150, amount=1,
     * mark='1', msg='null'} when info is missing.
     */
    @Override
    public String toString() {
        return "DollcoinBill{" +
                "from='" + from + '\'' +
                ", time=" + time +
                ", amount=" + amount +
                ", mark='" + mark + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
