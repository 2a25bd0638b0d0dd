/*
 * Final screen that receives type and an ImageData path list, shows a preview, and saves the
 * images as moved files, gallery copies, or a PDF converted by a server and then downloaded.
 * setData first sends the data to CropImageActivity with request code 10001, and onActivityResult
 * replaces imageData with the returned list and redraws the preview. The save button is gated by a
 * rewarded video when that ad is enabled. Types 0 and 5 combine their two images onto one page
 * bitmap instead of saving them one by one. After a finished save the screen opens MainActivity
 * and calls onBackPressed.
 */
package com.belsaro.dinyan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.BannerAdUtil;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.dialog.DownloadDialog;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.myinterface.DownloadListener;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.ImageData;
import com.belsaro.dinyan.myinterface.SaveImageListener;
import com.belsaro.dinyan.myinterface.SaveImageToSdcardListener;
import com.belsaro.dinyan.save.SaveActivity;
import com.belsaro.dinyan.util.FileManager;
import com.belsaro.dinyan.util.ImageSaveUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SaveCardActivity extends SaveActivity {
    /**
     * img1 and img2 preview the two-image flows; img3 previews the first image of a multi-image
     * set, with tvSize showing the count.
     */
    private ImageView img1, img2, img3;
    private TextView tvSize;
    /**
     * Per-batch counters of success and failure callbacks; a batch is complete when their sum
     * equals the list size.
     */
    private int successSize, defaultSize;
    /**
     * Set only when the current ad grants its reward, and cleared each time an ad loads.
     */
    private boolean isReward;
    /**
     * Number appended to each output file name, starting at 1 in each batch.
     */
    int times = 1;
    private BannerAdUtil bannerAdUtil;
    private FrameLayout flBanner;

    @Override
    protected void setView() {
        img1 = fvbi(R.id.img_1);
        img2 = fvbi(R.id.img_2);
        img3 = fvbi(R.id.img_3);
        tvSize = fvbi(R.id.tv_size);
        tvFloder = fvbi(R.id.tv_folder);
        tvFileName = fvbi(R.id.tv_file_name);
        rvList = fvbi(R.id.rv_list);
        flBanner = fvbi(R.id.fl_banner);
    }

    @Override
    protected void setData() {
        initSaveData();
        // imageData can be null here, so the preview is drawn only when it is present.
        if (imageData != null) {
            initSwitch();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", true);
        bundle.putSerializable("data", imageData);
        // The crop screen opens at once. Its result, under request code 10001, is handled in
        // onActivityResult, which redraws the preview with the edited list.
        toClass(CropImageActivity.class, bundle, 10001);
        bannerAdUtil = new BannerAdUtil();
        // The banner placement id is looked up by name, and the banner is released in onDestroy.
        bannerAdUtil.showAd(mContext, CApplication.getInstance().getPlacementId("Banner"), flBanner);
    }

    @Override
    protected void setClick() {
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initSaveClickListener();
        fvbi(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReward();
            }
        });
    }

    /**
     * When the rewarded ad is enabled, a progress dialog shows while it loads. A failed reward
     * saves directly. On close, the images are saved if the reward was granted; otherwise
     * VipActivity opens. When the ad is disabled, saving is immediate.
     */
    private void showReward(){
        if (CApplication.getInstance().isShowAd("激励视频")) {
            showDialog("提示", "获取资源中，请稍后...");
            RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {

                @Override
                public void onRewardFailed(ATAdInfo atAdInfo) {

                    dissmiss();
                    saveImage();
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    dissmiss();
                    // Cleared before showing, so a reward from an earlier ad cannot unlock this
                    // save.
                    isReward = false;
                    RewardVideoAdUtil.getInstance().showAd(activity);

                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    isReward = true;
                }

                @Override
                public void onClose(ATAdInfo atAdInfo) {

                    if (isReward) {
                        saveImage();
                    } else {
                        toClass(VipActivity.class);
                    }
                }
            });
        } else {
            saveImage();
        }
    }
    /**
     * Types 0 and 5 read indices 0 and 1, so they need at least two paths; the other types need at
     * least one. Example: type 6 with 4 paths shows the first in img3 and "4" in tvSize.
     */
    private void initSwitch() {
        switch (type) {
            case 0:
            case 5:
                tvSize.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                ImageLoaderManager.loadRoundImage(mContext, imageData.getPathList().get(0), img1, 15);
                ImageLoaderManager.loadRoundImage(mContext, imageData.getPathList().get(1), img2, 15);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
                img1.setVisibility(View.GONE);
                tvSize.setText(imageData.getPathList().size() + "");
                img2.setVisibility(View.GONE);
                ImageLoaderManager.loadImage(mContext, imageData.getPathList().get(0), img3);
                break;

        }
    }

    @Override
    protected void savePDF() {
        // Every file must exist before anything is uploaded; the first missing file aborts the
        // conversion with a toast.
        showDialog("提示", "转换中...");
        PostFormBuilder httpBuilder = OkHttpUtils.post();
        File file;
        List<File> fileList = new ArrayList<>();
        for (String path : imageData.getPathList()) {
            file = new File(path);
            fileList.add(file);
        }
        for (File file1 : fileList) {
            if (!file1.exists()) {
                ToastUtil.showShortToast("照片不存在");
                dissmiss();
                return;
            }
        }
        try {
            for (File file1 : fileList) {
                // Each file is added under field "files", with its name URL-encoded in UTF-8, e.g.
                // "my scan.jpg" becomes "my+scan.jpg".
                httpBuilder.addFile("files", URLEncoder.encode(file1.getName(), "UTF-8"), file1);
            }
        } catch (UnsupportedEncodingException e) {
            ToastUtil.showShortToast("添加图片错误");
            dissmiss();
        }
        httpBuilder.url("http://ocr-service.example/yg-api/baidu/ocr/picture/woedToPdf")
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast("转换失败");
                        dissmiss();
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        dissmiss();
                        // Success is the code inside the response body. Its message then holds the
                        // download URL, which DownloadDialog saves into filePath under the name
                        // typed in tvFileName.
                        if (response.getCode() == 200) {
                            String url = response.getMessage();
                            new DownloadDialog(activity, url, filePath, tvFileName.getText().toString(), new DownloadListener() {
                                @Override
                                public void downloadSuccess(String path) {

                                    ToastUtil.showShortToast("保存成功");
                                    toClass(MainActivity.class);
                                    onBackPressed();
                                }

                                @Override
                                public void downlaodFail() {
                                    ToastUtil.showShortToast("保存失败");
                                }
                            }).show();

                        } else {
                            ToastUtil.showShortToast(response.getMessage());
                        }

                    }
                });
    }

    @Override
    protected void saveImage() {
        // Two-image types compose one page; the others move each file into filePath.
        switch (type) {
            case 0:
            case 5:
                createIdCardImage(1);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
                // The counters reset on every save, so a repeated save starts numbering at 1
                // again. Example: 3 paths named "scan" give scan_1.jpg, scan_2.jpg and scan_3.jpg.
                times = 1;
                successSize = 0;
                defaultSize = 0;
                for (String path : imageData.getPathList()) {
                    // times is read when the name is built, before the increment, so each file
                    // gets its own number even if callbacks arrive later.
                    FileManager.moveFile(path, filePath + "/" + tvFileName.getText().toString() + "_" + times + ".jpg", new SaveImageListener() {
                        @Override
                        public void saveListener(boolean save) {
                            if (save) {
                                successSize++;
                            } else {
                                defaultSize++;
                            }
                            // The result is decided only after every callback has arrived.
                            // Example: 3 files with 2 successes and 1 failure give the failure
                            // toast, but both outcomes still navigate away.
                            if ((successSize + defaultSize) == imageData.getPathList().size()) {
                                if (successSize == imageData.getPathList().size()) {
                                    ToastUtil.showShortToast("保存成功");
                                    toClass(MainActivity.class);
                                    onBackPressed();
                                } else {
                                    ToastUtil.showShortToast("保存失败");
                                    toClass(MainActivity.class);
                                    onBackPressed();
                                }
                            }
                        }
                    });
                    times++;
                }
                break;
        }
    }

    @Override
    protected void saveToGallery() {
        switch (type) {
            case 0:
            case 5:
                createIdCardImage(2);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
                successSize = 0;
                defaultSize = 0;
                times = 1;
                for (String path : imageData.getPathList()) {
                    // Gallery copies use a .png suffix, unlike the .jpg names in saveImage, and
                    // use the same counting scheme.
                    ImageSaveUtil.removeToGallery(mContext, path, tvFileName.getText().toString() + "_" + (times) + ".png", new SaveImageToSdcardListener() {
                        @Override
                        public void saveListener(boolean save, String path) {
                            if (save) {
                                successSize++;
                            } else {
                                defaultSize++;
                            }
                            if ((successSize + defaultSize) == imageData.getPathList().size()) {
                                if (successSize == imageData.getPathList().size()) {
                                    ToastUtil.showShortToast("保存成功");
                                    toClass(MainActivity.class);
                                    onBackPressed();
                                } else {
                                    ToastUtil.showShortToast("保存失败");
                                    toClass(MainActivity.class);
                                    onBackPressed();
                                }
                            }

                        }
                    });
                    times++;
                }
                break;
        }
    }

    /**
     * The page is a white 1000x1500 canvas. Both images are scaled to 630x400, ignoring their
     * aspect ratio, at x=200. The first covers y 175–575 and the second y 750–1150. status 1
     * writes a jpg into filePath; any other value sends the page to the gallery.
     */
    private void createIdCardImage(int status) {
        // 创建一个白色画布
        int a4WidthPx = 1000;  // 画布宽度像素
        int a4HeightPx = 1500; // 画布高度像素
        Bitmap a4Bitmap = Bitmap.createBitmap(a4WidthPx, a4HeightPx, Bitmap.Config.ARGB_8888);
        a4Bitmap.eraseColor(Color.WHITE);  // 填充白色
        Canvas canvas = new Canvas(a4Bitmap);

        Bitmap bitmap = BitmapFactory.decodeFile(imageData.getPathList().get(0));
        int newWidth = 630;
        int newHeight = 400;

        // The false filter flag scales without bilinear filtering.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        canvas.drawBitmap(resizedBitmap, 200, 175, null);
        // 放置第二张图片（上下两个位置摆放）
        Bitmap formImage = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imageData.getPathList().get(1)), newWidth, newHeight, false);
        canvas.drawBitmap(formImage, 200, 750, null);
        if (status == 1) {
            ImageSaveUtil.saveBitmapToExternalStorage(a4Bitmap, filePath + "/" + tvFileName.getText().toString() + ".jpg");
        } else {
            ImageSaveUtil.saveToGallery(mContext, a4Bitmap, filePath + "/" + tvFileName.getText().toString() + ".jpg");
        }
        // Navigation follows directly; no outcome of the save is checked here.
        toClass(MainActivity.class);
        onBackPressed();
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the crop screen replaces imageData; a cancel keeps the original
        // list and preview.
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                imageData = (ImageData) data.getSerializableExtra("data");
                if (imageData != null) {
                    initSwitch();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before setData created the banner helper.
        if (bannerAdUtil != null) {
            bannerAdUtil.destroyAd();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_save_card;
    }
}
