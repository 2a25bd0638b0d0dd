/*
 * Read-only record holding one website address string.
 */
package com.calbevik.common.model.website;

public class WebSiteData {
    private String websiteAddress;

    public String getWebsiteAddress() {
        return websiteAddress;
    }
}
