/*
 * Request object with setters only; its private fields are read by whatever serializes it.
 */
package com.calbevik.common.ro;

public class PayRo {
    private String productId;
    private String packageName;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
