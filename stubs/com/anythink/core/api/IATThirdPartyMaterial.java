// Stand-in for TopOn (AnyThink) SDK (not served): native ad material.
package com.anythink.core.api;

public interface IATThirdPartyMaterial {

    String getTitle();

    String getDescriptionText();

    String getCallToActionText();

    String getMainImageUrl();
}
