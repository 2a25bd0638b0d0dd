/*
 * The title is fixed at construction and only check can change; nothing here keeps the other tags
 * unchecked when one is chosen.
 */
package com.talrator.channel.data;

/**
 * AI 首页的标签（翻译语言、写作类型），单选
 */
public class TagData {
    private String title;
    private boolean check;

    public TagData(String title, boolean check) {
        this.title = title;
        this.check = check;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
