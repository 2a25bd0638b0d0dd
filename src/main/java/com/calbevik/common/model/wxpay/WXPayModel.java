/*
 * Binds ResultBase's type parameter to WXPayData, so the JSON data field parses into it.
 */
package com.calbevik.common.model.wxpay;

import com.calbevik.common.net.ResultBase;

public class WXPayModel extends ResultBase<WXPayData> {
}
