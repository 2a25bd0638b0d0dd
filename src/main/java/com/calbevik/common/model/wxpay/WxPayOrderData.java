/*
 * Order result holding a URL together with the number that identifies the order.
 */
package com.calbevik.common.model.wxpay;

public class WxPayOrderData {
    private String url;
    private String orderNo;

    public String getUrl() {
        return url;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
