/*
 * Camera screen that gathers image paths, from photos taken with the inherited takePhoto or from a
 * gallery picker, and then passes them to SaveCardActivity. setView binds the views, setData
 * requests an interstitial ad and initialises the shared paths list and type, and setClick wires
 * the buttons. The capture callback and onActivityResult both append to paths, refresh the count
 * badge and the thumbnail, and then check type. For types 0 and 5 they forward automatically once
 * two images exist; for other types they reveal the Next button. toSaveCardActivity packs type and
 * paths into a Bundle and finishes this screen.
 */
package com.belsaro.dinyan.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.anythink.core.api.AdError;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.belsaro.dinyan.dialog.TopDialogUtil;
import com.calbevik.common.util.ImageLoaderManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.camera.CameraActivity;
import com.belsaro.dinyan.model.ImageData;
import com.belsaro.dinyan.myinterface.SaveImageToSdcardListener;

import java.util.ArrayList;
import java.util.List;

public class PublicCameraActivity extends CameraActivity {
    /**
     * Chooses the flow: 0 and 5 collect exactly two images and forward on their own, while 1–4 and
     * 6 allow many images and wait for Next; it is assigned in setData.
     */
    private int type;
    /**
     * Ordered image file paths, appended by both the camera and the picker callbacks and handed
     * whole to SaveCardActivity.
     */
    private List<String> paths;
    /**
     * imgMB shows the template guide, which is swapped after the first capture in two-image flows;
     * imgLastPhoto shows the newest image.
     */
    private ImageView imgMB, imgLastPhoto;
    private TextView tvNext, tvSize;

    @Override
    protected void setView() {
        setBack();
        setTitleBg(Color.BLACK);
        // previewView, rlContent, llPermission and btnPermission are not declared in this class
        // but are assigned here from this screen's layout.
        previewView = fvbi(R.id.preview_view);
        rlContent = fvbi(R.id.rl_container);
        imgMB = fvbi(R.id.img_id_card);
        tvSize = fvbi(R.id.tv_size);
        tvNext = fvbi(R.id.tv_next);
        imgLastPhoto = fvbi(R.id.img_paper_erasure);
        llPermission = fvbi(R.id.ll_permission);
        btnPermission = fvbi(R.id.btn_permission);
    }

    @Override
    protected void setData() {
        // The interstitial is shown as soon as it loads; close and load failure are ignored, so
        // the screen behaves the same with or without an ad.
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
        // Must exist before any click handler or result callback tries to append to it.
        paths = new ArrayList<>();
        type = 6;
    }

    @Override
    protected void setClick() {

        fvbi(R.id.ll_check_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In two-image flows the picker limit is 2 minus the images already held, e.g.
                // after one photo the user may pick only 1 more.
                if (type == 0 || type == 5) {
                    PictureSelector.create(PublicCameraActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(2 - paths.size())
                            .imageSpanCount(3)
                            .selectionMode(100)
                            .glideOverride(160, 160)
                            .previewImage(true)
                            .isCamera(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    // Other flows allow up to 9 images per picker session, whatever paths already
                    // holds, so the total can grow past 9 across several sessions.
                    PictureSelector.create(PublicCameraActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(9)
                            .imageSpanCount(3)
                            .selectionMode(100)
                            .glideOverride(160, 160)
                            .previewImage(true)
                            .isCamera(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }

            }
        });

        fvbi(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on Next requests another interstitial, independent of the navigation
                // that follows.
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
                // Only these types navigate from Next; for any other value the tap only triggers
                // the ad.
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                        toSaveCardActivity();
                        break;
                }
            }
        });
        fvbi(R.id.ll_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge and thumbnail refresh whether or not the save succeeded; save false
                // just means the path is not added.
                takePhoto(new SaveImageToSdcardListener() {
                    @Override
                    public void saveListener(boolean save, String path) {
                        if (save) {
                            paths.add(path);
                        }
                        tvSize.setText(paths.size() + "");
                        // The badge becomes visible at the first image and is never hidden again
                        // here.
                        if (paths.size() > 0) {
                            tvSize.setVisibility(View.VISIBLE);
                        }
                        ImageLoaderManager.loadRoundImage(mContext, path, imgLastPhoto, 15);
                        // Example for type 0: the first photo swaps the guide to the second-side
                        // background, and the second photo forwards at once; type 5 works the same
                        // with a different background.
                        switch (type) {
                            case 0:
                                if (paths.size() == 1) {
                                    imgMB.setImageResource(R.mipmap.id_card_2_bg);
                                }
                                if (paths.size() == 2) {
                                    toSaveCardActivity();
                                }
                                break;
                            case 5:
                                if (paths.size() == 1) {
                                    imgMB.setImageResource(R.mipmap.id_card_8_bg);
                                }
                                if (paths.size() == 2) {
                                    toSaveCardActivity();
                                }
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 6:
                            default:
                                // Next stays hidden until at least one image exists and is then
                                // left visible.
                                if (paths.size() > 0) {
                                    tvNext.setVisibility(View.VISIBLE);
                                }
                                break;
                        }

                    }
                });
            }
        });
        // A confirmation dialog comes first. Only on confirm does it show a top notice and request
        // storage and camera permissions with request code 200.
        btnPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setIcon(R.mipmap.device_ic_launcher)//设置标题的图片
                        .setTitle("提示")//设置对话框的标题
                        .setMessage("此功能需要拍照权限是否同意(权限用于拍照用于扫描文件)")//设置对话框的内容
                        //设置对话框的按钮
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                TopDialogUtil.getInstance().showTopDialog("相机权限说明\n开启后才能进行拍摄", mContext);
                                String permission[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                                ActivityCompat.requestPermissions(PublicCameraActivity.this, permission, 200);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });

    }

    /**
     * The ImageData gets paths, under key "data", and type, under key "type". Finishing removes
     * this screen, so going back from the save screen does not return to a stale list.
     */
    private void toSaveCardActivity() {
        ImageData imageData = new ImageData();
        imageData.setPathList(paths);
        Bundle params = new Bundle();
        params.putInt("type", type);
        params.putSerializable("data", imageData);
        toClass(SaveCardActivity.class, params);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled here; every other result goes only to super.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty selection changes nothing. Picked paths are appended in picker
                    // order, and the thumbnail shows the last one.
                    if (selectList.size() > 0) {
                        for (LocalMedia localMedia : selectList) {
                            String path = localMedia.getPath();
                            paths.add(path);
                        }
                        tvSize.setText(paths.size() + "");
                        if (paths.size() > 0) {
                            tvSize.setVisibility(View.VISIBLE);
                        }
                        ImageLoaderManager.loadRoundImage(this.mContext, paths.get(paths.size() - 1), imgLastPhoto, 15);
                        // Two-image flows forward only when the total is exactly 2, e.g. one photo
                        // plus one picked image. Unlike capture, this path does not swap the guide
                        // image; types 4 and 6 fall into default.
                        switch (type) {
                            case 0:
                            case 5:
                                if (paths.size() == 2) {
                                    toSaveCardActivity();
                                }
                                break;
                            case 1:
                            case 2:
                            case 3:
                            default:
                                if (paths.size() > 0) {
                                    tvNext.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }

                }
                break;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_public_camera;
    }

    @Override
    protected String getPlacementName() {
        // Same placement name that SaveCardActivity returns.
        return "热启动开屏1";
    }
}
