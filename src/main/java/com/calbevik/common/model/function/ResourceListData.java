package com.calbevik.common.model.function;

public class ResourceListData {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
