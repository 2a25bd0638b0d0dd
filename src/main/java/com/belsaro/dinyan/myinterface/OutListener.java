/*
 * Callback delivering an output type together with a language name and code.
 */
package com.belsaro.dinyan.myinterface;

public interface OutListener {
    void outType(int type, String language, String code);
}
