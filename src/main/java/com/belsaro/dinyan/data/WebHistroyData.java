/*
 * Records one visited page as a LitePal row. The two-argument constructor stamps the current time,
 * while the empty one leaves date null.
 */
package com.belsaro.dinyan.data;

import org.litepal.crud.LitePalSupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 浏览历史（LitePal 表）
 */
public class WebHistroyData extends LitePalSupport {
    private long id;
    private String title;
    private String url;
    private String date;

    public WebHistroyData() {
    }

    public WebHistroyData(String title, String url) {
        this.title = title;
        this.url = url;
        // Each field is zero-padded and runs from year down to second in 24-hour time, so sorting
        // these strings as text gives time order.
        this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }
}
