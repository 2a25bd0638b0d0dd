/*
 * Leaf of the resource tree, holding one URL string.
 */
package com.calbevik.common.model.function;

public class ResourceListData {
    private String url;

    public String getUrl() {
        return url;
    }
}
