/*
 * Handles a download-finished broadcast by asking DownloadManager for that download's status and
 * copying the status onto the matching locally stored DownloadData row. The broadcast id is the
 * key for both the system query and the LitePal lookup, and rows with other ids are left
 * untouched.
 */
package com.belsaro.dinyan.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.belsaro.dinyan.data.DownloadData;

import java.util.List;

import org.litepal.LitePal;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //判断下载完成的广播
        //获取下载的文件id
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = manager.query(query);

        List<DownloadData> downloadDataList = LitePal.findAll(DownloadData.class);
        DownloadData saveData = null;
        if (downloadDataList != null && downloadDataList.size() != 0) {
            // The loop does not stop at a match, so if several rows share the id the last one
            // wins.
            for (DownloadData downloadData : downloadDataList) {
                if (downloadData.getDownloadId() == downloadId) {
                    saveData = downloadData;

                }
            }

        }
        Long id = Long.valueOf(0);
        if (cursor.moveToFirst()) {
            if (saveData != null) {
                id = saveData.getId();
            }
            // Both success and any other status are saved below; the switch only changes the log
            // text.
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                //下载完成
                case DownloadManager.STATUS_SUCCESSFUL:
                    Log.e("download", "成功" + status);
                    break;
                //其他状态
                default:
                    Log.e("download", "失败" + status);
                    break;
            }
            if (saveData != null) {
                saveData.setDownloadStatus(status);
                saveData.update(id);
            }
        }
        cursor.close();

    }

}
