/*
 * Gson model for a doll list page: a count from the count key and the entries from lists.
 */
package com.evsavia.doll.response;

import com.google.gson.annotations.SerializedName;
import com.evsavia.doll.data.Doll;

import java.util.ArrayList;

public class MyDollResponse {
    @SerializedName("count")
    public int count;
    @SerializedName("lists")
    public ArrayList<Doll> dolls;
}
