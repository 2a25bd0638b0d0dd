/*
 * Read-only record of one submission: two screenshot URLs, a creation time and a status. The
 * status is a String, so compare it with "1", "2" or "3", not with int values.
 */
package com.calbevik.common.model.freevip;

public class FreeVipData {
    private String createTime;
    //好评截图
    private String goodScreenshot;
    //个人信息截图
    private String userInfoUrl;
    //1-审核中 2-通过 3-未通过
    private String status;

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodScreenshot() {
        return goodScreenshot;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public String getStatus() {
        return status;
    }
}
