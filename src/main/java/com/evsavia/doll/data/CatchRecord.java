/*
 * Simple catch record: avatar, name and time as strings.
 */
package com.evsavia.doll.data;

/**
 * 抓取记录
 * 测试数据
 */

public class CatchRecord {
    public String avater;
    public String name;
    public String time;
}
