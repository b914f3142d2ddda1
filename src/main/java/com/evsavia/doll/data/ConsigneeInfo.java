/*
 * Shipping address record parsed by Gson and Serializable, so it can be put into an Intent or
 * Bundle.
 */
package com.evsavia.doll.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描   述: 用户地址
 */

public class ConsigneeInfo implements Serializable {
    @SerializedName("address_id")
    public int addressId;
    @SerializedName("consignee")
    public String consignee;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("area")
    public String area;
    @SerializedName("area_id")
    public String areaId;
    @SerializedName("address")
    public String address;
    /**
     * Unlike the other fields, addressDetails has no SerializedName, so under Gson's default
     * naming its JSON key is the field name itself.
     */
    public String addressDetails;
    @SerializedName("id")
    public String id;
    /**
     * isDefault is an int flag, not a boolean.
     */
    @SerializedName("is_default")
    public int isDefault;
}
