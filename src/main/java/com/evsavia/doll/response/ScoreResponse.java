/*
 * Gson model for a points page: an integer amount and the score entries under lists.
 */
package com.evsavia.doll.response;

import com.google.gson.annotations.SerializedName;
import com.evsavia.doll.data.Score;

import java.util.ArrayList;

public class ScoreResponse {
    @SerializedName("amount")
    public int amount;
    @SerializedName("lists")
    public ArrayList<Score> scores;
}
