// Stand-in for TopOn (AnyThink) SDK (not served): splash dismiss info (no splash-eye ad).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {

    private final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() {
        return dismissType;
    }

    public IATSplashEyeAd getAtSplashEyeAd() {
        return null;
    }
}
