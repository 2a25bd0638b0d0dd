/*
 * Plain holder for one browser URL string, read and written through its getter and setter.
 */
package com.belsaro.dinyan.model.brewser;

public class BrowserData {
    private String browserUrl;

    public String getBrowserUrl() {
        return browserUrl;
    }

    public void setBrowserUrl(String browserUrl) {
        this.browserUrl = browserUrl;
    }
}
