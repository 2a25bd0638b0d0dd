// Stand-in for the Pangle short-drama SDK (djx, not served): extra result info.
package com.bytedance.sdk.djx.model;

public class DJXOthers {
}
