// Stand-in for TopOn (AnyThink) SDK (not served): load/show error.
package com.anythink.core.api;

public class AdError {

    /** What a load reports for an empty placement id. */
    public static final AdError NO_PLACEMENT = new AdError("2002", "placementId is empty");

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }
}
