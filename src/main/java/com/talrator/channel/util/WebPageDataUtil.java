/*
 * A lazily created, process-wide registry of open windows kept as two parallel lists. addPageData
 * appends to both at once, so index i in each list describes the same window.
 */
package com.talrator.channel.util;

import com.belsaro.dinyan.fragment.WebFragment;
import com.talrator.channel.data.WebPageData;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页打开的窗口（内存中保存），页面列表和 WebFragment 列表下标一一对应
 */
public class WebPageDataUtil {
    private static WebPageDataUtil instance;

    private final List<WebPageData> pageDataList = new ArrayList<>();
    private final List<WebFragment> webFragmentList = new ArrayList<>();

    public static synchronized WebPageDataUtil getInstance() {
        if (instance == null) {
            instance = new WebPageDataUtil();
        }
        return instance;
    }

    /**
     * Returns the live list. A caller that removes or reorders entries here must do the same at
     * the same index in the fragment list.
     */
    public List<WebPageData> getPageDataList() {
        return pageDataList;
    }

    public List<WebFragment> getWebFragmentList() {
        return webFragmentList;
    }

    public void addPageData(WebPageData pageData, WebFragment webFragment) {
        pageDataList.add(pageData);
        webFragmentList.add(webFragment);
    }

}
