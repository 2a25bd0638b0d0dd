// Stand-in for the Pangle short-drama SDK (djx, not served): unlock method.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockMethod {
    METHOD_AD
}
