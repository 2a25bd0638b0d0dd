/*
 * Callback receiving the name entered for a new directory.
 */
package com.belsaro.dinyan.myinterface;

public interface CreateDirListener {
    void saveListener(String name);
}
