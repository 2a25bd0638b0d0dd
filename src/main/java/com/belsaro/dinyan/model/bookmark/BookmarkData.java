/*
 * Holds a bookmark's id, title and URL, which only have getters, plus two mutable flags, show and
 * check, that start false and track editing state.
 */
package com.belsaro.dinyan.model.bookmark;

/**
 * 书签（接口返回），show/check 为编辑状态
 */
public class BookmarkData {
    private long id;
    private String title;
    private String url;
    /**
     * The two flags are independent here: setting check does not change show, and the reverse
     * holds too.
     */
    private boolean show;
    private boolean check;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
