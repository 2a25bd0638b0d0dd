/*
 * Two no-argument button callbacks; because it has two methods, it cannot be implemented with a
 * lambda.
 */
package com.calbevik.common.myinterface;

/**
 * 文字确认弹窗的按钮回调
 */
public interface PublicTextDialogInterface {
    void enterClick();//确定

    void cancleClick();//取消
}
