/*
 * Persists one browser tab as a LitePal row. The empty constructor leaves title and url null and
 * iconId 0 until the setters run. The three-argument constructor fills every shown field except
 * id, which has no setter.
 */
package com.belsaro.dinyan.data;

import org.litepal.crud.LitePalSupport;

/**
 * 浏览器标签页（LitePal 表），当前页的下标存在 SP "pagePosition"
 */
public class PageData extends LitePalSupport {
    private long id;
    private int iconId;
    private String title;
    private String url;

    public PageData() {
    }

    public PageData(int iconId, String title, String url) {
        this.iconId = iconId;
        this.title = title;
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
