/*
 * Binds each DownloadData to a row for a file under the public Downloads directory. The row shows
 * the name and size when the file exists, a status icon from the DownloadManager status, a
 * divider, and an optional selection icon. Each bind checks the disk through File.exists and
 * File.length.
 */
package com.belsaro.dinyan.adapter;

import static android.app.DownloadManager.STATUS_SUCCESSFUL;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.data.DownloadData;

import java.io.File;
import java.util.List;

public class DownloadAdapter extends BaseQuickAdapter<DownloadData, BaseViewHolder> {
    public DownloadAdapter(List<DownloadData> list) {
        super(R.layout.item_download_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadData item) {
        // The item's path is relative to the public Downloads directory and is joined to it with a
        // slash.
        String fileStr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + item.getFilePath();
        File file = new File(fileStr);
        if (file.exists()) {
            // The displayed name drops the "com.belsaro.dinyan/" folder from the path, so
            // com.belsaro.dinyan/a.pdf shows as a.pdf.
            helper.setText(R.id.tv_file_name, item.getFilePath().replace("com.belsaro.dinyan/", ""));
            // Bytes divided by 1024 twice, integer division, e.g. 5,242,880 bytes gives 5MB;
            // files under 1MB show 0MB.
            helper.setText(R.id.tv_file_size, file.length() / 1024 / 1024 + "MB");
        }
        else {
            helper.setText(R.id.tv_file_name,"文件不存在");
        }
        // Only STATUS_SUCCESSFUL gets the success icon; every other status, such as pending or
        // failed, shows the other icon.
        if (item.getDownloadStatus() == STATUS_SUCCESSFUL) {
            helper.setImageResource(R.id.img_result, R.mipmap.icon_download_s_bg);
        } else {
            helper.setImageResource(R.id.img_result, R.mipmap.icon_download_d_bg);
        }
        View view = helper.getView(R.id.v_line);
        // The divider is hidden only on the last row, which is found by looking up this item's
        // position in the data.
        if (getItemPosition(item) == getData().size() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        ImageView img = helper.getView(R.id.img_delete);
        if (item.isShow()) {
            img.setVisibility(View.VISIBLE);
            if (item.isCheck()) {
                img.setImageResource(R.mipmap.icon_item_check_bg);
            } else {
                img.setImageResource(R.mipmap.icon_item_normal_bg);
            }
        } else {
            img.setVisibility(View.GONE);
        }
    }
}
