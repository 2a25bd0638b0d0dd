/*
 * Both methods take no arguments, so no user or error detail ever reaches the listener.
 */
package com.calbevik.common.myinterface;

/**
 * 登录结果监听
 */
public interface LoginListener {
    void LoginSuccess();

    void LoginFail();
}
