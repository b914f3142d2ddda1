/*
 * Gson envelope: error becomes code, message becomes msg, and data is read as a plain string.
 */
package com.evsavia.doll.response;

import com.google.gson.annotations.SerializedName;

public class Response {
    @SerializedName("error")
    public int code;
    @SerializedName("message")
    public StringBuilder msg;
    @SerializedName("data")
    public String data;
}
