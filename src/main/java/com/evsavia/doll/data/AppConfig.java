/*
 * App-wide configuration as sent by the server: version and update info, payment switches, a
 * notice, stop and feature flags, and the shipping price. Gson fills the fields, mapping JSON keys
 * onto renamed fields through SerializedName, and the class is Parcelable so it can be passed
 * between components. The Parcel constructor reads the values in exactly the order writeToParcel
 * writes them.
 */
package com.evsavia.doll.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 应用配置
 */

public class AppConfig implements Parcelable {

    /**
     * Rebuilds an AppConfig from a Parcel through the protected constructor; newArray only
     * allocates the array.
     */
    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel in) {
            return new AppConfig(in);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };

    /**
     * id : 1
     * platform : 2
     * channel : 001
     * version : 1.1
     * info : 修复了bug问题
     * <p>
     * is_alipay : 是否开启支付宝
     * is_wechat : 是否开启微信
     * url : xxxx.example
     * notice : 通知
     * notice_status : 1
     * is_stop : 1
     * remarks :
     * create_time : 1525330503
     */

    public String id;
    public String platform;
    public String channel;
    public String title;
    public String version;
    public String info;
    /**
     * The switches and flags here are ints from the server, not booleans.
     */
    public int is_update;
    /**
     * For annotated fields the key inside SerializedName, not the field name, is what must match
     * the JSON; is_alipay lands in openAlipay.
     */
    @SerializedName(value = "is_alipay")
    public int openAlipay;
    @SerializedName(value = "is_wechat")
    public int openWechat;
    @SerializedName(value = "is_alipay_h5")
    public int openAlipayH5;
    @SerializedName(value = "is_url")
    public int openPayUrl;
    /**
     * The JSON key url fills payUrl.
     */
    @SerializedName(value = "url")
    public String payUrl;
    @SerializedName(value = "notice")
    public String notice;
    @SerializedName(value = "notice_status")
    public int noticeState;
    @SerializedName(value = "is_stop")
    public int stopApp;
    @SerializedName(value = "remarks")
    public String remarks;
    @SerializedName(value = "create_time")
    public String createTime;
    /**
     * ship_price is the only double and is parceled with writeDouble and readDouble.
     */
    public double ship_price;
    public int is_yy;
    /**
     * 是否可以邀请会员
     */
    public int is_member_invite;
    /**
     * 是否可以手机号注册
     */
    public int is_mobile_register;
    public int is_replace_recharge;
    /** 是否可以游戏
     */
    public int is_play;
    /**
     * 是否上传录屏
     */
    public int upload_record;

    /**
     * Parcel stores values by position, so this read order must match writeToParcel exactly;
     * adding a field to one side only shifts every later value, e.g. is_update would then be read
     * into is_member_invite.
     */
    protected AppConfig(Parcel in) {
        id = in.readString();
        platform = in.readString();
        channel = in.readString();
        title = in.readString();
        version = in.readString();
        info = in.readString();
        openAlipay = in.readInt();
        openWechat = in.readInt();
        openAlipayH5 = in.readInt();
        openPayUrl = in.readInt();
        payUrl = in.readString();
        notice = in.readString();
        noticeState = in.readInt();
        stopApp = in.readInt();
        remarks = in.readString();
        createTime = in.readString();
        // is_update is parceled after createTime, not where it is declared; the order here follows
        // writeToParcel, not the field list.
        is_update = in.readInt();
        is_member_invite = in.readInt();
        is_mobile_register = in.readInt();
        is_replace_recharge = in.readInt();
        is_play = in.readInt();
        upload_record = in.readInt();
        // ship_price sits between two ints in the stream and is read with readDouble to match
        // writeDouble.
        ship_price = in.readDouble();
        is_yy = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.platform);
        dest.writeString(this.channel);
        dest.writeString(this.title);
        dest.writeString(this.version);
        dest.writeString(this.info);
        dest.writeInt(this.openAlipay);
        dest.writeInt(this.openWechat);
        dest.writeInt(this.openAlipayH5);
        dest.writeInt(this.openPayUrl);
        dest.writeString(this.payUrl);
        dest.writeString(this.notice);
        dest.writeInt(this.noticeState);
        dest.writeInt(this.stopApp);
        dest.writeString(this.remarks);
        dest.writeString(this.createTime);
        dest.writeInt(this.is_update);
        dest.writeInt(this.is_member_invite);
        dest.writeInt(this.is_mobile_register);
        dest.writeInt(this.is_replace_recharge);
        dest.writeInt(this.is_play);
        dest.writeInt(this.upload_record);
        dest.writeDouble(this.ship_price);
        dest.writeInt(this.is_yy);
    }
}
