// Stand-in for the Pangle short-drama SDK (djx, not served): unlock ad mode.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    MODE_SPECIFIC
}
