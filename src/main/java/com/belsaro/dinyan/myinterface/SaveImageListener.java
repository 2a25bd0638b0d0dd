/*
 * Callback reporting only whether an image save ended in error.
 */
package com.belsaro.dinyan.myinterface;

public interface SaveImageListener {
    void saveListener(boolean isError);
}
