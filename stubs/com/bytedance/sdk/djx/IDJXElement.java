// Stand-in for the Pangle short-drama SDK (djx, not served): a card element.
package com.bytedance.sdk.djx;

import android.view.View;

public interface IDJXElement {

    View getView();

    void start();

    void pause();

    void destroy();
}
