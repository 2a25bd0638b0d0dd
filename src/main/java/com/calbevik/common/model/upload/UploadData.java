/*
 * Upload result holding a single URL string, read through getUrl.
 */
package com.calbevik.common.model.upload;

public class UploadData {
    private String url;

    public String getUrl() {
        return url;
    }
}
