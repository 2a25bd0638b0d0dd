/*
 * A lazily created, process-wide holder for one ContentData list. It stores and returns the same
 * list reference, which stays null until setContentDataList is called.
 */
package com.talrator.channel.util;

import com.talrator.channel.model.content.ContentData;

import java.util.List;

/**
 * 保存引导页获取到的内容列表（未获取时为 null）
 */
public class ContentDataUtil {
    private static ContentDataUtil instance;

    private List<ContentData> contentDataList;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ContentDataUtil getInstance() {
        if (instance == null) {
            instance = new ContentDataUtil();
        }
        return instance;
    }

    public List<ContentData> getContentDataList() {
        return contentDataList;
    }

    public void setContentDataList(List<ContentData> contentDataList) {
        this.contentDataList = contentDataList;
    }
}
