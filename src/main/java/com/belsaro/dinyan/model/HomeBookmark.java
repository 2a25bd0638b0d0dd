/*
 * All five values are fixed in the constructor and exposed only through getters, so changing an
 * entry means building a new one.
 */
package com.belsaro.dinyan.model;

/**
 * 首页宫格：标题、图标、跳转路径（类名或网址）、类型、能否删除
 */
public class HomeBookmark {
    private String title;
    private int iconId;
    private String path;
    private int type;
    private boolean canDelete;

    public HomeBookmark(String title, int iconId, String path, int type, boolean canDelete) {
        this.title = title;
        this.iconId = iconId;
        this.path = path;
        this.type = type;
        this.canDelete = canDelete;
    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public boolean isCanDelete() {
        return canDelete;
    }
}
