package com.belsaro.dinyan.model.bookmark;

import com.calbevik.common.net.ResultBase;

import java.util.List;

/**
 * 书签、历史实体类
 */

public class BookmarkModel extends ResultBase<List<BookmarkData>> {
}
