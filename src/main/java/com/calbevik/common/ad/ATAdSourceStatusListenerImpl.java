/*
 * Implements the ad SDK's per-source status callbacks by logging each bidding and loading step at
 * info level under one tag. It keeps no state and changes no behaviour, so attaching it affects
 * only the log output.
 */
package com.calbevik.common.ad;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

/**
 * 广告源加载状态，只打日志
 */
public class ATAdSourceStatusListenerImpl implements ATAdSourceStatusListener {

    private static final String TAG = "ATAdSourceStatus";

    @Override
    public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdSourceBiddingAttempt: " + atAdInfo);
    }

    @Override
    public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdSourceBiddingFilled: " + atAdInfo);
    }

    @Override
    public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
        // adError may be null, and then an empty error string is logged instead of throwing.
        Log.i(TAG, "onAdSourceBiddingFail: " + atAdInfo + " error: " + (adError == null ? "" : adError.getFullErrorInfo()));
    }

    @Override
    public void onAdSourceAttempt(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdSourceAttempt: " + atAdInfo);
    }

    @Override
    public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdSourceLoadFilled: " + atAdInfo);
    }

    @Override
    public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
        // Same null handling as the bidding failure callback.
        Log.i(TAG, "onAdSourceLoadFail: " + atAdInfo + " error: " + (adError == null ? "" : adError.getFullErrorInfo()));
    }
}
