// Stand-in for TopOn (AnyThink) SDK (not served): splash-eye ad type.
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
