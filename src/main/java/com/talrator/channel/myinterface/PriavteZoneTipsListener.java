/*
 * One callback; the int tells which button was pressed, so implementations branch on it.
 */
package com.talrator.channel.myinterface;

/** 隐私空间提示弹窗：type 1 / 2 对应两个按钮 */
public interface PriavteZoneTipsListener {
    void setListener(int type);
}
