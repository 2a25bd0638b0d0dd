/*
 * Turns an HTTP response body into the type a concrete subclass binds T to: raw text for String,
 * Gson for a parameterized type, and the injected serializator for any other class.
 */
package com.calbevik.common.net;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.IGenericsSerializator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 按子类声明的泛型把响应体解析成对象；泛型为 String 时直接返回响应文本
 */
public abstract class GenericsCallback<T> extends Callback<T> {
    IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        // Reads T from the direct superclass of the runtime class, so the subclass must name the
        // type argument in its own extends clause; a further subclass without one fails this cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // For a parameterized T such as List<User>, the raw type is List.class; for a plain class,
        // it is the type itself.
        Class<T> entityClass = (Class<T>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (entityClass == String.class) {
            return (T) string;
        }
        // Gson gets the full Type so element types survive; the serializator only receives a Class
        // and would lose them.
        if (type instanceof ParameterizedType) {
            return new Gson().fromJson(string, type);
        }
        return mGenericsSerializator.transform(string, entityClass);
    }
}
