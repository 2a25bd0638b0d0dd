/*
 * Root of a two-level tree: named groups, each holding a list of URLs.
 */
package com.calbevik.common.model.function;

import java.util.List;

public class ResourceData {
    private List<ResourceInfoData> children;

    public List<ResourceInfoData> getChildren() {
        return children;
    }
}
