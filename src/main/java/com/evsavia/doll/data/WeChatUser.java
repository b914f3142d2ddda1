/*
 * Declares an empty type; it holds no fields or methods.
 */
package com.evsavia.doll.data;

public class WeChatUser {
}
