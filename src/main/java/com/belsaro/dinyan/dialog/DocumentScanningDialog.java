/*
 * Offers document types to scan, shows a sample image for the selected type, and reports the
 * chosen position to a DocumentScanningListener when the camera button is pressed. The horizontal
 * list and the large image are kept in step by index: adapter item i corresponds to imageIds entry
 * i, and type records that position.
 */
package com.belsaro.dinyan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.adapter.DocumentScanningAdapter;
import com.belsaro.dinyan.model.DocumentScanningData;
import com.belsaro.dinyan.myinterface.DocumentScanningListener;

import java.util.ArrayList;
import java.util.List;

public class DocumentScanningDialog extends Dialog {
    private RecyclerView rvList;
    private ImageView img;

    /**
     * Filled by initAdapter, so it is null until that call.
     */
    private List<Integer> imageIds;

    /**
     * Starts at 0, matching the first list item, which is created checked.
     */
    private int type;
    public DocumentScanningDialog(Context context, DocumentScanningListener listener) {
        super(context, 2131952751);
        setContentView(R.layout.dialog_document_scanning_layout);
        img = findViewById(R.id.img_image);
        rvList = findViewById(R.id.rv_list);
        // Must run before the next line, which reads imageIds.get(0) for the default selection.
        initAdapter();
        img.setImageResource(imageIds.get(0));
        findViewById(R.id.btn_start_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, which receives the list position, 0 to 6.
                dismiss();
                listener.checkListener(type);
            }
        });
        // With back and outside taps disabled, the camera button is the only way out, so the
        // listener is always told a type.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initAdapter() {
        // Both lists hold seven entries in the same order; adding to one without the other would
        // make a tap index out of range or show the wrong sample.
        imageIds = new ArrayList<>();
        imageIds.add(R.mipmap.icon_document_scanning_1_bg);
        imageIds.add(R.mipmap.icon_document_scanning_2_bg);
        imageIds.add(R.mipmap.icon_document_scanning_3_bg);
        imageIds.add(R.mipmap.icon_document_scanning_4_bg);
        imageIds.add(R.mipmap.icon_document_scanning_5_bg);
        imageIds.add(R.mipmap.icon_document_scanning_6_bg);
        imageIds.add(R.mipmap.icon_document_scanning_7_bg);
        List<DocumentScanningData> dataList = new ArrayList<>();
        dataList.add(new DocumentScanningData("身份证", R.mipmap.icon_small_document_scanning_1_bg, true));
        dataList.add(new DocumentScanningData("户口本", R.mipmap.icon_small_document_scanning_2_bg, false));
        dataList.add(new DocumentScanningData("护照", R.mipmap.icon_small_document_scanning_3_bg, false));
        dataList.add(new DocumentScanningData("驾驶证", R.mipmap.icon_small_document_scanning_4_bg, false));
        dataList.add(new DocumentScanningData("行驶证", R.mipmap.icon_small_document_scanning_5_bg, false));
        dataList.add(new DocumentScanningData("银行卡", R.mipmap.icon_small_document_scanning_6_bg, false));
        dataList.add(new DocumentScanningData("通用", R.mipmap.icon_small_document_scanning_7_bg, false));
        DocumentScanningAdapter adapter = new DocumentScanningAdapter(dataList);

        rvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Single selection: every item is unchecked, then only the tapped one is checked
                // and the list redrawn; e.g. tapping position 2 sets type to 2 and shows the third
                // sample image.
                type = position;
                for (DocumentScanningData data : dataList) {
                    data.setCheck(false);
                }
                dataList.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                img.setImageResource(imageIds.get(position));
            }
        });
    }
}
