// Stand-in for the QQ open SDK (not served): the profile of the logged-in open id, answered on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        // Builds the profile locally, unlike the QQ SDK, which fetches it from the server; the
        // nickname is QQ plus the first six characters of the open id.
        new Handler(Looper.getMainLooper()).post(() -> {
            String openId = token.getOpenId() == null ? "" : token.getOpenId();
            try {
                JSONObject jo = new JSONObject();
                jo.put("ret", 0);
                jo.put("nickname", "QQ" + openId.substring(0, Math.min(6, openId.length())));
                jo.put("figureurl", "");
                jo.put("city", "");
                jo.put("province", "");
                jo.put("gender", "男");
                jo.put("gender_type", 1);
                listener.onComplete(jo);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        });
    }
}
