/*
 * Read-only user profile: the fields have only getters, so this class never changes them once they
 * are filled.
 */
package com.calbevik.common.model;

public class User {
    /**
     * Boxed Long, so it may be null; unboxing it to long would then throw NullPointerException.
     */
    private Long userId;
    private String nickName;
    //头像
    private String avator;
    private String userNumber;
    //登录方式 YK-游客
    private String loginChannel;
    private String phone;

    public Long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvator() {
        return avator;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getLoginChannel() {
        return loginChannel;
    }

    public String getPhone() {
        return phone;
    }
}
