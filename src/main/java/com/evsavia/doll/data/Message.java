/*
 * Plain message holder: title, time and content as strings.
 */
package com.evsavia.doll.data;

/**
 * 消息
 * 测试
 */

public class Message {
    public String title;
    public String time;
    public String content;
}
