/*
 * An immutable pair of a screenshot path and a page URL, both set once in the constructor.
 */
package com.talrator.channel.data;

/**
 * 搜索结果页的多窗口：页面截图路径和网址
 */
public class WebPageData {
    //截图保存路径
    private String path;
    private String url;

    public WebPageData(String path, String url) {
        this.path = path;
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
