/*
 * Logs each revenue-paid callback's ad info under tag "AdRevenue". It sends nothing to analytics,
 * so revenue reporting stays with the show callbacks.
 */
package com.calbevik.common.ad;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;

/**
 * 广告收益回调，只打日志(收益上报在展示回调里做)
 */
public class AdRevenueListenerImpl implements ATAdRevenueListener {

    @Override
    public void onAdRevenuePaid(ATAdInfo atAdInfo) {
        Log.i("AdRevenue", "onAdRevenuePaid: " + atAdInfo);
    }
}
