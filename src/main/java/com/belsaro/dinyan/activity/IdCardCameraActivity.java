/*
 * Drives ID document capture on top of the camera base class: on start it loads an interstitial ad
 * to show once ready and opens a dialog whose chosen type selects the outline drawn over the
 * preview. Photos taken with the camera and images picked from the gallery both append their paths
 * to one shared list, and each addition refreshes the counter and the rounded thumbnail of the
 * latest image. Types 0 and 5 expect exactly two images, switching the outline after the first and
 * leaving automatically at the second; other types reveal a next button instead. Leaving bundles
 * the type and path list for SaveCardActivity and finishes this screen.
 */
package com.belsaro.dinyan.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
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
import com.belsaro.dinyan.dialog.DocumentScanningDialog;
import com.belsaro.dinyan.model.ImageData;
import com.belsaro.dinyan.myinterface.DocumentScanningListener;
import com.belsaro.dinyan.myinterface.SaveImageToSdcardListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件拍照界面
 */
public class IdCardCameraActivity extends CameraActivity {

    /**
     * tvSize shows how many images are held and stays hidden until at least one is added; tvNext
     * is revealed only for types that collect an open number of images.
     */
    private TextView tvSize, tvNext;
    /**
     * Document type chosen in the scanning dialog; it stays 0 until the dialog reports a choice,
     * so the two-image flow applies by default.
     */
    private int type;
    /**
     * Paths of captured and picked images in the order added; created in setData, which the click
     * handlers and the result callback rely on having run, and handed whole to the save screen.
     */
    private List<String> paths;


    /**
     * imgLastPhoto shows the most recent image, imgMB is the outline overlay swapped per type and
     * per card side.
     */
    private ImageView imgLastPhoto, imgMB;

    @Override
    protected int setLayout() {
        return R.layout.activity_camera;
    }

    @Override
    protected void setView() {
        setBack();
        setTitleBg(Color.BLACK);
        // previewView, rlContent, llPermission and btnPermission are not declared in this class,
        // so these assignments fill fields inherited from the camera base class.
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
        // The ad is shown as soon as it finishes loading; close and load failure are ignored, so
        // the camera screen works the same with or without an ad.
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
        DocumentScanningDialog scanningDialog = new DocumentScanningDialog(mContext, new DocumentScanningListener() {
            @Override
            public void checkListener(int types) {
                // Types outside 0 to 5 are still stored here but leave the current outline image
                // unchanged.
                type = types;
                switch (types) {
                    case 0:
                        imgMB.setImageResource(R.mipmap.id_card_1_bg);
                        break;
                    case 1:
                        imgMB.setImageResource(R.mipmap.id_card_3_bg);
                        break;
                    case 2:
                        imgMB.setImageResource(R.mipmap.id_card_4_bg);
                        break;
                    case 3:
                        imgMB.setImageResource(R.mipmap.id_card_5_bg);
                        break;
                    case 4:
                        imgMB.setImageResource(R.mipmap.id_card_6_bg);
                        break;
                    case 5:
                        imgMB.setImageResource(R.mipmap.id_card_7_bg);
                        break;
                }
            }
        });
        scanningDialog.show();
        paths = new ArrayList<>();
    }

    @Override
    protected void setClick() {
        fvbi(R.id.ll_check_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two-sided types cap the pick at the images still missing: with one photo already
                // taken the limit is 2 - 1 = 1, so a single pick cannot push the total past two.
                // Other types allow up to nine per pick.
                if (type == 0 || type == 5) {
                    PictureSelector.create(IdCardCameraActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(2 - paths.size())
                            .imageSpanCount(3)
                            .selectionMode(100)
                            .glideOverride(160, 160)
                            .previewImage(true)
                            .isCamera(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    PictureSelector.create(IdCardCameraActivity.this)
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
            public void onClick(View view) {
                // Only these types go on by button; types 0 and 5 leave automatically once they
                // hold two images, so tapping here does nothing for them.
                if (type == 1 || type == 2 || type == 3 || type == 4 || type == 6) {
                    toSaveCardActivity();
                }
            }
        });
        fvbi(R.id.ll_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto(new SaveImageToSdcardListener() {
                    @Override
                    public void saveListener(boolean isSave, String imgPath) {
                        // A failed save adds nothing to the list, but the counter and thumbnail
                        // below are still refreshed, the thumbnail using the returned path.
                        if (isSave) {
                            paths.add(imgPath);
                        }
                        tvSize.setText("" + paths.size());
                        if (paths.size() > 0) {
                            tvSize.setVisibility(View.VISIBLE);
                        }
                        ImageLoaderManager.loadRoundImage(mContext, imgPath, imgLastPhoto, 15);
                        // For type 0 the first photo swaps the outline to id_card_2_bg for the
                        // second side and the second photo leaves for the save screen; type 5 does
                        // the same with id_card_8_bg.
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
                            // Any other type can collect any number of photos and waits for the
                            // next button instead of leaving on its own.
                            default:
                                if (paths.size() > 0) {
                                    tvNext.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }
                });
            }
        });
        btnPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Explains the camera need first; only the confirm button shows the top notice and
                // asks for storage and camera access with request code 200, while cancel just
                // closes the dialog with nothing requested.
                AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                        .setIcon(R.mipmap.ic_error)
                        .setTitle("提示")
                        .setMessage("此功能需要拍照权限是否同意(权限用于拍照用于扫描文件)")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                TopDialogUtil.getInstance().showTopDialog("相机权限说明\n开启后才能进行拍摄", mContext);
                                String[] permission = {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA
                                };
                                ActivityCompat.requestPermissions(IdCardCameraActivity.this, permission, 200);

                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
            }
        });
    }


    /**
     * Passes the type under "type" and the path list wrapped in ImageData under "data", then
     * finishes so going back does not return to this camera screen.
     */
    private void toSaveCardActivity() {
        ImageData imageData = new ImageData();
        imageData.setPathList(paths);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("data", imageData);
        toClass(SaveCardActivity.class, bundle);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // CHOOSE_REQUEST is the request code given to both gallery launches in setClick.
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // 图片选择结果回调
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    // Each picked path is appended after any photos already taken, and the
                    // thumbnail shows the last path added; an empty result changes nothing.
                    if (localMedia.size() > 0) {
                        for (LocalMedia media : localMedia) {
                            String path = media.getPath();
                            paths.add(path);
                        }
                        tvSize.setText("" + paths.size());
                        if (paths.size() > 0) {
                            tvSize.setVisibility(View.VISIBLE);
                        }
                        ImageLoaderManager.loadRoundImage(mContext, paths.get(paths.size() - 1), imgLastPhoto, 15);
                        // Two-sided types leave only when the total is exactly two, for example
                        // one photo taken plus one picked image; the pick limit set in setClick
                        // keeps a single pick from overshooting.
                        if (type == 0 || type == 5) {
                            if (paths.size() == 2) {
                                toSaveCardActivity();
                            }
                        } else if (paths.size() > 0) {
                            tvNext.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
        }
    }

    @Override
    protected String getPlacementName() {
        // Fixed name handed to the camera base class through this override.
        return "热启动开屏1";
    }
}
