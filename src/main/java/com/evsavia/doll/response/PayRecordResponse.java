/*
 * Gson model pairing a list of pay records from lists with an integer ratio.
 */
package com.evsavia.doll.response;

import com.google.gson.annotations.SerializedName;
import com.evsavia.doll.data.PayRecord;

import java.util.ArrayList;

public class PayRecordResponse {
    @SerializedName("lists")
    public ArrayList<PayRecord> payRecords;
    @SerializedName("ratio")
    public int ratio;
}
