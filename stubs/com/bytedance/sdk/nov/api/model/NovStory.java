// Stand-in for the Pangle novel SDK (nov, not served): a story.
package com.bytedance.sdk.nov.api.model;

public class NovStory {

    private String title;
    private String desc;
    private String categoryName;
    private String coverImage;

    public NovStory(String title, String desc, String categoryName, String coverImage) {
        this.title = title;
        this.desc = desc;
        this.categoryName = categoryName;
        this.coverImage = coverImage;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCoverImage() {
        return coverImage;
    }
}
