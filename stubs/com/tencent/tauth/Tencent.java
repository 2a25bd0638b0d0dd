// Stand-in for the QQ open SDK (not served): login completes on the main thread with an open id derived from the app id and package, and a fresh token.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Tencent {

    private final QQToken qqToken;
    private final String appId;
    private final String packageName;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.packageName = context.getPackageName();
        this.qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        // Real QQ login opens the QQ authorization screen first. Here no screen appears, and the
        // open id is the same on every call for one app id and package.
        final String openId = UUID.nameUUIDFromBytes((appId + "/" + packageName).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").toUpperCase();
        final String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject jo = new JSONObject();
                jo.put("ret", 0);
                jo.put("openid", openId);
                jo.put("access_token", accessToken);
                jo.put("pay_token", "");
                jo.put("expires_in", 7776000);
                listener.onComplete(jo);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        });
        return 0;
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    /**
     * This stub ignores expiresIn.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken);
    }

    public QQToken getQQToken() {
        return qqToken;
    }
}
