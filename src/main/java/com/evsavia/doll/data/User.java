/*
 * Maps the signed-in user's profile from JSON with Gson; nickname, integral and invite_num are
 * renamed to nickName, points and inviteCode, and toString prints every field.
 */
package com.evsavia.doll.data;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName(value = "avatar")
    public String avatar;
    @SerializedName(value = "nickname")
    public String nickName;
    @SerializedName(value = "money")
    public int money;
    @SerializedName(value = "integral")
    public int points;
    @SerializedName(value = "mobile")
    public String mobile;

    /**
     * Declared int, so a non-numeric invite_num value in the JSON makes Gson fail the parse.
     */
    @SerializedName(value = "invite_num")
    public int inviteCode;


    @SerializedName(value = "number")
    public int number;


    @Override
    public String toString() {
        return "User{" +
                "avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", money=" + money +
                ", points=" + points +
                ", mobile='" + mobile + '\'' +
                ", inviteCode=" + inviteCode +
                ", number=" + number +
                '}';
    }
}
