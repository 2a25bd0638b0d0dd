/*
 * Renders download records as rows. Each row resolves the record's relative path under the public
 * Downloads directory, then shows either the file's name and size or a missing-file notice. It
 * also picks a result icon from the download status, hides the divider on the last row, and shows
 * a selectable check icon only while the record's show flag is set.
 */
package com.talrator.channel.adapter;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrator.channel.R;
import com.talrator.channel.data.DownloadData;

import java.io.File;
import java.util.List;

public class DownloadAdapter extends BaseQuickAdapter<DownloadData, BaseViewHolder> {

    public DownloadAdapter(List<DownloadData> data) {
        super(R.layout.item_download_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadData item) {

        // The record stores a path relative to the public Downloads folder, so the absolute path
        // is rebuilt on every bind. The existence check below therefore reflects the disk at bind
        // time.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + item.getFilePath();
        File file = new File(filePath);

        if (file.exists()) {
            // Drops the fixed folder prefix from the stored path so only the remaining part is
            // shown as the name.
            helper.setText(R.id.tv_file_name, item.getFilePath().replace("com.belsaro.dinyan/", ""));
            // Integer division truncates twice: 5,242,880 bytes gives 5120 and then 5, shown as
            // "5MB". Any file under 1,024,000 bytes shows "0MB".
            long l = file.length() / 1024;
            long l1 = l / 1000;
            helper.setText(R.id.tv_file_size, l1 + "MB");
        } else {

            // The size text is not set in this branch, so a recycled row keeps the size of
            // whatever item it showed before.
            helper.setText(R.id.tv_file_name, "文件不存在");


        }

        // 8: download finished successfully
        if (item.getDownloadStatus() == 8) {
            helper.setImageResource(R.id.img_result, R.mipmap.icon_download_s_bg);
        } else {
            helper.setImageResource(R.id.img_result, R.mipmap.icon_download_d_bg);
        }

        View v_line = helper.getView(R.id.v_line);
        // Compares the item's index in the data list with the last index, so the divider is hidden
        // only under the final row.
        if (getItemPosition(item) == getData().size() - 1) {

            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }

        ImageView img_delete = helper.getView(R.id.img_delete);
        // Each state sets both visibility and icon, since the holder may come from a row that was
        // in another state.
        if (item.isShow()) {
            img_delete.setVisibility(View.VISIBLE);
            if (item.isCheck()) {
                img_delete.setImageResource(R.mipmap.icon_item_check_bg);
            } else {
                img_delete.setImageResource(R.mipmap.icon_item_normal_bg);
            }
        } else {
            img_delete.setVisibility(View.GONE);
        }
    }

}
