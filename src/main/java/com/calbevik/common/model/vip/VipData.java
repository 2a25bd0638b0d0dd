package com.calbevik.common.model.vip;

public class VipData {
    private long id;
    private String productName;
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

    public void setId(long id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductVrPrice() {
        return productVrPrice;
    }

    public void setProductVrPrice(String productVrPrice) {
        this.productVrPrice = productVrPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
