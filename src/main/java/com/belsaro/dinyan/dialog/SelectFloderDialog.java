/*
 * Full-height bottom sheet for browsing and creating folders under the app's external Downloads
 * directory and returning the chosen one. basePath holds the folder currently listed. Tapping an
 * entry in the file list descends into it and appends a breadcrumb, while tapping a breadcrumb
 * jumps back to the path stored in that crumb. New folders are created inside basePath, and the
 * save button reports the last breadcrumb entry to the SelectFloderListener.
 */
package com.belsaro.dinyan.dialog;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.adapter.DirNameAdpater;
import com.belsaro.dinyan.adapter.FileAdapter;
import com.belsaro.dinyan.model.DirData;
import com.belsaro.dinyan.model.FileData;
import com.belsaro.dinyan.myinterface.CreateDirListener;
import com.belsaro.dinyan.myinterface.SelectFloderListener;
import com.belsaro.dinyan.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectFloderDialog extends BottomSheetDialog {

    private RecyclerView rvList;
    private RecyclerView rvListDir;
    private Button btnCreateDir;
    private FileAdapter fileAdapter;
    private DirNameAdpater dirNameAdpater;
    private String basePath;

    public SelectFloderDialog(Context context, String tvTitle,SelectFloderListener listener) {
        super(context, 2131952751);
        setContentView(R.layout.dialog_select_floder_layout);

        TextView title = findViewById(R.id.tv_title);
        title.setText(tvTitle);

        basePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();

        rvList = findViewById(R.id.rv_list);
        rvListDir = findViewById(R.id.rv_list_dir);
        btnCreateDir = findViewById(R.id.btn_create_dir);

        FileUtil.createDirectory(basePath);

        // Both adapters must exist before updateData runs and before any tap, because each click
        // handler works on the other adapter as well as its own.
        initAdpater();
        initAdapterDir();



        fileAdapter.updateData(basePath);

        findViewById(R.id.img_close_dialog).setOnClickListener(v -> {
            dismiss();
        });

        btnCreateDir.setOnClickListener(v -> {
            new CreateDirDialog(getContext(), new CreateDirListener() {
                @Override
                public void saveListener(String dirName) {
                    // The new folder goes inside whichever folder is open, and the list is
                    // reloaded from that same basePath so the folder appears at once.
                    FileUtil.createDirectory(basePath + "/" + dirName);

                    fileAdapter.updateData(basePath);
                }
            }).show();
        });

        findViewById(R.id.btn_save).setOnClickListener( (v) -> {
            // The trail starts with the root entry, and each descent appends to it. For example,
            // opening a and then b from the root gives root, a, b, so the entry for b is sent.
            listener.sclectDir(dirNameAdpater.getData().get(dirNameAdpater.getData().size() - 1));
            dismiss();
        });

        // 完全展开
        BottomSheetBehavior<FrameLayout> behavior = getBehavior();
        // Expanded and non-draggable, so scrolling the nested lists cannot drag the sheet down.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setDraggable(false);// 禁止拖动
    }


    private void initAdapterDir(){

        List<DirData> dirDataList = new ArrayList<>();

        // The root crumb stores the starting basePath, which is why this runs only after basePath
        // has been assigned in the constructor.
        dirDataList.add(new DirData("所有文档",basePath));

        dirNameAdpater = new DirNameAdpater(dirDataList);
        rvListDir.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        rvListDir.setAdapter(dirNameAdpater);

        dirNameAdpater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // basePath is reset to the crumb's stored full path rather than by trimming the
                // string; deleteData(i) is then left to adjust the trail.
                basePath = dirNameAdpater.getData().get(i).getPath();
                dirNameAdpater.deleteData(i);
                fileAdapter.updateData(basePath);
            }
        });
    }

    private void initAdpater() {
        fileAdapter = new FileAdapter(new ArrayList<>());

        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(fileAdapter);

        fileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // The tapped entry's name is appended to the current path, so root then a then b
                // gives root/a/b. The same full path is stored in the new crumb so that a later
                // crumb tap can restore it exactly.
                basePath = basePath + "/" + fileAdapter.getData().get(i).getFile().getName();
                dirNameAdpater.addDir(fileAdapter.getData().get(i).getFile().getName(),basePath);
                fileAdapter.updateData(basePath);
            }
        });
    }
}
