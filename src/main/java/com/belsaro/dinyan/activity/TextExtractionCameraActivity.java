/*
 * Collects photos for text recognition, either shot through the inherited camera preview or picked
 * from the gallery, into the ordered list paths, and shows a running count and a thumbnail of the
 * newest one. The next button first decides whether a rewarded video must be watched, then uploads
 * the photos one at a time as multipart posts. Each response's lines are joined into one string
 * and appended to results, and the next upload is started from that response callback, so uploads
 * never overlap. Once results is as long as paths, the texts are wrapped in an ImageData and sent
 * to TextExtractionResultActivity under the key "data".
 */
package com.belsaro.dinyan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.ToastUtil;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belsaro.dinyan.camera.CameraActivity;
import com.belsaro.dinyan.model.ImageData;
import com.belsaro.dinyan.myinterface.SaveImageToSdcardListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TextExtractionCameraActivity extends CameraActivity {

    private TextView tvSize;
    /**
     * paths holds local image paths in the order they were added, and results holds one recognized
     * text per photo. Because uploads run in order, results.get(i) belongs to paths.get(i). Both
     * lists are created in setData, and the click handlers use them.
     */
    private List<String> paths, results;
    private ImageView imgLastPhoto;
    /**
     * Only onReward sets this to true, and it is reset to false just before each ad is shown. That
     * lets onClose tell a completed viewing from an early close.
     */
    private boolean isReward;

    @Override
    protected void setView() {
        setBack(R.mipmap.img_back_white_bg);
        setTitleBg(Color.BLACK);
        // These four views are fields inherited from CameraActivity and are bound here to this
        // screen's layout.
        previewView = fvbi(com.belsaro.dinyan.R.id.preview_view);
        rlContent = fvbi(com.belsaro.dinyan.R.id.rl_container);
        llPermission = fvbi(com.belsaro.dinyan.R.id.ll_permission);
        btnPermission = fvbi(com.belsaro.dinyan.R.id.btn_permission);
        tvSize = fvbi(com.belsaro.dinyan.R.id.tv_size);
        imgLastPhoto = fvbi(com.belsaro.dinyan.R.id.img_paper_erasure);
    }

    @Override
    protected void setData() {
        paths = new ArrayList<>();
        results = new ArrayList<>();
        // An interstitial is requested each time the screen opens and is shown as soon as it
        // loads. Close and load-failure callbacks are ignored.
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
    }

    @Override
    protected void setClick() {
        fvbi(com.belsaro.dinyan.R.id.ll_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(new SaveImageToSdcardListener() {
                    @Override
                    public void saveListener(boolean success, String imgpath) {
                        if (success) {
                            // Only successful captures grow the list. The counter shows the new
                            // total and the thumbnail switches to the newest photo.
                            paths.add(imgpath);
                            tvSize.setText("" + paths.size());
                            ImageLoaderManager.loadRoundImage(mContext, paths.get(paths.size() - 1), imgLastPhoto, 15);
                        } else {
                            ToastUtil.showShortToast("拍照失败");
                        }
                    }
                });
            }
        });
        fvbi(com.belsaro.dinyan.R.id.img_check_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code CHOOSE_REQUEST must match the check in onActivityResult. Up to 9 images are
                // picked per opening, and they are appended to any photos already taken, so paths
                // can grow past 9.
                PictureSelector.create(TextExtractionCameraActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .imageSpanCount(3)
                        .selectionMode(100)
                        .glideOverride(160, 160)
                        .previewImage(true)
                        .isCamera(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        fvbi(com.belsaro.dinyan.R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showReward and upload both read paths.get(0), so they must not run on an empty
                // list.
                if (paths.size() == 0) {
                    ToastUtil.showShortToast("请选择照片或拍照后操作");
                    return;
                }
                showReward();
            }
        });
        btnPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPermission();
            }
        });
    }

    /**
     * If the rewarded placement is switched off, conversion starts at once. Otherwise a loading
     * dialog covers the ad load, and a failed load still goes on to upload. A loaded ad is shown,
     * and its close decides the outcome: a viewer who earned the reward gets the upload, anyone
     * else is sent to VipActivity and nothing is converted.
     */
    private void showReward() {
        // Each conversion run starts over with the first photo
        results.clear();
        if (CApplication.getInstance().isShowAd("激励视频")) {
            showDialog("提示", "获取资源中，请稍后...");
            RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {
                @Override
                public void onRewardFailed(ATAdInfo adInfo) {
                    dissmiss();
                    upload(paths.get(0));
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    dissmiss();
                    isReward = false;
                    RewardVideoAdUtil.getInstance().showAd(activity);
                }

                @Override
                public void onReward(ATAdInfo entity) {
                    isReward = true;
                }

                @Override
                public void onClose(ATAdInfo entity) {
                    if (isReward) {
                        upload(paths.get(0));
                    } else {
                        toClass(VipActivity.class);
                    }
                }
            });
        } else {
            upload(paths.get(0));
        }
    }

    /**
     * Posts a single image and, on success, moves on to the next one. The index of the next photo
     * is results.size(). With three paths, the first response makes results size 1 and uploads
     * paths.get(1), the second uploads paths.get(2), and the third brings the size to 3 and opens
     * the result screen. A missing file or a request error stops the chain, and the next run
     * clears the partial results.
     */
    private void upload(String path) {
        showDialog("提示", "转换中...");
        PostFormBuilder builder = OkHttpUtils.post();
        File file = new File(path);
        if (!file.exists()) {
            dissmiss();
            ToastUtil.showShortToast("照片不存在");
            return;
        }
        try {
            // Java requires every platform to support UTF-8, so this catch exists only to satisfy
            // the checked exception.
            builder.addFile("file", URLEncoder.encode(file.getName(), "UTF-8"), file);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        builder.url("https://api.service.example/yg-api/picture/turnText").build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showShortToast("转换失败");
                dissmiss();
            }

            @Override
            public void onResponse(PublicData data, int i) {
                // Each response closes the dialog, and the next recursive upload calls showDialog
                // again.
                dissmiss();
                // Only code 200 advances the chain. Any other code ends it here with nothing else
                // done.
                if (data.getCode() == 200) {
                    String s = "";
                    // data is treated as a list of lines, joined with line breaks into one entry
                    // per photo.
                    for (Object msg : (List) data.getData()) {
                        s += (s.isEmpty() ? "" : "\n") + (String) msg;
                    }
                    results.add(s);
                    if (results.size() < paths.size()) {
                        upload(paths.get(results.size()));
                        return;
                    }
                    // The texts travel through the Bundle as a serialized ImageData under "data",
                    // the key the result screen reads.
                    ImageData dataBuff = new ImageData();
                    dataBuff.setPathList(results);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", dataBuff);
                    toClass(TextExtractionResultActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with RESULT_OK are handled, so cancelling the gallery leaves paths
        // unchanged.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                for (LocalMedia localMedia : selectList) {
                    String path = localMedia.getPath();
                    paths.add(path);
                    tvSize.setText("" + paths.size());
                }
                // After a multi-pick, the thumbnail shows the last picked image.
                ImageLoaderManager.loadRoundImage(mContext, paths.get(paths.size() - 1), imgLastPhoto, 15);
            }
        }
    }

    /**
     * Names the ad placement this screen reports to its base activity.
     */
    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return com.belsaro.dinyan.R.layout.activity_text_extraction;
    }
}
