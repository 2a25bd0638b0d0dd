/*
 * Callbacks for toHistroy, toBookmark, addBookmark, refresh and showMine actions.
 */
package com.belsaro.dinyan.myinterface;

public interface MyListener {
    void toHistroy();
    void toBookmark();
    void addBookmark();
    void refresh();
    void showMine();
}
