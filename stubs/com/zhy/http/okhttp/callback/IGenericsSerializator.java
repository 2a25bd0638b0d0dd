// Stand-in for okhttputils (com.zhy.http.okhttp, not served): turns a response body into an object.
package com.zhy.http.okhttp.callback;

public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
