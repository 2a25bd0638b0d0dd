// Stand-in for TopOn (AnyThink) SDK (not served): SDK entry; init and start do nothing.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void start() {
    }
}
