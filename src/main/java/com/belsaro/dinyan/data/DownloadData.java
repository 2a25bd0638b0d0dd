/*
 * Persists one download as a LitePal row that links the source url and its file path with the
 * DownloadManager id and status. The show and check flags keep list editing state on the same
 * object as the stored columns, so one object serves both the table and the list.
 */
package com.belsaro.dinyan.data;

import org.litepal.crud.LitePalSupport;

/**
 * 下载记录（LitePal 表），filePath 为公共下载目录下的相对路径
 */
public class DownloadData extends LitePalSupport {
    /**
     * Has no setter; the value comes from LitePal when the row is saved or loaded.
     */
    private long id;
    private String filePath;
    private String url;
    private long downloadId;
    //DownloadManager.STATUS_*
    private int downloadStatus;
    //编辑状态：是否显示选择框、是否选中
    private boolean show;
    private boolean check;

    public long getId() {
        return id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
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
