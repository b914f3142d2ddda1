package com.evsavia.doll.data;

public class InviteBean {

    /**
     * icon : 图标
     * title : 标题
     * subtitle : 副标题
     * url : 跳转地址
     */

    public String icon;
    /**
     * All four fields map from keys of the same name, as listed above.
     */
    public String title;
    public String subtitle;
    public String url;
}
