/*
 * Holds a bookmark folder's int id and name, which are read-only here. The show and check flags
 * for editing default to false and change only through their setters.
 */
package com.belsaro.dinyan.model.bookmarkDirectory;

/**
 * 书签文件夹（接口返回），show/check 为编辑状态
 */
public class BookmarkDirectoryData {
    private int id;
    private String name;
    private boolean show;
    private boolean check;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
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
