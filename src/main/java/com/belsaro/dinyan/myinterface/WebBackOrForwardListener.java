/*
 * Callbacks reporting separately whether back and forward navigation are currently possible.
 */
package com.belsaro.dinyan.myinterface;

public interface WebBackOrForwardListener {
    void canGoBack(boolean b);
    void canGoForward(boolean b);
}
