/*
 * Callback receiving a bookmark's name, URL and numeric id for adding.
 */
package com.belsaro.dinyan.myinterface;

public interface AddBookmarkListener {
    void addBookmarkListener(String name, String url, long id);
}
