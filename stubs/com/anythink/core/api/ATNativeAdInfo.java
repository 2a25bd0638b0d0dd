// Stand-in for TopOn (AnyThink) SDK (not served): native ad handed to a custom render.
package com.anythink.core.api;

import android.view.View;

import java.util.List;

public abstract class ATNativeAdInfo {

    public abstract IATThirdPartyMaterial getAdMaterial();

    public abstract void prepare(AdPrepareInfo prepareInfo);

    public static class AdPrepareInfo {
        private List<View> clickViewList;

        public void setClickViewList(List<View> clickViewList) {
            this.clickViewList = clickViewList;
        }
    }
}
