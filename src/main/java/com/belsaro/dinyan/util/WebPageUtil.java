/*
 * Overwrites fields of the stored PageData row at the application's current page position and
 * saves that row by its primary key.
 */
package com.belsaro.dinyan.util;

import com.belsaro.dinyan.TKLApplication;
import com.belsaro.dinyan.data.PageData;

import java.util.List;

import org.litepal.LitePal;

public class WebPageUtil {
    public static void setWebPage(int iconId, String title, String url) {
        List<PageData> pages = LitePal.findAll(PageData.class);
        int pagePosition = TKLApplication.getInstance().getPagePosition();
        // The position indexes the list in findAll order, so a position past its end throws
        // IndexOutOfBoundsException.
        PageData pageData = pages.get(pagePosition);
        Long id = pageData.getId();
        // An icon id of 0, or an empty title or url, leaves that field unchanged; title and url
        // must not be null.
        if (iconId != 0) {
            pageData.setIconId(iconId);
        }
        if (!title.isEmpty()) {
            pageData.setTitle(title);
        }
        if (!url.isEmpty()) {
            pageData.setUrl(url);
        }
        pageData.update(id);
    }
}
