/*
 * Callback contract that reports a download's outcome to its caller.
 */
package com.calbevik.common.myinterface;

/**
 * 下载监听接口
 * */
public interface DownloadListener {
    void downloadSuccess(String path);//下载成功
    void downlaodFail();//下载失败
}
