/*
 * Lists a trail of directory names held as DirData, where every entry but the first shows a next
 * arrow. addDir extends the trail and deleteData cuts it back to a chosen position, and each is
 * followed by a full refresh.
 */
package com.belsaro.dinyan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.DirData;

import java.util.ArrayList;
import java.util.List;

public class DirNameAdpater extends BaseQuickAdapter<DirData,BaseViewHolder> {
    public DirNameAdpater(List<DirData> list) {
        super(R.layout.item_dir_name_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DirData item) {
        helper.setText(R.id.tv_dir_name,item.getName());
        ImageView imgDirNext=helper.getView(R.id.img_dir_next);
        // The position is looked up from the item itself, so the arrow is hidden only for the row
        // at index 0.
        if (getItemPosition(item)==0){
            imgDirNext.setVisibility(View.GONE);
        }
        else {
            imgDirNext.setVisibility(View.VISIBLE);
        }
    }

    public void  deleteData(int postion){
        List<DirData> list=new ArrayList<>();
        // Collects every item after postion. For example, with 5 items and postion 1, indexes 2 to
        // 4 are removed, leaving 2 items.
        for (int i=postion+1;i<getData().size();i++){
            list.add(getData().get(i));
        }
        getData().removeAll(list);
        notifyDataSetChanged();
    }

    public void addDir(String name,String path){
        getData().add(new DirData(name,path));
        notifyDataSetChanged();
    }
}
