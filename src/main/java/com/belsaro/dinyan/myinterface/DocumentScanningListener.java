/*
 * Callback passing one int value to checkListener during document scanning.
 */
package com.belsaro.dinyan.myinterface;

public interface DocumentScanningListener {
    void checkListener(int t);
}
