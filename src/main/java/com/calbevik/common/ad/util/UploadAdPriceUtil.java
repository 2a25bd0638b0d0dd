/*
 * Sends revenue to Umeng as custom event "upload_price" with a price and a type. Ad impressions
 * and payments each have their own overload. Both end in the three-argument method, which logs and
 * sends the event map.
 */
package com.calbevik.common.ad.util;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.calbevik.common.util.ArithmeticUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 收益上报：广告展示收益和支付金额以友盟自定义事件上报
 */
public class UploadAdPriceUtil {

    /**
     * One event id covers both ad and payment revenue; the "type" attribute tells them apart.
     */
    private static final String EVENT_ID = "upload_price";

    /**
     * 广告展示，eCPM 是千次展示收益，单次收益 = eCPM / 1000
     */
    public static void uploadPrice(Context context, ATAdInfo atAdInfo) {
        // Callbacks without ad info report nothing.
        if (atAdInfo == null) {
            return;
        }
        // For example, an eCPM of 12.5 is reported as price 0.0125 with type "ad".
        uploadPrice(context, ArithmeticUtils.div(atAdInfo.getEcpm(), 1000.0), "ad");
    }

    /**
     * 支付成功，上报支付金额
     */
    public static void uploadPrice(Context context, double price) {
        uploadPrice(context, price, "pay");
    }

    /**
     * Builds a fresh map on each call, holding "price" as a Double and "type" as given. The type
     * is not checked against "ad" or "pay".
     */
    public static void uploadPrice(Context context, double price, String type) {
        Log.e("uploadPrice", type + ":" + price);
        Map<String, Object> map = new HashMap<>();
        map.put("price", price);
        map.put("type", type);
        MobclickAgent.onEventObject(context, EVENT_ID, map);
    }
}
