/*
 * Lets the user pick up to ten images into a reorderable grid, then uploads them as one multipart
 * form request to a conversion endpoint chosen by the "type" extra. On success it opens
 * SaveFileActivity with the path the server returns. The grid list starts as a single empty-string
 * entry, and the code treats the last entry as the add-picture slot, so counts and loops elsewhere
 * leave that entry out. Pressing the button may first play a rewarded video: a granted reward
 * leads to the upload, while closing the ad without one opens VipActivity. Gallery access needs
 * storage and camera permissions, which are requested with code 200.
 */
package com.belsaro.dinyan.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.belsaro.dinyan.dialog.TopDialogUtil;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ToastUtil;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.adapter.CheckImageAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MakePDFConversionActivity extends BaseActivity {

    /**
     * Upper bound on selected pictures, used to compute how many more the gallery may return.
     */
    private int maxImageSize = 10;
    private RecyclerView rvList;
    private Button btnSave;
    private CheckImageAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Set by onReward and read by onClose, so it carries the reward outcome across the two ad
     * callbacks.
     */
    private boolean isReward;
    /**
     * Conversion kind from the launching intent; it also picks the endpoint and is forwarded to
     * SaveFileActivity.
     */
    private int type;
    private String url;
    /**
     * Multipart field name for each uploaded file; only type 2 changes it to "file".
     */
    private String fileKey = "files";

    @Override
    protected void setView() {
        setBack(R.mipmap.img_back_black_bg);
        setTitle("PDF转换", Color.BLACK);
        rvList = fvbi(R.id.rv_list);
        btnSave = fvbi(R.id.btn_make);
    }

    @Override
    protected void setData() {
        // The interstitial is shown as soon as it loads; close and load failure need no handling
        // here.
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });
        // Type 2 maps to the Excel endpoint, 3 to the Word label, and 4 to the PDF label; only
        // these cases assign a url.
        type = getIntent().getIntExtra("type", 1);
        switch (type) {
            case 2:
                fileKey = "file";
                btnSave.setText("生成EXCEL");
                url = "https://ocr.service.example/yg-api/baidu/ocr/picture/excel";
                break;
            case 3:
                btnSave.setText("生成WODR");
                url = "https://ocr.service.example/yg-api/baidu/ocr/picture/qrCodeMulti";
                break;
            case 4:
                btnSave.setText("生成PDF");
                url = "https://ocr.service.example/yg-api/baidu/ocr/picture/woedToPdf";
                break;
        }

        initAdapter();
    }

    @Override
    protected void setClick() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A size of 1 means the list holds only the add-picture slot, so no image has been
                // chosen yet.
                if (adapter.getData().size() == 1) {
                    ToastUtil.showShortToast("请选择图片后合成");
                    return;
                }
                showReward();
            }
        });
    }

    private void showReward() {
        // When the rewarded placement is disabled, the upload runs immediately with no dialog or
        // ad.
        if (CApplication.getInstance().isShowAd("激励视频")) {
            showDialog("提示", "获取资源中，请稍后...");
            RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    dissmiss();
                    // Cleared before the ad is shown so that a reward from an earlier viewing
                    // cannot unlock this upload.
                    isReward = false;
                    RewardVideoAdUtil.getInstance().showAd(activity);
                }

                @Override
                public void onRewardFailed(ATAdInfo atAdInfo) {
                    dissmiss();
                    upload();
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    isReward = true;
                }

                @Override
                public void onClose(ATAdInfo atAdInfo) {
                    // Closing after a granted reward uploads; closing early sends the user to the
                    // VIP screen instead.
                    if (isReward) {
                        upload();
                    } else {
                        toClass(VipActivity.class);
                    }
                }
            });
        } else {
            upload();
        }
    }

    private void upload() {
        showDialog("提示","转换中...");
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        List<File> files = new ArrayList<>();
        // Stops one short of the end so the trailing add-picture slot is never sent as a file.
        for (int i = 0; i < adapter.getData().size() - 1; i++) {
            files.add(new File(adapter.getData().get(i)));
        }
        // Every file is checked before any is added, so one missing photo aborts with no request
        // sent and the dialog dismissed.
        for (File file : files) {
            if (!file.exists()) {
                ToastUtil.showShortToast("照片不存在");
                dissmiss();
                return;
            }
        }
        try {
            for (File file : files) {
                // The file name is URL-encoded for the form part. UTF-8 is always supported, so
                // the catch only wraps a checked exception.
                postFormBuilder.addFile(fileKey, URLEncoder.encode(file.getName(), "UTF-8"), file);
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        postFormBuilder
                .url(url)
                .build()
                .execute(
                        new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtil.showShortToast("转换失败");
                                dissmiss();
                            }

                            @Override
                            public void onResponse(PublicData response, int id) {
                                dissmiss();
                                // Any code other than 200 only closes the progress dialog, with no
                                // message to the user.
                                if (response.getCode() == 200) {
                                    // The response message carries the result path; this local
                                    // shadows the endpoint field.
                                    String url = response.getMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("webPath",url);
                                    bundle.putInt("type",type);
                                    toClass(SaveFileActivity.class,bundle);
                                }
                            }
                        }
                );
    }

    private void initAdapter() {
        List<String> stringList = new ArrayList<>();
        // The empty string is the add-picture slot, so the grid starts with just that tile.
        stringList.add("");
        adapter = new CheckImageAdapter(stringList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvList.setLayoutManager(gridLayoutManager);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The empty entry is the "add picture" slot
                if (stringList.get(position).isEmpty()) {
                    if (checkPermission()) {
                        PictureSelector.create(MakePDFConversionActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(maxImageSize - adapter.getData().size() + 1)
                                .imageSpanCount(3)
                                .selectionMode(100)
                                .glideOverride(160, 160)
                                .previewImage(true)
                                .isCamera(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    } else {
                        permission();
                    }
                }
            }
        });
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Items can be dragged in all four grid directions, and swipe flags of 0 turn
                // swiping off.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                // The slot may neither be dragged nor be a drop target, which keeps it in last
                // position for the size-1 checks.
                if (fromPosition == adapter.getData().size() - 1) {
                    return false;
                }
                int targetPosition = target.getAdapterPosition();
                if (targetPosition == adapter.getData().size() - 1) {
                    return false;
                }
                // The data is reordered before notifying, so the adapter's list matches the
                // on-screen order used by upload.
                adapter.moveData(fromPosition, targetPosition);
                adapter.notifyItemMoved(fromPosition, targetPosition);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
        };
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvList);
    }

    private void permission() {
        // Explains the need before asking. Only the positive button triggers the system request;
        // cancel just closes the dialog.
        new AlertDialog.Builder(mContext)
                .setIcon(2131689585)
                .setTitle("提示")
                .setMessage("此功能需要拍照权限是否同意(权限用于图转换功能)")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        TopDialogUtil.getInstance().showTopDialog("相机权限说明\n开启后才能进行拍摄", mContext);
                        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                        // Request code 200 is the one matched in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(MakePDFConversionActivity.this, perms, 200);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private boolean checkPermission() {
        // Returns true only when both storage and camera are granted; one missing grant is enough
        // for false.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(mContext, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picked paths are handed to the adapter in selection order; a cancelled or empty pick
        // changes nothing.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    if (localMediaList.size() > 0) {
                        List<String> stringList = new ArrayList<>();
                        for (LocalMedia media : localMediaList) {
                            stringList.add(media.getPath());
                        }
                        adapter.addDatas(stringList);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hides the explanation shown before the request, whatever the answer.
        TopDialogUtil.getInstance().dimissTopDialog();
        if (requestCode == 200) {
            // Any single denied permission sends the user to the app's settings page.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在设置中打开摄像头和存储权限", Toast.LENGTH_SHORT).show();
                    // 引导用户到设置页面开启权限
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // Stops after the first denial, so the user sees a single toast and the
                    // settings screen opens once.
                    startActivityForResult(intent, 200);
                    return;
                }
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_make_pdfconversion;
    }

    @Override
    protected String getPlacementName() {
        // Ad placement name reported to the base activity.
        return "热启动开屏1";
    }

}
