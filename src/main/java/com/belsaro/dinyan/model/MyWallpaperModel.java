/*
 * Response wrapper whose ResultBase payload is a list of MyWallpaperData entries.
 */
package com.belsaro.dinyan.model;

import com.calbevik.common.net.ResultBase;

import java.util.List;

public class MyWallpaperModel extends ResultBase<List<MyWallpaperData>> {
}
