/*
 * Shows a two-tab screen where the user attaches two screenshots and submits them for a free
 * membership, next to a list of earlier submissions fetched on load and an optional native ad.
 * Tapping either image records the slot being filled in imageType; checkPhoto then either asks for
 * storage and camera permission or opens the picker. onActivityResult writes the chosen path into
 * path1 or path2 according to that slot. Submitting uploads path1 and then, from that upload's
 * callback, path2, collecting the returned URLs in uploadPath before commitReview posts both.
 */
package com.belsaro.dinyan.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.NativeListener;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.belsaro.dinyan.dialog.TopDialogUtil;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.model.freevip.FreeVipData;
import com.calbevik.common.model.freevip.FreeVipModel;
import com.calbevik.common.model.upload.UploadData;
import com.calbevik.common.model.upload.UploadModel;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.adapter.FreeVipAdater;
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

public class FreeVipActivity extends BaseActivity {

    /**
     * Container of the screenshot-submission tab, shown or hidden opposite rvList by the two tab
     * headers.
     */
    private NestedScrollView llView1;
    private ImageView img1, img2;
    private TextView tvShow1, tvShow2;
    private RecyclerView rvList;

    /**
     * Which screenshot slot the next picker result fills: 0 means img1 and path1, any other value
     * means img2 and path2. It is set by the image click listeners before checkPhoto runs.
     */
    private int imageType = 0;
    /**
     * Local file paths of the chosen screenshots. They stay empty until a picture is picked, and
     * the submit button refuses to start while either is empty.
     */
    private String path1 = "", path2 = "";

    /**
     * Server URLs returned by the uploads, in order: index 0 comes from path1 and index 1 from
     * path2. It is cleared on each submit, so its size tells upload whether the second file is
     * still pending.
     */
    private List<String> uploadPath = new ArrayList<>();

    private ATNativeAdView atNativeAdView;
    /**
     * Created only when the native ad placement is enabled, so it stays null otherwise, which
     * onDestroy checks for.
     */
    private NativeAdUtil nativeAdUtil;

    @Override
    protected int setLayout() {
        return R.layout.activity_free_vip;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("免费领会员");
        setTitleBg(0);
        llView1 = fvbi(R.id.ll_view_1);
        img1 = fvbi(R.id.img_1);
        img2 = fvbi(R.id.img_2);

        tvShow1 = fvbi(R.id.tv_show_1);
        tvShow2 = fvbi(R.id.tv_show_2);

        rvList = fvbi(R.id.rv_list);

        atNativeAdView = fvbi(R.id.native_ad_view);

    }

    @Override
    protected void setData() {
        // Requests the submission history; the adapter is attached only when the response converts
        // to a non-null list.
        getList();

        // The ad view's current width and height are passed to loadNativeAd as the requested ad
        // size.
        int width = atNativeAdView.getWidth();
        int height = atNativeAdView.getHeight();
        if (CApplication.getInstance().isShowAd("原生")) {
            nativeAdUtil = new NativeAdUtil();
            // The ad is shown only from onNativeAdLoaded, so nothing appears until loading
            // succeeds; a load failure and the close callback are both ignored.
            nativeAdUtil.loadNativeAd(mContext, "原生", width, height,
                    atNativeAdView, new ATNativeNetworkListener() {
                        @Override
                        public void onNativeAdLoaded() {
                            nativeAdUtil.showNativeAd("原生",
                                    new NativeListener() {
                                        @Override
                                        public void onCloseAd(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                        }
                                    });
                        }

                        @Override
                        public void onNativeAdLoadFail(AdError adError) {
                        }
                    });
        }

    }

