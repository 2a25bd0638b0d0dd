/*
 * Holds a content item's id, title and picture address. Extending LitePalSupport lets the same
 * object be saved and queried through LitePal.
 */
package com.talrator.channel.model.content;

import org.litepal.crud.LitePalSupport;

/**
 * 内容（封面列表接口 getCoverImageList 返回），看过的内容存入 LitePal 作为足迹
 */
public class ContentData extends LitePalSupport {
    private long id;
    private String title;
    private String pictureUrl;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
