/*
 * A single no-argument callback; the caller passes no item data with it.
 */
package com.talrator.channel.myinterface;

/** 引导页条目按钮点击 */
public interface GuideListener {
    void clickListener();
}
