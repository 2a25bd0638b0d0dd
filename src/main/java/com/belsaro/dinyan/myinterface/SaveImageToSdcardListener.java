/*
 * Callback reporting a save's error flag together with the resulting file path.
 */
package com.belsaro.dinyan.myinterface;

public interface SaveImageToSdcardListener {
    void saveListener(boolean isError, String path);
}
