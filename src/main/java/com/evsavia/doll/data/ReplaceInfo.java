/*
 * Holds a title, subtitle, icon and link URL for one display entry.
 */
package com.evsavia.doll.data;

public class ReplaceInfo {
    //标题
    public String title;
    //副标题
    public String subtitle;
    public String url;
    //图标
    public String icon;

}
