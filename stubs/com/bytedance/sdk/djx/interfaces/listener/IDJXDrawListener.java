// Stand-in for the Pangle short-drama SDK (djx, not served): events of the draw (feed) widget (no-op defaults).
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public class IDJXDrawListener {

    public View createCustomView(ViewGroup parent, Map<String, Object> params) {
        return null;
    }
}
