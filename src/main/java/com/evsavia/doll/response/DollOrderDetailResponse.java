/*
 * Serializable record of one order, filled by Gson. Annotated fields take renamed JSON keys, for
 * example total_integral into integral. item_id through express_no have no annotation and match
 * JSON keys spelled like the fields.
 */
package com.evsavia.doll.response;

import com.google.gson.annotations.SerializedName;
import com.evsavia.doll.data.Doll;

import java.io.Serializable;

public class DollOrderDetailResponse implements Serializable {
    @SerializedName("did")
    public String did;
    @SerializedName("doll")
    public Doll doll;
    @SerializedName("exchange_status")
    public int exchangeStatus;
    @SerializedName("total_integral")
    public int integral;
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("count")
    public int count;
    @SerializedName("receive_type")
    public int receiveType;
    @SerializedName("receive_status")
    public int receiveStatus;
    @SerializedName("is_show")
    public int isShow;
    public String item_id;
    public int is_follow;
    public String id;
    public int ship_status;
    public String express;
    public String express_no;
}
