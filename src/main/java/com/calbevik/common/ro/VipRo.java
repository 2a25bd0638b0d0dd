/*
 * Request object holding only the package name, which is set through its setter.
 */
package com.calbevik.common.ro;

public class VipRo {
    private String packageName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
