/*
 * Lists the files and folders of a directory as FileData rows, with layouts for type 1 and type 2
 * and a check icon on both that follows isCheck. updateData reloads the list from
 * FileUtil.getFiledirList and refreshes it. convert picks a file's type icon from its extension,
 * loading jpg and png files themselves as thumbnails.
 */
package com.belsaro.dinyan.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.util.ImageLoaderManager;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.FileData;
import com.belsaro.dinyan.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainFileAdapter extends BaseMultiItemQuickAdapter<FileData, BaseViewHolder> {
    public MainFileAdapter(List<FileData> list) {
        super(list);
        addItemType(1, R.layout.item_dir_layout);
        addItemType(2, R.layout.item_file_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileData item) {
        File file = item.getFile();
        // The check view is fetched before the type switch, so both item_dir_layout and
        // item_file_layout must contain img_check.
        ImageView imgIsCheck= helper.getView(R.id.img_check);
        if (item.isCheck()){
            imgIsCheck.setImageResource(R.mipmap.icon_file_check_bg);
        }
        else {
            imgIsCheck.setImageResource(R.mipmap.icon_file_normal_bg);
        }
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_dir_name, file.getName());
                helper.setText(R.id.tv_dir_file_size, item.getDirLength() + "项");
                break;
            case 2:
                ImageView imgType=helper.getView(R.id.img_file_type);
                helper.setText(R.id.tv_file_name, file.getName());
                long time = file.lastModified();
                helper.setText(R.id.tv_update_date, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
                // The extension is the text after the last dot, so "scan.v2.PDF" gives "PDF". A
                // name with no dot yields the whole name, which then falls to the default icon.
                String postFix=file.getName().split("\\.")[file.getName().split("\\.").length-1];
                // Extension matching ignores case: JPG or DOCX get their icons too.
                switch (postFix.toLowerCase()){
                    case "pdf":
                        imgType.setImageResource(R.mipmap.icon_type_pbf_bg);
                        break;
                    case "jpg":
                    case "png":
                        // Image files show their own content, loaded from the file path, instead
                        // of a fixed icon.
                        ImageLoaderManager.loadImage(getContext(),file.getPath(),imgType);
                        break;
                    case "doc":
                    case "docx":
                        imgType.setImageResource(R.mipmap.icon_type_doc_bg);
                        break;
                    case "xlsx":
                        imgType.setImageResource(R.mipmap.icon_type_xlsx_bg);
                        break;
                    // Unknown types show the plain icon, not what a recycled row showed.
                    default:
                        imgType.setImageResource(R.mipmap.icon_default);
                        break;
                }
                break;
            default:
                break;
        }
    }

    public void updateData(String dirPath) {
        // The list is cleared first, so each call replaces it. Each entry's count comes from
        // FileUtil.getDirFileSize, whether the entry is a file or a folder.
        getData().clear();
        List<File> list = FileUtil.getFiledirList(dirPath);
        for (File file : list) {
            FileData fileData = new FileData();
            fileData.setFile(file);
            fileData.setDirLength(FileUtil.getDirFileSize(file));
            getData().add(fileData);
        }
        notifyDataSetChanged();
    }
}
