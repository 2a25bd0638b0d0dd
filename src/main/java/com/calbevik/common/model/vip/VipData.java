/*
 * One membership plan shown in a selectable list. Every field except check is read-only. check is
 * local selection state, changed only through setCheck.
 */
package com.calbevik.common.model.vip;

public class VipData {
    private long id;
    private String productName;
    /**
     * A double, unlike productVrPrice, which is a String; parse that one before doing any
     * arithmetic with productPrice or discount.
     */
    private double productPrice;
    //原价
    private String productVrPrice;
    //优惠金额
    private double discount;
    //天数
    private int number;
    private String channel;
    //是否选中(本地)
    private boolean check;

    public long getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public String getProductVrPrice() {
        return productVrPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public int getNumber() {
        return number;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
