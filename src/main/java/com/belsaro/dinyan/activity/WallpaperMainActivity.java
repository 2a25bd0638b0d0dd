/*
 * Hosts a two-page wallpaper screen and a flow for turning a gallery photo into the user's own
 * wallpaper. The header tabs and the ViewPager drive each other: a tab click sets the page, and a
 * page change restyles the tabs through setVpTitle. Picking a photo passes through an optional
 * interstitial, a permission check with a request using code 200, the picture selector's activity
 * result, and then uploadImage, which uploads the file and saves the returned URL for the stored
 * user id. After a successful save the pager gets a new adapter, so its pages are built again.
 */
package com.belsaro.dinyan.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.anythink.core.api.AdError;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.adapter.FragmentAdapter;
import com.calbevik.common.base.BaseActivity;
import com.belsaro.dinyan.dialog.TopDialogUtil;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.fragment.MyWallpaperFragment;
import com.belsaro.dinyan.fragment.WallpaperFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class WallpaperMainActivity extends BaseActivity {


    /**
     * Header views come in pairs per tab; the "My" set belongs to page 0 and the "Recommend" set
     * to page 1, matching the order in which initAdapter adds the fragments.
     */
    private LinearLayout llMy;
    private LinearLayout llRecommend;
    private TextView tvMy;
    private TextView tvRecommend;
    private View vMy;
    private View vRecommend;
    private ViewPager vpContent;

    @Override
    protected void setView() {
        setBack();
        setTitle("壁纸中心");
        llMy = fvbi(R.id.ll_my);
        llRecommend = fvbi(R.id.ll_recommend);
        tvMy = fvbi(R.id.tv_my);
        tvRecommend = fvbi(R.id.tv_recommend);
        vMy = fvbi(R.id.v_my);
        vRecommend = fvbi(R.id.v_recommend);
        vpContent = fvbi(R.id.vp_content);
    }

    @Override
    protected void setData() {
        // Page 0 is styled before the adapter is attached; setVpTitle also requests an
        // interstitial, so one can be requested as soon as the screen opens.
        setVpTitle(0);
        initAdapter();
    }

    @Override
    protected void setClick() {
        fvbi(R.id.ll_check_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery opens after the interstitial has been closed, or at once when no
                // interstitial is shown.
                IntersititialAdListener listener = new IntersititialAdListener() {
                    @Override
                    public void adLoaded() {
                        InterstitialAdUtil.getInstance().showAd();
                    }

                    @Override
                    public void adLoadFail(AdError adError) {
                        // A failed load is treated like a closed ad, so the gallery flow still
                        // runs.
                        adClose();
                    }

                    @Override
                    public void adClose() {
                        // Both the storage-write and camera permissions must be granted; otherwise
                        // an explanation dialog is shown instead of the gallery.
                        if (checkPermission()) {
                            // maxSelectNum(1) together with SINGLE mode means onActivityResult
                            // receives at most one item under CHOOSE_REQUEST.
                            PictureSelector.create(WallpaperMainActivity.this)
                                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                    .maxSelectNum(1)// 最大图片选择数量
                                    .imageSpanCount(3)// 每行显示个数
                                    .selectionMode(PictureConfig.SINGLE)// 单选多选
                                    .glideOverride(160, 160)// 大小
                                    .previewImage(true)// 是否可预览图片
                                    .isCamera(false)// 是否显示拍照按钮
                                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                        } else {
                            new AlertDialog.Builder(mContext)
                                    .setIcon(R.mipmap.icon_logo)
                                    .setTitle("提示")
                                    .setMessage("获取存储权限用于选择本地相册图片进行更换壁纸")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The top banner stays on screen while the system
                                            // prompt is open; onRequestPermissionsResult dismisses
                                            // it once every permission is granted.
                                            TopDialogUtil.getInstance().showTopDialog("相机权限说明\n" +
                                                    "获取存储权限用于选择本地相册图片进行更换壁纸", mContext);
                                            String[] permissions = new String[]{
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.CAMERA};
                                            // Request code 200 must stay equal to the value
                                            // checked in onRequestPermissionsResult.
                                            ActivityCompat.requestPermissions(WallpaperMainActivity.this, permissions, 200);

                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }
                    }
                };
                // When this placement is switched off, adClose is called directly, so the
                // permission check and the gallery follow at once.
                if (CApplication.getInstance().isShowAd("插屏")) {
                    InterstitialAdUtil.getInstance().loadAd(activity, "插屏", listener);
                } else {
                    listener.adClose();
                }
            }
        });
        llMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpContent.setCurrentItem(0);
            }
        });
        llRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpContent.setCurrentItem(1);
            }
        });
        // Keeps the header styling in step with swipes, not only with tab taps.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setVpTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setVpTitle(int position) {
        // Positions other than 0 and 1 leave the header styles unchanged, but the interstitial
        // request below still runs on every call.
        switch (position) {
            case 0:
                tvMy.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vMy.setVisibility(View.VISIBLE);
                vRecommend.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvMy.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vRecommend.setVisibility(View.VISIBLE);
                vMy.setVisibility(View.INVISIBLE);
                break;
        }
        // An interstitial is requested on every page selection; the callbacks only show it once it
        // has loaded and ignore failure and close.
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adLoadFail(AdError adError) {
            }

            @Override
            public void adClose() {
            }
        });
    }

    /**
     * Builds fresh fragment instances on each call; uploadImage calls this after a successful save
     * so the pages are rebuilt with the new picture.
     */
    private void initAdapter() {
        List<Fragment> mFgList = new ArrayList<>();
        mFgList.add(new MyWallpaperFragment());
        mFgList.add(new WallpaperFragment());
        FragmentAdapter fgAdapter = new FragmentAdapter(getSupportFragmentManager(), mFgList);
        vpContent.setAdapter(fgAdapter);
    }

    /**
     * Two chained requests: a multipart upload of the file, then a JSON post that links the
     * returned URL to the user. The progress dialog opened here is dismissed on each ending
     * branch, including both error callbacks and both response outcomes.
     */
    private void uploadImage(final String path) {
        showDialog("提示", "转换中...");
        PostFormBuilder builder = OkHttpUtils.post();
        File file = new File(path);
        // A missing file ends the flow before any request is built.
        if (!file.exists()) {
            ToastUtil.showShortToast("照片不存在");
            dissmiss();
            return;
        }
        try {
            // The file name is URL-encoded as UTF-8 before it is sent with the part, e.g. "my
            // photo.jpg" becomes "my+photo.jpg".
            builder.addFile("file", URLEncoder.encode(file.getName(), "UTF-8"), file);
        } catch (UnsupportedEncodingException e) {
            ToastUtil.showShortToast("添加图片错误");
            dissmiss();
        }
        builder.url("http://wallpaper.example/yg-api/common/file/upload")
                .build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast("图片上传失败");
                dissmiss();
            }

            @Override
            public void onResponse(PublicData response, int id) {
                // On code 200 the message field carries the uploaded picture URL rather than text
                // to show; for any other code the message is shown as a toast.
                if (response.getCode() == 200) {
                    String url = response.getMessage();
                    Map<String, String> map = new HashMap<>();
                    map.put("pictureUrl", url);
                    // The stored id is read with 0L as the default and turned into a string by
                    // concatenation, e.g. 42L becomes "42".
                    map.put("userId", SPUtils.getParam("userId", 0L) + "");
                    HttpBuiler.postStringBuilder("http://wallpaper.example/yg-api/article/info/saveMypicture")
                            .content(new Gson().toJson(map))
                            .build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dissmiss();
                        }

                        @Override
                        public void onResponse(PublicData response, int id) {
                            dissmiss();
                            if (response.getCode() == 200) {
                                ToastUtil.showShortToast("壁纸保存成功");
                                // Rebuilding the adapter reloads the pages so the saved wallpaper
                                // appears.
                                initAdapter();
                            } else {
                                ToastUtil.showShortToast("壁纸保存失败");
                            }

                        }
                    });

                } else {
                    dissmiss();
                    ToastUtil.showShortToast(response.getMessage());
                }
            }
        });
    }

    /**
     * 检查权限
     */
    private boolean checkPermission() {
        // Must list the same permissions as the request in setClick, or the check and the request
        // would disagree.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // Returns false at the first permission that is not granted, and true only when all of
        // them are granted.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在设置中打开摄像头和存储权限", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(intent, 200); //此为设置完成后返回到获取界面
                    return;
                }
            }
        }
        TopDialogUtil.getInstance().dimissTopDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the picture selector is handled; a cancelled pick does
        // nothing.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result.size() > 0) {
                // Each selected item is uploaded separately; with the single-select setup this
                // means at most one upload.
                for (LocalMedia media : result) {
                    String path = media.getPath();
                    uploadImage(path);
                }
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_wallpaper_main;
    }
}
