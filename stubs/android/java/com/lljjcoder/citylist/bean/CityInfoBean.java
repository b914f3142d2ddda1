// Stand-in for citypickerview's CityInfoBean (city list result): name and coordinates, as a Parcelable.
package com.lljjcoder.citylist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * With no setters or CREATOR, name stays null and coordinates 0.
 */
public class CityInfoBean implements Parcelable {
    private String name;
    private double longitude;
    private double latitude;

    public String getName() {
        return name;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }
}
