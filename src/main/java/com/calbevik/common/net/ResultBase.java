/*
 * Subclasses such as VipModel bind T, so the data field has a concrete type when it is parsed.
 */
package com.calbevik.common.net;

/**
 * 接口统一返回格式 {code, message, data}，code == 200 为成功
 */
public class ResultBase<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
