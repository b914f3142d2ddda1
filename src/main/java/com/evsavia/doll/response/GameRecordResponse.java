/*
 * Gson model for one game record that maps snake_case keys such as game_id and result_time onto
 * camelCase fields. The thumb key becomes avatar and integral becomes points.
 */
package com.evsavia.doll.response;

import com.google.gson.annotations.SerializedName;

public class GameRecordResponse {
    @SerializedName("id")
    public String id;
    @SerializedName("did")
    public String dollId;
    @SerializedName("result_time")
    public int resultTime;
    @SerializedName("game_id")
    public String gameId;
    @SerializedName("result")
    public int result;
    @SerializedName("title")
    public String title;
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("catch_time")
    public long catchTime;
    @SerializedName("game_code")
    public String gameCode;
    @SerializedName("thumb")
    public String avatar;
    /**
     * Kept as a String, so Gson accepts the value whether the JSON sends it quoted or as a bare
     * number.
     */
    @SerializedName("integral")
    public String points;
    @SerializedName("replace_uid")
    public String replaceUid;
    @SerializedName("item_id")
    public String itemId;
    @SerializedName("uid")
    public String uid;
    /**
     * Unannotated, so its JSON key is video.
     */
    public String video;
}
