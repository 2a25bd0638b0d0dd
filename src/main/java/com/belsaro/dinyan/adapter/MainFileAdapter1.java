/*
 * Lists the entries of a directory as a two-type RecyclerView list: item type 1 uses the directory
 * layout and item type 2 uses the file layout. Each bind sets the check icon from the item's flag
 * and then fills the fields for its type. For files, the text after the last dot decides whether
 * the row shows an image thumbnail, a video frame or a default icon. updateData replaces the whole
 * list with the entries under a path and redraws every row.
 */
package com.belsaro.dinyan.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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

public class MainFileAdapter1 extends BaseMultiItemQuickAdapter<FileData, BaseViewHolder> {


    public MainFileAdapter1(List<FileData> data) {
        super(data);

        // Type 1 rows use the directory layout and type 2 rows use the file layout; an item whose
        // getItemType returns any other value gets no layout from these registrations.
        addItemType(1, R.layout.item_dir_layout_1);
        addItemType(2, R.layout.item_file_layout_1);


    }


    @Override
    protected void convert(BaseViewHolder holder, FileData item) {

        File file=item.getFile();

        // Both branches set an image, so a recycled row never keeps the check state of the item it
        // showed before.
        if (item.isCheck()){
            holder.setImageResource(R.id.img_check,R.mipmap.icon_file_check_bg);
        }else{
            holder.setImageResource(R.id.img_check,R.mipmap.icon_file_normal_bg);
        }

        switch (item.getItemType()){

            case 1:

                holder.getView(R.id.ll).setBackgroundResource(R.drawable.shape_dir);
                holder.setText(R.id.tv_dir_name, file.getName());
                // Shows the stored count with the suffix "项"; a stored value of 3 shows as "3项".
                holder.setText(R.id.tv_dir_file_size, item.getDirLength()+"项");
                break;

            case 2:

                // Takes the text after the last dot, so "clip.mp4" gives "mp4"; a name without a
                // dot yields the whole name, and the match ignores case.
                String postfix=file.getName().split("\\.")[file.getName().split("\\.").length-1];
                ImageView img_file_type=holder.getView(R.id.img_file_type);
                holder.setText(R.id.tv_file_name,file.getName());

                long lastModified=file.lastModified();
                // A new formatter is built on each bind; a file last changed at 14:05:09 on a
                // given day shows as that day's "yyyy-MM-dd" followed by "14:05:09".
                SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                holder.setText(R.id.tv_update_date,f.format(new Date(lastModified)));

                // Only jpg, png and mp4 get a thumbnail; other extensions show the plain icon, not the image the
                // recycled view already held.
                switch (postfix.toLowerCase()){

                    case "jpg":
                    case "png":

                        ImageLoaderManager.loadImage(getContext(),file.getPath(),img_file_type);
                        break;

                    case "mp4":

                        // thumbnail from the frame at 1 second (time in microseconds)
                        Glide.with(img_file_type.getContext()).load(Uri.fromFile(new File(file.getPath()))).apply(RequestOptions.frameOf(1000 * 1000)).into(img_file_type);
                        break;

                    default:

                        // Clearing first cancels any Glide load still pending for this recycled
                        // view, so it can't finish after the default icon is set and cover it.
                        Glide.with(img_file_type.getContext()).clear(img_file_type);
                        img_file_type.setImageResource(R.mipmap.icon_default);
                        break;


                }

                break;
        }

    }


    /**
     * Clears the list, then builds one FileData for each File that FileUtil.getFiledirList returns
     * for the path, with its size from FileUtil.getDirFileSize. The item type is not set here.
     */
    public void updateData(String path) {

        getData().clear();
        List<File> list=FileUtil.getFiledirList(path);
        for (File file:list){
            FileData data=new FileData();
            data.setFile(file);
            data.setDirLength(FileUtil.getDirFileSize(file));
            getData().add(data);
        }
        // The whole list is replaced, so every row is redrawn rather than only the changed ones.
        notifyDataSetChanged();
    }



}
