/*
 * Callback through which APPDialog hands back a tapped entry's download URL and remark.
 */
package com.calbevik.common.myinterface;

public interface AppDownlaodListener {
    void download(String url,String remark);
}
