/*
 * Holds one comic category as a label to show and a value string, exposed through getters only.
 */
package com.talrator.channel.model.comic;

/**
 * 漫画分类：label 为标签名，value 为分类值（请求列表时传入）
 */
public class ComicTypeData {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
