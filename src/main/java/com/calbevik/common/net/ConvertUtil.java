/*
 * Turns a ResultBase into its payload or into null. Null comes back both for failures and for
 * successful responses that carry no data, so a null return alone does not prove the request
 * failed.
 */
package com.calbevik.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.calbevik.common.util.ToastUtil;

/**
 * 解包 ResultBase：成功(code == 200)返回 data，失败提示 message 并返回 null
 */
public class ConvertUtil<T> {
    private Context mContext;

    public ConvertUtil(Context context) {
        this.mContext = context;
    }

    public <D> D convert(ResultBase<D> result) {
        if (result == null) {
            return null;
        }
        if (result.getCode() == 200) {
            return result.getData();
        }
        // An empty or null message shows no toast; for example, code 500 with message "" returns
        // null silently.
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastUtil.showShortToast(result.getMessage());
        }
        return null;
    }
}
