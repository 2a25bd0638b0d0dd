// Stand-in for the Pangle short-drama SDK (djx, not served): an error.
package com.bytedance.sdk.djx.model;

public class DJXError {

    public String msg;
}
