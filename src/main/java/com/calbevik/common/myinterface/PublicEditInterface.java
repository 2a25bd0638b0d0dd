/*
 * Only enter carries data, the typed text; cancle reports a dismissal without any value.
 */
package com.calbevik.common.myinterface;

/**
 * 输入弹窗的按钮回调
 */
public interface PublicEditInterface {
    void enter(String text);//确定，返回输入内容

    void cancle();//取消
}
