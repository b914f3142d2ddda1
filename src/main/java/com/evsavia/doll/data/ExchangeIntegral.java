/*
 * Data holder for a list of replace tiers, each exposing tip text and a money amount kept as a
 * String, not a number.
 */
package com.evsavia.doll.data;

import java.util.List;

/**
 * 充值配置（config/recharge）：代付档位
 */
public class ExchangeIntegral {
    private List<ReplaceBean> replace;

    public List<ReplaceBean> getReplace() {
        return replace;
    }

    public static class ReplaceBean {
        //提示文字
        private String tips;
        //金额
        private String money;

        public String getTips() {
            return tips;
        }

        public String getMoney() {
            return money;
        }
    }

    public static class RechargeBean {
    }
}
