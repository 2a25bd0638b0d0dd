/*
 * Fetches this app's WeChat app id and secret and its QQ id from the server by package name, and
 * stores them in SPUtils. Getters read those values back, returning the default "" until a
 * successful fetch has stored them. isHaveWx and isHaveQq report whether an id has been stored.
 */
package com.calbevik.common.util;

import android.content.Context;

import com.google.gson.Gson;
import com.calbevik.common.model.loginInfo.LoginInfoData;
import com.calbevik.common.model.loginInfo.LoginInfoModel;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginInfoUtil {
    private static LoginInfoUtil instance;

    /**
     * Created lazily on the first call, without locking.
     */
    public static LoginInfoUtil getInstance() {
        if (instance == null) {
            instance = new LoginInfoUtil();
        }
        return instance;
    }


    /**
     * 获取登录信息
     */
    public void getLoginInfo(final Context context) {
        // The request body is a JSON object with the single key packageName.
        Map<String, Object> map = new HashMap<>();
        map.put("packageName", PackageUtils.getPackageName(context));
        Gson gson = new Gson();
        String jsonParam = gson.toJson(map);
        HttpBuiler.postStringBuilder("https://api.example/yg-api/base/team/getLoginInfo")
                .content(jsonParam)
                .build()
                .execute(new GenericsCallback<LoginInfoModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only shows the exception message as a toast; stored values are
                        // left unchanged.
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(LoginInfoModel response, int id) {
                        // ConvertUtil yields the payload or null; only a non-null result
                        // overwrites all three stored values.
                        LoginInfoData loginInfoData = (LoginInfoData) new ConvertUtil(context).convert(response);
                        if (loginInfoData != null) {
                            SPUtils.setParam("wx_appid", loginInfoData.getAppId());
                            SPUtils.setParam("wx_app_secret", loginInfoData.getAppSecret());
                            SPUtils.setParam("qq_id", loginInfoData.getQqId());
                        }
                    }
                });
    }

    /**
     * 获取微信的Appid
     */
    public String getWxAppId() {
        return SPUtils.getParam("wx_appid", "").toString();
    }
    /**
     * 获取微信的AppSecret
     */
    public String getWxAppSecret() {
        return SPUtils.getParam("wx_app_secret", "").toString();
    }
    /**
     * 获取QQ的ID
     */
    public String getQqId() {
        return SPUtils.getParam("qq_id", "").toString();
    }

    /**
     * True once a non-empty WeChat app id is stored; the secret is not checked.
     */
    public boolean isHaveWx() {
        if (SPUtils.getParam("wx_appid", "").toString().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True once a non-empty QQ id is stored.
     */
    public boolean isHaveQq() {
        if (SPUtils.getParam("qq_id", "").toString().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }
}
