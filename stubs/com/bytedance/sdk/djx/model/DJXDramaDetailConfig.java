// Stand-in for the Pangle short-drama SDK (djx, not served): drama detail options.
package com.bytedance.sdk.djx.model;

import android.view.View;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

public class DJXDramaDetailConfig {

    private final int freeSet;
    private final IDJXDramaUnlockListener unlockListener;

    private DJXDramaDetailConfig(int freeSet, IDJXDramaUnlockListener unlockListener) {
        this.freeSet = freeSet;
        this.unlockListener = unlockListener;
    }

    /**
     * adMode is dropped, and every chained option below returns this without storing anything,
     * unlike the SDK, where these options shape the detail page.
     */
    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode adMode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        return new DJXDramaDetailConfig(freeSet, unlockListener);
    }

    public int getFreeSet() {
        return freeSet;
    }

    public IDJXDramaUnlockListener getUnlockListener() {
        return unlockListener;
    }

    public DJXDramaDetailConfig infiniteScrollEnabled(boolean enabled) {
        return this;
    }

    public DJXDramaDetailConfig listener(IDJXDramaListener listener) {
        return this;
    }

    public DJXDramaDetailConfig adListener(IDJXAdListener listener) {
        return this;
    }

    public DJXDramaDetailConfig hideLikeButton(boolean hide) {
        return this;
    }

    public DJXDramaDetailConfig hideFavorButton(boolean hide) {
        return this;
    }

    public DJXDramaDetailConfig hideRewardDialog(boolean hide) {
        return this;
    }

    public DJXDramaDetailConfig hideBack(boolean hide, View.OnClickListener listener) {
        return this;
    }

    public DJXDramaDetailConfig hideTopInfo(boolean hide) {
        return this;
    }

    public DJXDramaDetailConfig hideBottomInfo(boolean hide) {
        return this;
    }

    public DJXDramaDetailConfig hideMore(boolean hide) {
        return this;
    }

    public DJXDramaDetailConfig hideCellularToast(boolean hide) {
        return this;
    }
}
