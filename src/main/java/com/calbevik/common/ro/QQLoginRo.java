/*
 * Login request built from a QQ profile plus app and device identifiers. Fields are set one by one
 * and have no getters, so only code that reads fields directly, such as a serializer, can see
 * them.
 */
package com.calbevik.common.ro;

public class QQLoginRo {
    /**
     * A boxed Long, so userId can stay null when it is not set, unlike a primitive, which would
     * default to 0.
     */
    private Long userId;
    private String avator;
    private String mjName;
    private String openId;
    private String channel;
    private String appId;
    private String city;
    private String province;
    private String nickName;
    /**
     * A primitive int, so an unset sex reads as 0 and is never null.
     */
    private int sex;
    private String packageName;
    private String oaid;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setMjName(String mjName) {
        this.mjName = mjName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
