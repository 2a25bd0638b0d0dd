/*
 * Two no-argument callbacks, one for each button of the unlock prompt.
 */
package com.talrator.channel.myinterface;

/** 短剧解锁弹窗：解锁 / 关闭 */
public interface UnlockListener {
    void enterListener();

    void closeListener();
}
