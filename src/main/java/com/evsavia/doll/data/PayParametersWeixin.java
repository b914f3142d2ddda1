/*
 * Public-field holder for nested WeChat pay parameters; only timestamp is numeric, as a long.
 */
package com.evsavia.doll.data;

/**
 * 微信支付参数
 */
public class PayParametersWeixin {
    public Parameters parameters;

    public static class Parameters {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public long timestamp;
        public String sign;
    }
}
