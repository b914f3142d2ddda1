/*
 * Gson model for one socket message: the JSON message key lands in data and status lands in code,
 * while cmd keeps its name.
 */
package com.evsavia.doll.response;

import com.google.gson.annotations.SerializedName;

public class SocketResponse {
    @SerializedName("cmd")
    public String cmd;
    @SerializedName("message")
    public String data;
    @SerializedName("status")
    public int code;

    @Override
    public String toString() {
        return "SocketResponse{" +
                "cmd='" + cmd + '\'' +
                ", data='" + data + '\'' +
                ", code=" + code +
                '}';
    }
}
