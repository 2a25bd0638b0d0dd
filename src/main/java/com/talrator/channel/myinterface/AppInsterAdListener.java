/*
 * Two callbacks: download, given a url string, or close.
 */
package com.talrator.channel.myinterface;

/** 应用推荐弹窗：下载 / 关闭 */
public interface AppInsterAdListener {
    void download(String url);

    void close();
}
