/*
 * Describes one purchase option, the quantity bought and the money it costs, plus a highlight flag
 * and a label; the int constructors widen into the float fields.
 */
package com.evsavia.doll.data;

public class PayInfo {
    public float amount;//购买的金币数，饭豆数
    public float money;//需要的金钱数
    public boolean isPay;//是否是饭豆

    //是否有选中底纹
    public boolean isCheck;
    //描述
    public String description;

    public PayInfo(int amount, int money, boolean isPay) {
        this.amount = amount;
        this.money = money;
        this.isPay = isPay;
    }

    public PayInfo() {
    }

    public PayInfo(int amount, int money) {
        this.amount = amount;
        this.money = money;
    }

    /**
     * Float.parseFloat rejects non-numeric text with NumberFormatException, so money must be a
     * number string such as 6.5.
     */
    public PayInfo(String description, String money) {
        this.description = description;
        this.money = Float.parseFloat(money);
    }
}
