// Stand-in for the Pangle short-drama SDK (djx, not served): unlock mode type.
package com.bytedance.sdk.djx.model;

public enum DJXUnlockModeType {
    UNLOCKTYPE_DEFAULT, UNLOCKTYPE_CONTINUES
}
