/*
 * A plain bean for one chat room character: avatar, greeting, title and a hot score. It is read
 * and written only through getters and setters.
 */
package com.talrator.channel.data;

/**
 * 聊天室角色：头像、开场白、名称和热度（万人聊过）
 */
public class ChatRoomData {
    private String avatar;
    private String greeting;
    private String title;
    /**
     * Stored as a double so fractional values survive; the class does no scaling or formatting.
     */
    private double hot;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getHot() {
        return hot;
    }

    public void setHot(double hot) {
        this.hot = hot;
    }
}
