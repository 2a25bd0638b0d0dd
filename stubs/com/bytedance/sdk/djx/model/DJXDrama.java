// Stand-in for the Pangle short-drama SDK (djx, not served): a drama.
package com.bytedance.sdk.djx.model;

public class DJXDrama {

    public long id;
    public int index;
    public String title;
    public String desc;
    public String coverImage;
    public int status;
    public int total;
}
