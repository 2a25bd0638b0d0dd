/*
 * Callback delivering a chosen language as a display name plus a code.
 */
package com.belsaro.dinyan.myinterface;

public interface SelectLanguageListener {
    void setLanguageListener(String name, String code);
}
