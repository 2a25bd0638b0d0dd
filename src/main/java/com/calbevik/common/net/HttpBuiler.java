/*
 * Starts OkHttpUtils requests that all carry the saved token header: a POST with a JSON string
 * body, or a GET with query parameters converted to strings. The token is read from SPUtils each
 * time a builder is made, so a token saved before building is included. Callers still add the body
 * or callback and execute the request themselves.
 */
package com.calbevik.common.net;

import com.calbevik.common.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * 请求构建：JSON 请求体，登录后在请求头 token 里带上用户凭证
 */
public class HttpBuiler {

    public static final String TOKEN = "token";

    public static PostStringBuilder postStringBuilder(String url) {
        return OkHttpUtils.postString()
                .url(url)
                .addHeader(TOKEN, getToken())
                .mediaType(MediaType.parse("application/json; charset=utf-8"));
    }

    public static GetBuilder getBuilder(String url, Map<String, Object> params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values become empty strings and all others go through String.valueOf; for
                // example, {page:1, q:null} becomes {page:"1", q:""}.
                map.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return OkHttpUtils.get()
                .url(url)
                .addHeader(TOKEN, getToken())
                .params(map);
    }

    private static String getToken() {
        Object token = SPUtils.getParam(TOKEN, "");
        return token == null ? "" : token.toString();
    }
}
