// Stand-in for TopOn (AnyThink) SDK (not served): information about a shown ad.
package com.anythink.core.api;

public class ATAdInfo {

    private final String placementId;
    private final String format;
    private final double ecpm;

    public ATAdInfo(String placementId, String format, double ecpm) {
        this.placementId = placementId;
        this.format = format;
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", format=" + format + ", ecpm=" + ecpm + ", currency=CNY}";
    }
}
