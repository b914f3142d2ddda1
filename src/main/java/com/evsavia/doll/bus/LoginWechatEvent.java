/*
 * Event that carries the outcome of a WeChat login as a boolean.
 */
package com.evsavia.doll.bus;

/**
 * 微信登录状态
 */

public class LoginWechatEvent {
    public boolean loginResult;
}
