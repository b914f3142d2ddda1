/*
 * Gson model for a list of shares under the list key. Each Share maps one entry's doll name and
 * thumb, its description, its photo list and its status. The entry's long create_time is read into
 * time.
 */
package com.evsavia.doll.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShareResponse {
    @SerializedName("list")
    public ArrayList<Share> shares;

    /**
     * Declared non-static, so at the language level each Share instance belongs to an enclosing
     * ShareResponse.
     */
    public class Share {
        @SerializedName("did")
        public String did;
        @SerializedName("desc")
        public String desc;
        @SerializedName("create_time")
        public long time;
        @SerializedName("doll_name")
        public String doll_name;
        @SerializedName("doll_thumb")
        public String avatar;
        @SerializedName("photoInfo")
        public ArrayList<String> photos;
        @SerializedName("status")
        public int status;

        /**
         * Prints every field of one Share; photos prints through ArrayList.toString.
         */
        @Override
        public String toString() {
            return "ShareResponse{" +
                    "did='" + did + '\'' +
                    ", desc='" + desc + '\'' +
                    ", time=" + time +
                    ", doll_name='" + doll_name + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", photos=" + photos +
                    ", status=" + status +
                    '}';
        }
    }
}
