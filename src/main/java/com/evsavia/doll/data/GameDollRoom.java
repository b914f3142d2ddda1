package com.evsavia.doll.data;

import java.util.List;

/**
 * 游戏房间的娃娃实体
 */

public class GameDollRoom {

    /**
     * doll : 娃娃信息
     * item_info : 设备信息
     * join_lists : {"join_record":[...],"length":11}
     * message : [{"uid":"...","nickname":"...","content":"..."}]
     * money : 131334.98
     */

    public DollBean doll;
    public ItemInfoBean item_info;
    public JoinListsBean join_lists;
    /**
     * Money stays text as sent, e.g. "131334.98"; parse it before doing any arithmetic.
     */
    public String money;
    /**
     * Int flag for whether the infinite streak is still running.
     */
    public int is_infinite; //是否还在无限续火中
    public float  percent; //概率  0.00表示0%

    public int player; //玩家id

    public String player_nickname;
    /**
     * 玩家头像
     */
    public String player_avatar;

    public List<MessageBean> message;

    public static class DollBean {
        /**
         * id : 29
         * sort : 0
         * title : weqrqwe
         * price : 1000.00
         * thumb : 图片地址
         * spend : 12.00
         * give : null
         * info :
         * attribute :
         * group_id : 1
         * category_id : 0
         * status : 1
         * create_time : 1516193535
         * integral : 0
         * ensure : null
         * double_mode : 0
         * double_amount : 0
         * infinite_mode : 0
         * infinite_amount : 0.00
         * follow_mode : 0
         * follow_amount : 0.00
         * infinite_count : 0
         * category : {"id":"0","title":"","status":"","create_time":""}
         * single_user_ensure : 0.00
         */

        public String id;
        public String sort;
        public String title;
        /**
         * Price and spend keep two decimals as text, e.g. "1000.00" and "12.00".
         */
        public String price;
        public String thumb;
        public String spend;
        /**
         * Declared as Object because the sample shows null; Gson then stores a number as Double,
         * text as String and an object as a map.
         */
        public Object ensure;
        public int double_mode;
        public int double_amount;
        public String info;
        public String attribute;
        public String group_id;
        public String category_id;
        public String status;
        public String create_time;
        public String integral;

        public String single_user_ensure;

        /**
         * Mode switches are ints; infinite_amount stays text like "0.00".
         */
        public int infinite_mode;
        public String infinite_amount;
        public int follow_mode;
        /**
         * Two decimals, like "0.00" in the sample.
         */
        public float follow_amount;

        public String infinite_count;

        /**
         * The sample sends every category field as a string, even id "0".
         */
        public CategoryBean category;

        public static class CategoryBean {
            /**
             * id : 0
             * title :
             * status :
             * create_time :
             */

            public String id;
            public String title;
            public String status;
            public String create_time;
        }
    }

    public static class ItemInfoBean {
        /**
         * id : 1
         * device_id : 设备id
         * create_time : 1515466061
         * status : 0
         * last_time : 1509786607
         * stream_left : 左侧流
         * stream_right : 203.0.113.10:7000/?app=...&stream=...
         */

        public String id;
        public String device_id;
        public String create_time;
        public String status;
        /**
         * Stream addresses are kept as sent; stream_right in the sample carries host, port and
         * query.
         */
        public String stream_left;
        public String stream_right;
        public String last_time;

    }

    public static class JoinListsBean {
        /**
         * join_record : [{"uid":"...","avatar":"...","nickname":"..."}]
         * length : 11
         */

        public int length;
        public List<JoinRecordBean> join_record;

        public static class JoinRecordBean {
            /**
             * uid : 用户id
             * avatar : 头像
             * nickname : 昵称
             */

            public String uid;
            public String avatar;
            public String nickname;
        }
    }

    public static class MessageBean {
        /**
         * uid : 用户id
         * nickname : 昵称
         * content : 进来了
         */

        public String uid;
        public String nickname;
        public String content;
    }
}
