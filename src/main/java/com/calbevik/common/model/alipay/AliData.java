/*
 * Read-only payload that AliModel carries as its data field.
 */
package com.calbevik.common.model.alipay;

public class AliData {
    //支付宝订单信息
    private String body;

    public String getBody() {
        return body;
    }
}
