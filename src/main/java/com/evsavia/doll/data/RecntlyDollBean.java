/*
 * Wraps a page of recent records: total arrives as a String and each ListBean holds one user's
 * record, with its reward amount, status and a list of photo strings.
 */
package com.evsavia.doll.data;

import java.util.List;

public class RecntlyDollBean {

    public String total;
    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String uid;
        public String nickname;
        public String avatar;
        public String record_id;
        public String reward_amount;
        public String create_time;
        public String did;
        public String desc;
        public String status;
        public List<String> photoInfo;
    }
}
