// Stand-in for TopOn (AnyThink) SDK (not served): self-render hook for mixed (native-as-splash) ads.
package com.anythink.core.api;

import android.view.View;

public interface ATNativeAdCustomRender {

    View getMediationViewFromNativeAd(ATNativeAdInfo atNativeAdInfo, ATAdInfo atAdInfo);
}
