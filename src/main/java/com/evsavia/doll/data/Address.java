/*
 * Plain holder for a delivery address: phone, consignee, address text and a code.
 */
package com.evsavia.doll.data;

/**
 * 收货地址
 */

public class Address {
    /**
     * 手机号码
     */
    public String phone;

    public int code;

    /**
     * 收货地址
     */
    public String address;

    /**
     * 收货人
     */
    public String consignee;
}
