// Stand-in for TopOn (AnyThink) SDK (not served): multiple-loaded callback.
package com.anythink.core.api;

public interface ATAdMultipleLoadedListener {

    void onAdMultipleLoaded(Object adObject);
}
