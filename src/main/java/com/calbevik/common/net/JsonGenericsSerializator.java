/*
 * Gson-backed serializer for GenericsCallback; one Gson instance is reused for every response
 * parsed by this serializer.
 */
package com.calbevik.common.net;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.IGenericsSerializator;

public class JsonGenericsSerializator implements IGenericsSerializator {
    Gson mGson = new Gson();

    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        return mGson.fromJson(response, classOfT);
    }
}
