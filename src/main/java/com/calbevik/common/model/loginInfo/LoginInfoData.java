/*
 * Read-only credentials for third-party login: a WeChat app id and secret plus a QQ id, each
 * exposed only by a getter.
 */
package com.calbevik.common.model.loginInfo;

public class LoginInfoData {
    //微信 appId
    private String appId;
    private String appSecret;
    private String qqId;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getQqId() {
        return qqId;
    }
}
