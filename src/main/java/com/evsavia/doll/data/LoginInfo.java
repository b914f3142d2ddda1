/*
 * Login result parsed by Gson, and Parcelable so it can be handed between components. The Parcel
 * constructor reads its nine fields in the order writeToParcel writes them.
 */
package com.evsavia.doll.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 描   述: 登陆实体类
 */

public class LoginInfo implements Parcelable {

    /**
     * Builds instances from a Parcel through the protected constructor; newArray only allocates
     * the array.
     */
    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            return new LoginInfo(in);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };

    /**
     * uid : 用户id
     * nickname : 昵称
     * sign : 签名
     * mobile : 手机号
     */

    @SerializedName("uid")
    public String uid;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("sign")
    public String sign;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("number")
    public String number;

    /**
     * now_time and expire_time are longs and are parceled with writeLong and readLong.
     */
    @SerializedName("now_time")
    public long now_time;
    @SerializedName("expire_time")
    public long expire_time;

    /**
     * item_id and registe_popup have no annotation, so they match JSON keys of the same names.
     */
    public String item_id;
    public String registe_popup;

    /**
     * The order must match writeToParcel field for field; swapping the two readLong calls, for
     * example, would put now_time into expire_time.
     */
    protected LoginInfo(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        sign = in.readString();
        mobile = in.readString();
        number = in.readString();
        now_time = in.readLong();
        expire_time = in.readLong();
        item_id = in.readString();
        registe_popup = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(sign);
        dest.writeString(mobile);
        dest.writeString(number);
        dest.writeLong(now_time);
        dest.writeLong(expire_time);
        dest.writeString(item_id);
        dest.writeString(registe_popup);
    }
}
