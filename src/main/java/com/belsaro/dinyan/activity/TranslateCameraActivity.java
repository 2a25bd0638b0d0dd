/*
 * Turns a camera shot or one gallery image into recognized text and passes it on for translation.
 * Either source makes the image path the only entry of paths; showReward may put a rewarded video
 * before the upload, and upload then posts the file to a text-recognition endpoint. On a 200
 * response the joined text and the target-language label are appended to paths. That list and the
 * target code are then bundled for EditTranslateActivity. The target code in to changes through
 * the language dialog, which an interstitial may come before.
 */
package com.belsaro.dinyan.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.belsaro.dinyan.dialog.TopDialogUtil;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belsaro.dinyan.camera.CameraActivity;
import com.belsaro.dinyan.dialog.PaperErasureDialog;
import com.belsaro.dinyan.dialog.SelectLanguageDialog;
import com.belsaro.dinyan.model.ImageData;
import com.belsaro.dinyan.myinterface.SaveImageToSdcardListener;
import com.belsaro.dinyan.myinterface.SelectLanguageListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 功能描述：拍照界面
 */
public class TranslateCameraActivity extends CameraActivity {

    /**
     * tvZh shows the display name of the current target language, and its text becomes the last
     * entry of paths after a successful recognition.
     */
    private TextView tvEn, tvZh, tvSize, tvNext;
    //最近拍照
    private ImageView imgLastPhoto;
    /**
     * Becomes true only when the rewarded video reports a reward, and is reset whenever a video
     * loads, so a reward from an earlier video cannot unlock a later upload.
     */
    private boolean isReward;
    /**
     * Ordered payload for the edit screen: index 0 is the image path, then, after recognition
     * succeeds, the joined text and the target-language label. It is cleared before each new
     * image, so a run starts from one entry.
     */
    private List<String> paths;
    /**
     * Target language code sent in the bundle under "to"; starts as zh and is replaced by the code
     * picked in the language dialog.
     */
    private String to = "zh";

    @Override
    protected int setLayout() {
        // The layout must hold every id looked up in setView and setClick, since the fvbi results
        // are used without null checks.
        return com.belsaro.dinyan.R.layout.activity_translate;
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected void setView() {
        setBack(R.mipmap.img_back_white_bg);
        setTitleBg(Color.BLACK);
        // previewView, rlContent, llPermission and btnPermission are not declared here; they are
        // inherited fields filled from this layout.
        previewView = fvbi(com.belsaro.dinyan.R.id.preview_view);
        rlContent = fvbi(com.belsaro.dinyan.R.id.rl_container);
        llPermission = fvbi(com.belsaro.dinyan.R.id.ll_permission);
        btnPermission = fvbi(com.belsaro.dinyan.R.id.btn_permission);
        tvEn = fvbi(com.belsaro.dinyan.R.id.tv_en);
        tvZh = fvbi(com.belsaro.dinyan.R.id.tv_zh);
        tvSize = fvbi(com.belsaro.dinyan.R.id.tv_size);
        tvNext = fvbi(com.belsaro.dinyan.R.id.tv_next);
        // imgLastPhoto is bound to the img_paper_erasure view, not to an id of its own name.
        imgLastPhoto = fvbi(com.belsaro.dinyan.R.id.img_paper_erasure);
    }

    @Override
    protected void setData() {
        //加载插屏
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
            // Close and load failure need nothing on entry, unlike the language switch, where
            // close opens the dialog.
            @Override
            public void adClose() {

            }

            @Override
            public void adLoaded() {
                // The entry interstitial is shown as soon as it finishes loading.
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });
        // paths must exist before any camera or gallery result arrives, since both clear and fill
        // it.
        paths = new ArrayList<>();
        // The intro dialog is shown on every entry, whether or not the interstitial loads.
        new PaperErasureDialog(mContext, com.belsaro.dinyan.R.mipmap.translate_camera_dialog_bg,
                "拍摄英文内容，图像中的英文直接变成中文").show();
    }

