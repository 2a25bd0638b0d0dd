/*
 * Response wrapper whose ResultBase payload is a BookmarkDirectoryData list.
 */
package com.belsaro.dinyan.model.bookmarkDirectory;

import com.calbevik.common.net.ResultBase;

import java.util.List;

public class BookmarkDirectoryModel extends ResultBase<List<BookmarkDirectoryData>> {
}
