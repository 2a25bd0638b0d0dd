// Stand-in for TopOn (AnyThink) SDK (not served): views a self-rendered native ad binds.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareInfo {

    private List<View> clickViewList;
    private View closeView;

    public void setClickViewList(List<View> clickViewList) {
        this.clickViewList = clickViewList;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }

    View getCloseView() {
        return closeView;
    }
}
