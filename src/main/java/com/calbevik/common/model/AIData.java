/*
 * Chat message model whose type doubles as the list item type. A multi-type list adapter uses it
 * to choose the layout for an AI row or a user row.
 */
package com.calbevik.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AIData implements MultiItemEntity {
    //1-AI 2-用户
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the raw type, so any value other than 1 or 2 is passed through unchanged.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
