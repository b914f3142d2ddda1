/*
 * Models every message from the room websocket in one flat class: cmd names the message, and each
 * message fills only the fields it uses, leaving the rest at null or 0. Nested types carry the
 * room's player list and popup entries.
 */
package com.evsavia.doll.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//房间的websocket数据

public class RoomSocketMan {

    //socket命令
    public String cmd;

    //房间信息
    public RoomBean room;

    public static class RoomBean {
        //房间参与人数
        public List<JoinRecordBean> join_record;
        //房间当前人数
        public int length;

        public static class JoinRecordBean {
            //用户名
            public String nickname;
            //用户ID
            public String uid;
            //用户头像
            public String avatar;
        }
    }

    //娃娃机id
    public String did;

    public String nickname;

    public String status;
    public String infinite_did;
    public int is_infinite;
    public String result;
    public String message;
    //消息内容
    public String content;
    //权重id
    public String item_id;

    //游戏记录ID
    public String game_catch_id;
    //抓娃娃的人
    public String player;
    //玩家昵称
    public String player_nickname;
    public String player_avatar;

    /**
     * Kept as float, unlike most numeric values here, which arrive as strings.
     */
    public float percent;

    //游戏开始 计时器
    // 剩余多少秒
    public String second;
    //时间锁
    public String lock_second;

    public String unlock_time;

    /**
     * Queue and reservation values arrive as strings and must be parsed before any arithmetic.
     */
    public String lineup_num;
    public String reservation;

    //弹窗字段  cmd== popup 时有值
    public List<PopupBean> popup;

    /**
     * One popup entry; only the fields for its type are filled, as the type notes below mark.
     */
    public static class PopupBean {
        //类型
        public int type;
        //【type==1】预约时间/秒
        public int popup_second;
        //【type==1】操作时间
        public String popup_time;
        //广告图
        public String pic;
        public int total;
        //抓取id
        public String cid;
        //ID
        public String id;
        //url跳转地址
        public String url;
        //【type==2】兑换提示文字
        public String amount;
        //【type==2】兑换按钮文字
        public String reward;

        /**
         * Gson fills itemId from JSON item_id; message and status keep the JSON names, so their
         * annotations change nothing.
         */
        @SerializedName("item_id")
        public String itemId;
        @SerializedName("message")
        public String message;
        @SerializedName("status")
        public String status;
        //action 类型
        public int action;
    }

}
