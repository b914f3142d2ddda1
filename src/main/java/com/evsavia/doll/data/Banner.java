/*
 * One banner entry, parsed by Gson with the JSON key photo mapped to icon, and Parcelable so it
 * can be passed between components. writeToParcel and the Parcel constructor move the five fields
 * in the same order.
 */
package com.evsavia.doll.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Banner实体类
 */

public class Banner implements Parcelable {
    @SerializedName("photo")
    public String icon;
    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;
    /**
     * 是否跳转登陆或者进入web界面
     * 0 不用 1 跳转登陆 2跳转其他
     */
    @SerializedName("is_login")
    public int isLogin;
    /**
     * 代表是否跳转到其他app
     */
    @SerializedName("is_app")
    public int jumpType;

    @Override
    public String toString() {
        // Formats all five fields for logging, e.g. Banner{icon='a', url='b', title='c',
        // isLogin=0, jumpType=1}.
        return "Banner{" +
                "icon='" + icon + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", isLogin=" + isLogin +
                ", jumpType=" + jumpType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeInt(this.isLogin);
        dest.writeInt(this.jumpType);
    }

    /**
     * Public no-arg constructor, which Gson uses when one is present.
     */
    public Banner() {
    }

    /**
     * Reads icon, url, title, isLogin and jumpType in the order writeToParcel writes them;
     * changing either side alone misaligns the values.
     */
    protected Banner(Parcel in) {
        this.icon = in.readString();
        this.url = in.readString();
        this.title = in.readString();
        this.isLogin = in.readInt();
        this.jumpType = in.readInt();
    }

    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
