/*
 * Holds one guide row: an image resource id and the ContentData list shown under it. It has plain
 * getters and setters and no checks.
 */
package com.talrator.channel.model;

import com.talrator.channel.model.content.ContentData;

import java.util.List;

/**
 * 引导页一行：分类标题图和该分类下的内容
 */
public class GuideData {
    /**
     * An Integer, so it stays null until set.
     */
    private Integer imageId;
    private List<ContentData> contentDataList;

    public Integer getImageId() {
        return imageId;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public List<ContentData> getContentDataList() {
        return contentDataList;
    }

    public void setContentDataList(List<ContentData> contentDataList) {
        this.contentDataList = contentDataList;
    }
}
