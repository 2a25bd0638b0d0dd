// Stand-in for TopOn (AnyThink) SDK (not served): container view of a native ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
