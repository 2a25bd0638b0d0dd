// Stand-in for the Pangle short-drama SDK (djx, not served): init configuration.
package com.bytedance.sdk.djx;

public class DJXSdkConfig {

    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public static class Builder {
        public DJXSdkConfig build() {
            return new DJXSdkConfig();
        }
    }
}
