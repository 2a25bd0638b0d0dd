// Stand-in for the Pangle short-drama SDK (djx, not served): a widget page.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {

    Fragment getFragment();

    void destroy();
}
