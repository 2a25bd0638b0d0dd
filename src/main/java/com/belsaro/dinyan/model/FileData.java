/*
 * Wraps a File for a list with two view types, and adds an item count for folders and a selection
 * flag.
 */
package com.belsaro.dinyan.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

/**
 * 文件列表项，类型：1 文件夹，2 文件
 */
public class FileData implements MultiItemEntity {
    private File file;
    //文件夹内的项数
    private int dirLength;
    private boolean check;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getDirLength() {
        return dirLength;
    }

    public void setDirLength(int dirLength) {
        this.dirLength = dirLength;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int getItemType() {
        // A null file or a plain file gives type 2, so only an existing directory gets type 1.
        return file != null && file.isDirectory() ? 1 : 2;
    }
}
