/*
 * Order-share post holder: poster, doll icons, time, text and a review state string.
 */
package com.evsavia.doll.data;

import java.util.List;

/**
 * 描   述: 晒单
 */

public class OrderShare {
    /**
     * 头像
     */
    public String avater;
    /**
     * 名字
     */
    public String name;
    /**
     * 娃娃的图标列表
     */
    public List<String> icons;
    /**
     * 时间
     */
    public String time;

    /**
     * 娃娃名字
     */
    public String dollName;

    /**
     * 描述
     */
    public String describe;
    /**
     * 状态 0 等待审核 1发布成功 2发布失败
     */
    public String state;

    /**
     * Leaves every field null.
     */
    public OrderShare() {
    }

    /**
     * Sets every field except dollName, which stays null until it is assigned.
     */
    public OrderShare(String avater, String name, List<String> icons, String time, String describe, String state) {
        this.avater = avater;
        this.name = name;
        this.icons = icons;
        this.time = time;
        this.describe = describe;
        this.state = state;
    }
}
