/*
 * Lists the contents of one directory as FileData rows, using a directory layout for item type 1
 * and a file layout for type 2. updateData rebuilds the whole list from FileUtil.getDirList and
 * refreshes it. convert then reads names, item counts and modification times from each File.
 */
package com.belsaro.dinyan.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.FileData;
import com.belsaro.dinyan.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileAdapter extends BaseMultiItemQuickAdapter<FileData, BaseViewHolder> {
    public FileAdapter(List<FileData> list) {
        super(list);
        addItemType(1, R.layout.item_dir_layout);
        addItemType(2, R.layout.item_file_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileData item) {
        File file = item.getFile();
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_dir_name, file.getName());
                // The directory row shows the count stored by updateData, followed by "项".
                helper.setText(R.id.tv_dir_file_size, item.getDirLength() + "项");
                break;
            case 2:
                helper.setText(R.id.tv_file_name, file.getName());
                long time = file.lastModified();
                // A new formatter is built on each bind and formats the file's lastModified time
                // in the device's default time zone.
                helper.setText(R.id.tv_update_date, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
                break;
            default:
                break;
        }
    }

    public void updateData(String dirPath) {
        // Clearing first means repeated calls replace the list rather than append to it.
        getData().clear();
        List<File> list = FileUtil.getDirList(dirPath);
        for (File file : list) {
            FileData fileData = new FileData();
            fileData.setFile(file);
            fileData.setDirLength(FileUtil.getDirFileSize(file));
            getData().add(fileData);
        }
        notifyDataSetChanged();
    }
}
