/*
 * Membership record. endTime is text, so it must be parsed before it is compared with the clock,
 * and unLock is a plain int with no meaning enforced here.
 */
package com.calbevik.common.model.vip;

public class UserVipData {
    //1-会员
    private int status;
    //到期时间 yyyy-MM-dd HH:mm:ss
    private String endTime;
    private int unLock;

    public int getStatus() {
        return status;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getUnLock() {
        return unLock;
    }
}
