/*
 * Shows a closable dialog that lists AppData entries in a vertical RecyclerView and passes a
 * tapped entry's download URL and remark to an AppDownlaodListener. The constructor does all setup
 * in a fixed order: it stores the list and listener, inflates the layout, binds the list view,
 * builds the adapter, then wires the close button.
 */
package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.R;
import com.calbevik.common.adapter.AppAdpater;
import com.calbevik.common.model.appData.AppData;
import com.calbevik.common.myinterface.AppDownlaodListener;

import java.util.List;

public class APPDialog extends Dialog {

    private List<AppData> appDataList;

    private RecyclerView rvList;

    private AppDownlaodListener appInsterAdListener;

    public APPDialog(Context context, List<AppData> appDataList, AppDownlaodListener appInsterAdListener) {
        super(context, R.style.mydialog);

        this.appDataList=appDataList;

        this.appInsterAdListener=appInsterAdListener;

        // The layout must be set before any findViewById call, or the lookups return null and
        // initAdapter fails.
        setContentView(R.layout.dialog_app_layout);

        rvList=findViewById(R.id.rv_list);

        // Runs only after appDataList and rvList are assigned, because the adapter and its click
        // handler read both.
        initAdapter();

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initAdapter(){
        AppAdpater adpater=new AppAdpater(appDataList);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adpater);
        adpater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Looks up the entry in this dialog's own list by adapter position, so the adapter
                // must show the list in the same order. The dialog stays open after a tap.
                appInsterAdListener.download(appDataList.get(position).getDownloadUrl(),appDataList.get(position).getRemark());
            }
        });
    }
}
