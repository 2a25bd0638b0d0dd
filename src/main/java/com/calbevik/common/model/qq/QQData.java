/*
 * Read-only QQ profile exposed through getters, plus a toString that prints every field for
 * logging.
 */
package com.calbevik.common.model.qq;

/**
 * QQ getUserInfo 返回的用户资料
 */
public class QQData {
    private String nickname;
    private String figureurl;
    private String city;
    private String province;
    //1-女 2-男
    private int gender_type;

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    /**
     * The value is 1 or 2 when set; it reads as 0 when the field was never filled, because an int
     * defaults to 0.
     */
    public int getGender_type() {
        return gender_type;
    }

    @Override
    public String toString() {
        // String fields are quoted and print as 'null' when missing, for example nickname='null';
        // gender_type is printed bare.
        return "QQData{" +
                "nickname='" + nickname + '\'' +
                ", figureurl='" + figureurl + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", gender_type=" + gender_type +
                '}';
    }
}
