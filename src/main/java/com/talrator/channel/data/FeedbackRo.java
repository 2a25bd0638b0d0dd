/*
 * A request body for feedback that has setters but no getters, so its fields are only read by
 * something that serializes by reflection, such as Gson.
 */
package com.talrator.channel.data;

/**
 * 意见反馈提交参数（Gson 转成 json 上传）
 */
public class FeedbackRo {
    private String appName;
    private String channel;
    private String feedback;
    private String phone;
    private String title;
    //图片地址，多张用逗号分隔
    private String url;
    /**
     * Any field never set stays null, and Gson's default settings leave null fields out of the
     * JSON.
     */
    private String packageName;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
