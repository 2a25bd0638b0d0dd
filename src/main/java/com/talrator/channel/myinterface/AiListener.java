/*
 * Two no-argument callbacks, one for each choice the AI-limit prompt offers.
 */
package com.talrator.channel.myinterface;

/** AI 次数用完弹窗：看激励视频 / 开通会员 */
public interface AiListener {
    void rewradListener();

    void vipListener();
}
