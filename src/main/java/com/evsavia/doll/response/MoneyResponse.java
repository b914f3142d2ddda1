/*
 * Gson model for a balance string plus its list of dollcoin bill records.
 */
package com.evsavia.doll.response;

import com.google.gson.annotations.SerializedName;
import com.evsavia.doll.data.DollcoinBill;

import java.util.ArrayList;

public class MoneyResponse {
    @SerializedName("amount")
    public String amount;
    @SerializedName("record")
    public ArrayList<DollcoinBill> dollcoinBills;

    @Override
    public String toString() {
        // The bill list prints through ArrayList.toString, so each entry shows its own toString
        // output.
        return "MoneyResponse{" +
                "amount='" + amount + '\'' +
                ", dollcoinBills=" + dollcoinBills +
                '}';
    }
}
