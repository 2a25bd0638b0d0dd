/*
 * Read-only record pairing a download URL with the remark field; it has no setters.
 */
package com.calbevik.common.model.appData;

public class AppData {
    private String downloadUrl;
    //应用包名
    private String remark;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getRemark() {
        return remark;
    }
}
