/*
 * Callback pair for the window grid: create a window, or show one by its position.
 */
package com.talrator.channel.myinterface;

/** 多窗口页：新建窗口 / 打开第 index 个窗口 */
public interface AddPageListener {
    void addListener();

    void showListener(int index);
}
