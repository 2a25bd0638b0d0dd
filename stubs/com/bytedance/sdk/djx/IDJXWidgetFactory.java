// Stand-in for the Pangle short-drama SDK (djx, not served): widget factory.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

public interface IDJXWidgetFactory {

    IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params);

    IDJXWidget createDraw(DJXWidgetDrawParams params);

    void loadDramaCard(DJXWidgetDramaCardParams params, int dramaId, Callback callback);

    interface Callback {
        void onSuccess(IDJXElement element);

        void onError(DJXError error);
    }
}
