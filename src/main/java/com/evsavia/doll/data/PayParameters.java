/*
 * Pairs a payment method code with the request data for that payment.
 */
package com.evsavia.doll.data;

public class PayParameters {
    //支付方式
    public int pay_type;
    //支付信息
    public String request_var;
}
