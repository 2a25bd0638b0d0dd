/*
 * Middle level of the resource tree: a group name plus the ResourceListData entries under it.
 */
package com.calbevik.common.model.function;

import java.util.List;

public class ResourceInfoData {
    private String name;
    private List<ResourceListData> children;

    public String getName() {
        return name;
    }

    public List<ResourceListData> getChildren() {
        return children;
    }
}
