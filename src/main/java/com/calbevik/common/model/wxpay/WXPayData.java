/*
 * WeChat Pay request parameters, exposed read-only through getters.
 */
package com.calbevik.common.model.wxpay;

import com.google.gson.annotations.SerializedName;

public class WXPayData {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Gson maps the JSON key package onto package1, because package is a Java keyword and cannot
     * be used as a field name.
     */
    @SerializedName("package")
    private String package1;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackage1() {
        return package1;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
