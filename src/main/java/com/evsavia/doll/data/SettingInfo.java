/*
 * Holds three on/off settings, all off when a new instance is made.
 */
package com.evsavia.doll.data;

public class SettingInfo {
    public boolean isYinyue = false;
    public boolean isYinxiao = false;
    public boolean isLuping = false;
}