    @Override
    protected void setClick() {
        fvbi(com.belsaro.dinyan.R.id.ll_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相机拍照
                takePhoto(new SaveImageToSdcardListener() {
                    @Override
                    public void saveListener(boolean result, String fileName) {
                        // A failed save leaves paths untouched and starts neither the ad nor the
                        // upload.
                        if (result) {
                            // Clearing first leaves this photo's path as the only entry, ahead of
                            // the text and label that upload appends.
                            paths.clear();
                            paths.add(fileName);
                            showReward(fileName);
                        }
                    }
                });
            }
        });
        fvbi(com.belsaro.dinyan.R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //切换目标语言
        fvbi(com.belsaro.dinyan.R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language dialog opens after the interstitial has been closed, or at once
                // when no interstitial is shown.
                IntersititialAdListener listener = new IntersititialAdListener() {
                    @Override
                    public void adClose() {
                        // The current code is passed into the dialog; the picked code and name
                        // then update to and the tvZh label together, so the bundle and the label
                        // stay in step.
                        new SelectLanguageDialog(mContext, to, new SelectLanguageListener() {
                            @Override
                            public void setLanguageListener(String name, String code) {
                                to = code;
                                tvZh.setText(name);
                            }
                        }).show();
                    }

                    @Override
                    public void adLoaded() {
                        InterstitialAdUtil.getInstance().showAd();
                    }

                    @Override
                    public void adLoadFail(AdError adError) {
                        // A failed load falls through to adClose, so the user still reaches the
                        // language dialog.
                        adClose();
                    }
                };
                // A new interstitial is loaded on each tap, so the dialog opens only once that
                // load ends in a close or a failure.
                if (CApplication.getInstance().isShowAd("插屏")) {
                    InterstitialAdUtil.getInstance().loadAd(activity, "插屏", listener);
                } else {
                    listener.adClose();
                }

            }
        });

        fvbi(com.belsaro.dinyan.R.id.img_check_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gallery picking needs checkPermission; the chosen image comes back through
                // onActivityResult under CHOOSE_REQUEST.
                if (checkPermission()) {
                    // Single selection with a maximum of one means onActivityResult only needs the
                    // first item; the picker's own camera tile is off.
                    PictureSelector.create(TranslateCameraActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .imageSpanCount(3)
                            .selectionMode(PictureConfig.SINGLE)
                            .glideOverride(160, 160)
                            .previewImage(true)
                            .isCamera(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    //需要重新获取权限
                    new AlertDialog.Builder(mContext)
                            .setIcon(com.belsaro.dinyan.R.mipmap.ic_launcher)
                            .setTitle("提示")
                            .setMessage("此功能需要拍照权限是否同意(权限用于拍照用于扫描文件)")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            // The top banner explains the camera permission while
                                            // the system prompt is up.
                                            TopDialogUtil.getInstance().showTopDialog("相机权限说明\n开启后才能进行拍摄", mContext);
                                            String[] permissions = {
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.CAMERA
                                            };
                                            // Request code 200 asks for storage and camera in one
                                            // prompt.
                                            ActivityCompat.requestPermissions(TranslateCameraActivity.this, permissions, 200);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            }
        });

        // Same permission prompt as the gallery button, reached from the permission panel's
        // button.
        btnPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //需要重新获取权限
                new AlertDialog.Builder(mContext)
                        .setIcon(com.belsaro.dinyan.R.mipmap.ic_launcher)
                        .setTitle("提示")
                        .setMessage("此功能需要拍照权限是否同意(权限用于拍照用于扫描文件)")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        TopDialogUtil.getInstance().showTopDialog("相机权限说明\n开启后才能进行拍摄", mContext);
                                        String[] permissions = {
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.CAMERA
                                        };
                                        ActivityCompat.requestPermissions(TranslateCameraActivity.this
                                                , permissions, 200);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }

    private void showReward(final String path) {
        // When the rewarded placement is enabled, the upload waits for the video; otherwise it
        // starts at once. The loading dialog stays up until the video loads or the reward fails.
        if (CApplication.getInstance().isShowAd("激励视频")) {
            showDialog("提示", "获取资源中，请稍后...");
            //显示激励视频
            RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    dissmiss();
                    // Cleared just before showing, so only a reward from this video counts at
                    // close.
                    isReward = false;
                    RewardVideoAdUtil.getInstance().showAd(activity);
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    isReward = true;
                }

                @Override
                public void onClose(ATAdInfo atAdInfo) {
                    // Closing without a reward opens VipActivity and skips the upload; paths keeps
                    // the image path until the next capture or pick clears it.
                    if (isReward) {
                        upload(path);
                    } else {
                        //跳转会员
                        toClass(VipActivity.class);
                    }
                }

                @Override
                public void onRewardFailed(ATAdInfo adError) {
                    // If the reward step fails, the upload still goes ahead, so an ad failure does
                    // not stop recognition.
                    dissmiss();
                    upload(path);
                }
            });
        } else {
            upload(path);
        }
    }

    //拍出英文，提取文字，跳转
    private void upload(String fileName) {
        // Posts the image as multipart field file with a URL-encoded file name. A missing file
        // shows a toast and returns before any dialog or request.
        PostFormBuilder posts = com.zhy.http.okhttp.OkHttpUtils.post();
        File file = new File(fileName);
        if (!file.exists()) {
            ToastUtil.showShortToast("照片不存在");
            return;
        }
        try {
            // UTF-8 is supported on every Java platform, so the encode call cannot fail here; the
            // rethrow only meets the checked exception.
            posts.addFile("file", URLEncoder.encode(file.getName(), "UTF-8"), file);
            // The progress dialog appears only after the file part is added, and both callback
            // branches dismiss it.
            showDialog("提示", "提取文字中...");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        posts.url("https://ocr.example/yg-api/picture/turnText")
                .build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or parse error shows the exception message and leaves paths
                        // holding only the image path.
                        ToastUtil.showShortToast(e.getMessage());
                        dissmiss();
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        dissmiss();
                        Log.e("response", new Gson().toJson(response));
                        // Only code 200 moves on; any other code just closes the dialog and shows
                        // nothing.
                        if (response.getCode() == 200) {
                            String content = "";
                            // data is treated as a list of lines and joined with line breaks,
                            // e.g. ["a","b"] gives "a\nb". An empty list gives "".
                            for (Object temp : (List) response.getData()) {
                                // data must be a non-null list of strings here, since each element
                                // is cast to String.
                                content += (content.isEmpty() ? "" : "\n") + (String) temp;
                            }
                            //跳转
                            ImageData data = new ImageData();
                            Bundle bundle = new Bundle();
                            // Order matters: after the image path come the recognized text and
                            // then the target label, e.g. [path, "a\nb", label].
                            paths.add(content);
                            paths.add(tvZh.getText().toString());
                            data.setPathList(paths);
                            // The target code travels on its own under "to", while its display
                            // name rides inside the path list.
                            bundle.putString("to", to);
                            bundle.putSerializable("data", data);
                            toClass(EditTranslateActivity.class, bundle);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only CHOOSE_REQUEST with RESULT_OK and at least one item starts the same
        // reward-then-upload flow as a camera shot.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        paths.clear();
                        // With single selection only the first item matters, and its path replaces
                        // whatever paths held.
                        String fileName = selectList.get(0).getPath();
                        paths.add(fileName);
                        showReward(fileName);
                    }
                    break;
            }
        }
    }
}
