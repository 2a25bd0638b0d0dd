/*
 * A one-method interface, so a lambda or a method reference can implement it.
 */
package com.calbevik.common.myinterface;

/**
 * 标题栏返回按钮监听
 */
public interface BackListener {
    void backListener();
}
