/*
 * Data holder for a message list whose entries carry title, body, creation time and read status,
 * all as strings.
 */
package com.evsavia.doll.data;

import java.util.List;

/**
 * 消息列表（message/message_lists）
 */
public class MessageInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String message;
        //秒
        private String create_time;
        //0 未读
        private String status;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Seconds as text, the form that DateUtils.formatDateTime and formatDateMinute parse and
         * multiply by 1000.
         */
        public String getCreate_time() {
            return create_time;
        }

        public String getStatus() {
            // Compared as a string, so "0" rather than 0 marks unread.
            return status;
        }
    }
}
