// Stand-in for TopOn (AnyThink) SDK (not served): native ad material.
package com.anythink.nativead.api;

public interface ATNativeMaterial {

    String getTitle();

    String getDescriptionText();

    String getCallToActionText();

    String getMainImageUrl();
}
