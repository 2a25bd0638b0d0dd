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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getGender_type() {
        return gender_type;
    }

    public void setGender_type(int gender_type) {
        this.gender_type = gender_type;
    }

    @Override
    public String toString() {
        return "QQData{" +
                "nickname='" + nickname + '\'' +
                ", figureurl='" + figureurl + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", gender_type=" + gender_type +
                '}';
    }
}
