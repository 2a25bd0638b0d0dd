/*
 * Callbacks for page-count updates, adding a page and selecting a page by index.
 */
package com.belsaro.dinyan.myinterface;

public interface WebPageListener {
    void setPageSize();
    void addPage();
    void selectPage(int i);
}
