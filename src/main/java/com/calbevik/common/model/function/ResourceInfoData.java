package com.calbevik.common.model.function;

import java.util.List;

public class ResourceInfoData {
    private String name;
    private List<ResourceListData> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ResourceListData> getChildren() {
        return children;
    }

    public void setChildren(List<ResourceListData> children) {
        this.children = children;
    }
}
