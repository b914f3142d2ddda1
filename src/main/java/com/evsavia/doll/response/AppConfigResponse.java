/*
 * Holds the app configuration payload, which Gson fills from JSON and renames keys such as
 * imgDomain to imgBaseUrl. Because it is Parcelable, the whole object can travel in an Intent or
 * Bundle. The parcel constructor and writeToParcel must walk the fields in one identical order,
 * since a Parcel stores values by position, not by name. CREATOR is the entry point Android uses
 * to rebuild an instance from a Parcel.
 */
package com.evsavia.doll.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evsavia.doll.data.AppConfig;
import com.evsavia.doll.data.Banner;
import com.evsavia.doll.data.SocketInfo;

import java.io.Serializable;
import java.util.List;

public class AppConfigResponse implements Parcelable {
    @SerializedName("startPic")
    public String startPic;
    @SerializedName("startUrl")
    public String startUrl;
    @SerializedName("startTit")
    public String startTit;
    @SerializedName("banner")
    public List<Banner> banners;
    @SerializedName("icon")
    public Banner icon;
    @SerializedName("version")
    public AppConfig version;
    @SerializedName("socket")
    public SocketInfo socketInfo;
    @SerializedName("imgDomain")
    public String imgBaseUrl;
    @SerializedName("domain")
    public String baseUrl;
    @SerializedName("live")
    public String liveBaseUrl;
    /**
     * This field and category have no annotation, so Gson reads them from JSON keys spelled
     * exactly like the field names.
     */
    public String update_url;
    public List<CategoryBean> category;

    protected AppConfigResponse(Parcel in) {
        startPic = in.readString();
        startUrl = in.readString();
        startTit = in.readString();
        // Pairs with writeTypedList: a null banners list is written as a -1 length and comes back
        // as null.
        banners = in.createTypedArrayList(Banner.CREATOR);
        icon = in.readParcelable(Banner.class.getClassLoader());
        version = in.readParcelable(AppConfig.class.getClassLoader());
        socketInfo = in.readParcelable(SocketInfo.class.getClassLoader());
        imgBaseUrl = in.readString();
        baseUrl = in.readString();
        liveBaseUrl = in.readString();
        update_url = in.readString();
        // writeList stores each CategoryBean as a Serializable value, because the class implements
        // Serializable but not Parcelable. readArrayList rebuilds the list from that same position
        // in the parcel.
        category = in.readArrayList(CategoryBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startPic);
        dest.writeString(startUrl);
        dest.writeString(startTit);
        dest.writeTypedList(banners);
        dest.writeParcelable(icon, flags);
        dest.writeParcelable(version, flags);
        dest.writeParcelable(socketInfo, flags);
        dest.writeString(imgBaseUrl);
        dest.writeString(baseUrl);
        dest.writeString(liveBaseUrl);
        dest.writeString(update_url);
        dest.writeList(category);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppConfigResponse> CREATOR = new Creator<AppConfigResponse>() {
        @Override
        public AppConfigResponse createFromParcel(Parcel in) {
            return new AppConfigResponse(in);
        }

        @Override
        public AppConfigResponse[] newArray(int size) {
            return new AppConfigResponse[size];
        }
    };

    public static class CategoryBean implements Serializable {
        public String id;
        public String title;
    }
}
