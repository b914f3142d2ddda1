/*
 * Maps one payment record from JSON with Gson; the names cross over: JSON amount fills money, JSON
 * money fills dollMoney, and dollCoin keeps its own name.
 */
package com.evsavia.doll.data;

import com.google.gson.annotations.SerializedName;

public class PayRecord {
    @SerializedName(value = "")
    public String payName;
    @SerializedName(value = "pay_time")
    public long time;
    @SerializedName(value = "pay_type")
    public int type;
    public int dollCoin;
    @SerializedName(value = "amount")
    public float money;
    @SerializedName(value = "money")
    public int dollMoney;
}
