/*
 * Binds ResultBase's type parameter to WxPayOrderData, so the JSON data field parses into it.
 */
package com.calbevik.common.model.wxpay;

import com.calbevik.common.net.ResultBase;

public class WxPayOrderModel extends ResultBase<WxPayOrderData> {
}
