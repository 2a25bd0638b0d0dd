// Stand-in for the Pangle novel SDK (nov, not served): story home parameters.
package com.bytedance.sdk.nov.api.params;

public class NovWidgetHomeParams {

    private final NovReaderConfig config;

    public NovWidgetHomeParams(NovReaderConfig config) {
        this.config = config;
    }

    public NovReaderConfig getConfig() {
        return config;
    }
}
