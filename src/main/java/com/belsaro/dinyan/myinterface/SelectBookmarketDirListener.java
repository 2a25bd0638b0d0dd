/*
 * Callback delivering a selected bookmark directory as a BookmarkDirectoryData object.
 */
package com.belsaro.dinyan.myinterface;

import com.belsaro.dinyan.model.bookmarkDirectory.BookmarkDirectoryData;

public interface SelectBookmarketDirListener {
    void selectDirListener(BookmarkDirectoryData data);
}
