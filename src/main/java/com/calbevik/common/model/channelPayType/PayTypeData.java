/*
 * Carries channel settings as plain fields, each with a getter and a setter and no validation or
 * conversion. A setter stores exactly what it gets. An int field that is never set stays 0, the
 * Java default.
 */
package com.calbevik.common.model.channelPayType;

public class PayTypeData {

    //启动是否插屏广告 0-关闭 1-开启
    private int afterSwitch;

    //切后台后再次进入是否插屏广告 0-关闭 1-开启
    private int lastSwitch;

    //无广告用户是否弹支付 0-关闭 1-开启
    private int paySwitch;

    //自制素材地址
    private String selfMaterialUrl;

    //是否自制素材 0-否 1-是
    private String selfMaterial;

    /**
     * No meaning is attached to the values of payType here; it is stored and returned unchanged.
     */
    private int payType;

    //显示模式0、默认（三按钮）；1、显示视频广告 2、显示支付
    private String showType;

    public int getAfterSwitch() {
        return afterSwitch;
    }

    public void setAfterSwitch(int afterSwitch) {
        this.afterSwitch = afterSwitch;
    }

    public int getLastSwitch() {
        return lastSwitch;
    }

    public void setLastSwitch(int lastSwitch) {
        this.lastSwitch = lastSwitch;
    }

    public int getPaySwitch() {
        return paySwitch;
    }

    public void setPaySwitch(int paySwitch) {
        this.paySwitch = paySwitch;
    }

    public String getSelfMaterial() {
        return selfMaterial;
    }

    public String getSelfMaterialUrl() {
        return selfMaterialUrl;
    }

    public void setSelfMaterial(String selfMaterial) {
        this.selfMaterial = selfMaterial;
    }

    public void setSelfMaterialUrl(String selfMaterialUrl) {
        this.selfMaterialUrl = selfMaterialUrl;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