    @Override
    protected void setClick() {
        fvbi(R.id.ll_show_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tab header shows the form, hides the list, colours its own label blue
                // and resets the other label to black. The second header does the opposite.
                llView1.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
                tvShow1.setTextColor(0xFF004CFF);
                tvShow2.setTextColor(0xFF000000);

            }
        });

        fvbi(R.id.ll_show_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llView1.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
                tvShow2.setTextColor(0xFF004CFF);
                tvShow1.setTextColor(0xFF000000);
            }
        });

        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot must be set before checkPhoto, because onActivityResult reads imageType
                // to decide which path and image view receive the result.
                imageType = 0;
                checkPhoto();
            }
        });

        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageType = 1;
                checkPhoto();
            }
        });

        fvbi(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both screenshots are required; while either path is still empty only a toast is
                // shown.
                if (path1.isEmpty() || path2.isEmpty()) {
                    ToastUtil.showShortToast("请添加截图");
                } else {
                    // Clearing first makes upload count only this submit's results. After the
                    // first upload the size is 1 and the second file is sent; after the second it
                    // is 2 and commitReview runs.
                    uploadPath.clear();
                    upload(path1);
                }
            }
        });

        fvbi(R.id.img_pingfen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMarket(mContext, getPackageName());
            }
        });
    }

    /**
     * Opens the store page for the given package through a market: URI. If no activity handles
     * that intent, the exception is caught and a toast is shown instead.
     */
    public static void goMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortToast("尚未安装应用市场，无法评分");
        }
    }


    private void getList() {
        Map<String, Object> map = new HashMap<>();
        // The user id comes from shared preferences with 0 as the default, and the map is
        // serialized with Gson as the JSON request body.
        map.put("userId", SPUtils.getParam("userId", 0L));
        HttpBuiler.postStringBuilder("http://api.backend.example/yg-api/validate/app/getCommitReviewList")
                .content(new Gson().toJson(map))
                .build().execute(new GenericsCallback<FreeVipModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                    }

                    @Override
                    public void onResponse(FreeVipModel response, int id) {
                        dissmiss();
                        // ConvertUtil turns the response model into its data payload, which the
                        // cast treats as a list of FreeVipData; a null result leaves the list as
                        // it was.
                        List<FreeVipData> data = (List<FreeVipData>) new ConvertUtil(mContext).convert(response);
                        if (data != null) {
                            initAdapter(data);
                        }
                    }
                });
    }

    private void initAdapter(List<FreeVipData> data) {
        // A new adapter and layout manager are set each time a list arrives.
        FreeVipAdater mAdapter = new FreeVipAdater(data);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(mAdapter);
    }

    // Uploads the first screenshot, then the second, then submits both URLs
    private void upload(final String path) {
        // Posts one file as a multipart form field named file, with its name URL-encoded as UTF-8.
        // A missing file shows a toast and ends the chain without any request.
        PostFormBuilder builder = OkHttpUtils.post();
        File file = new File(path);
        if (file.exists()) {
            try {
                builder.addFile("file", URLEncoder.encode(file.getName(), "UTF-8"), file);
                showDialog("提示", "上传中...");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run.
                throw new RuntimeException(e);
            }
        } else {
            ToastUtil.showShortToast("照片不存在");
            return;
        }

        builder.url("http://api.backend.example/yg-api/common/file/upload").build().execute(new GenericsCallback<UploadModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast("上传失败");
                dissmiss();
            }

            @Override
            public void onResponse(UploadModel response, int id) {
                // The progress dialog is dismissed after each upload and shown again when the next
                // upload starts.
                dissmiss();
                UploadData data = (UploadData) new ConvertUtil(mContext).convert(response);
                if (data != null) {
                    // For example, after path1 succeeds uploadPath holds one URL, so upload(path2)
                    // is called; after path2 it holds two and the review is committed. A null
                    // converted result stops the chain with no further request.
                    uploadPath.add(data.getUrl());
                    if (uploadPath.size() < 2) {
                        upload(path2);
                    } else {
                        commitReview();
                    }
                }
            }
        });
    }

    private void commitReview() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SPUtils.getParam("userId", 0L));
        // Index 0 is the first screenshot's URL and index 1 the second's, matching the upload
        // order.
        map.put("goodScreenshot", uploadPath.get(0));
        map.put("userInfoUrl", uploadPath.get(1));
        HttpBuiler.postStringBuilder("http://api.backend.example/yg-api/validate/app/commitReview")
                .content(new Gson().toJson(map))
                .build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast("上传失败");
                        dissmiss();
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        dissmiss();
                        // Only code 200 counts as success, which shows a toast and closes the
                        // screen; any other code just dismisses the dialog.
                        if (response.getCode() == 200) {
                            ToastUtil.showShortToast("提交成功");
                            onBackPressed();
                        }
                    }
                });
    }

    /**
     * Without both permissions, the user is first asked to agree in a dialog and then the system
     * request (code 200) is made. With both granted, the single-image gallery picker opens
     * (request PictureConfig.CHOOSE_REQUEST, camera tile off).
     */
    private void checkPhoto() {
        if (!checkPermission()) {
            new AlertDialog.Builder(mContext)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("提示")
                    .setMessage("此功能需要拍照权限是否同意(权限用于选择照片上传截图)")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // The top banner explains the camera use while the system prompt is
                            // up; onRequestPermissionsResult removes it.
                            TopDialogUtil.getInstance().showTopDialog("相机权限说明\n开启后才能进行拍摄", mContext);
                            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                            ActivityCompat.requestPermissions(FreeVipActivity.this, perms, 200);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            // The picker result returns through onActivityResult under CHOOSE_REQUEST. Selection
            // is capped at one image, shown in a three-column grid with 160 by 160 thumbnails and
            // preview enabled.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .imageSpanCount(3)
                    .selectionMode(PictureConfig.SINGLE)
                    .glideOverride(160, 160)
                    .previewImage(true)
                    .isCamera(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    /**
     * Returns true only when both storage-write and camera permission are granted; the loop
     * returns false at the first one that is not.
     */
    private boolean checkPermission() {
        String[] neededPermissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        for (int i = 0; i < 2; i++) {
            int checkCallPhonePermission
                    = ContextCompat.checkSelfPermission(this, neededPermissions[i]);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CHOOSE_REQUEST must match the request code passed to forResult in checkPhoto.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Each returned item overwrites the path of the slot chosen by imageType and loads it
            // into the matching view, so with more than one item the last would win; the picker is
            // opened with a maximum of one.
            if (selectList.size() > 0) {
                for (LocalMedia media : selectList) {
                    if (imageType == 0) {
                        path1 = media.getPath();
                        ImageLoaderManager.loadImage(mContext, path1, img1);
                    } else {
                        path2 = media.getPath();
                        ImageLoaderManager.loadImage(mContext, path2, img2);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dismisses the banner shown before the permission prompt, whatever the answer.
        TopDialogUtil.getInstance().dimissTopDialog();
        // 200 is the request code passed to requestPermissions in checkPhoto.
        if (requestCode == 200) {
            // On the first denied permission, the app settings screen opens and the method returns
            // early.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在设置中打开摄像头和存储权限", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    // The settings screen is started with request code 200, which onActivityResult
                    // ignores because it only handles CHOOSE_REQUEST.
                    startActivityForResult(intent, 200);
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // nativeAdUtil is null when the ad placement was disabled in setData.
        if (nativeAdUtil != null) {
            nativeAdUtil.destroyAd();
        }
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

}
