// Stand-in for the Pangle short-drama SDK (djx, not served): opens a drama from the feed.
package com.bytedance.sdk.djx;

import android.content.Context;

import com.bytedance.sdk.djx.model.DJXDrama;

public interface IDJXDramaDetailDelegate {

    void onEnter(Context context, DJXDrama drama, int index);
}
