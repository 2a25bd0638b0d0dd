/*
 * Persists one search query as a LitePal row. id has no setter, so its value comes from LitePal,
 * while content and the selection flag are set through setters.
 */
package com.belsaro.dinyan.model;

import org.litepal.crud.LitePalSupport;

/**
 * 搜索历史（LitePal 表）
 */
public class SearchHistroy extends LitePalSupport {
    private long id;
    private String content;
    //编辑状态下是否选中
    private boolean check;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
