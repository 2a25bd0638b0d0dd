/*
 * Loads a list of image items from the server in one request, shows them in random order in a
 * single-column list, and opens an item's link in another app when tapped. The click listener
 * captures the same shuffled list the adapter holds, so tapped positions map to the shuffled
 * order.
 */
package com.talrator.channel.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.R;
import com.talrator.channel.adapter.ImageDataApdater;
import com.talrator.channel.model.images.ImageData;
import com.talrator.channel.model.images.ImageModel;

import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class ImageSActivity extends BaseActivity {

    private RecyclerView rvList;

    @Override
    protected void setView() {
        setBack();
        rvList = fvbi(R.id.rv_list);
    }

    @Override
    protected void setData() {
        // Page 1 with a page size of 1000 is the only request made, so at most 1000 items come
        // back and no further pages are loaded.
        HttpBuiler.getBuilder("http://api.example/yg-api/advertisementController/getTaoBaoList?pageNum=1&pageSize=1000",null).build().execute(new GenericsCallback<ImageModel>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(ImageModel response, int id) {
                // When the converter returns null, the list stays empty and no message is shown.
                List<ImageData> dataList = new ConvertUtil<List<ImageData>>(mContext).convert(response);
                if (dataList != null){
                    // Shuffling in place before the adapter is built means the adapter and the
                    // click listener see the same order; tapping position 2 opens the link of the
                    // third shuffled item.
                    Collections.shuffle(dataList);
                    ImageDataApdater apdater = new ImageDataApdater(dataList);
                    // A grid with a span count of 1 lays the items out as a single column.
                    rvList.setLayoutManager(new GridLayoutManager(mContext,1));
                    rvList.setAdapter(apdater);
                    apdater.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                            // ACTION_VIEW hands the parsed link to whichever installed app handles
                            // it, such as a browser.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataList.get(position).getLinkUrl()));
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_image_sactivity;
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
