// Stand-in for the Pangle novel SDK (nov, not served): result callback.
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

public interface INovCallback<T> {

    void onSuccess(T data, DJXOthers others);

    void onError(DJXError error);
}
