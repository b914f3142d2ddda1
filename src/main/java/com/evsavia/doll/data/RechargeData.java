/*
 * Carries a balance, two expiry values and the list of recharge options offered for purchase.
 */
package com.evsavia.doll.data;

import java.util.List;

public class RechargeData {

    public int money;
    public int week_expires;
    public int month_expires;
    public List<RechargeConfigBean> recharge_config;

    /**
     * One recharge option; amounts, prices and several flags arrive as String, so callers must
     * parse them, while is_newest, daily_recharge, is_double and type are int.
     */
    public static class RechargeConfigBean {

        public String id;
        public String channel;
        public String amount;
        public String money;
        public String status;
        public String pic;
        public String pic_gray;
        public int is_newest;
        public int daily_recharge;
        public String long_recharge;
        public String first_recharge;
        public String first_recharge_double;
        public int is_double;
        public int type;
        public String day;

    }
}
