/*
 * Holds a socket host and port, both as strings, and can be passed between Android components as a
 * Parcelable.
 */
package com.evsavia.doll.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SocketInfo implements Parcelable {
    @SerializedName("port")
    public String port;
    @SerializedName("host")
    public String host;

    @Override
    public String toString() {
        return "SocketInfo{" +
                "port='" + port + '\'' +
                ", host='" + host + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes port then host; the Parcel constructor must read in this same order or the two
        // values swap.
        dest.writeString(this.port);
        dest.writeString(this.host);
    }

    public SocketInfo() {
    }

    protected SocketInfo(Parcel in) {
        this.port = in.readString();
        this.host = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parceled data holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SocketInfo> CREATOR = new Parcelable.Creator<SocketInfo>() {
        @Override
        public SocketInfo createFromParcel(Parcel source) {
            return new SocketInfo(source);
        }

        @Override
        public SocketInfo[] newArray(int size) {
            return new SocketInfo[size];
        }
    };
}
