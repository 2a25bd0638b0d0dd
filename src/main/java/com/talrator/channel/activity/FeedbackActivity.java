/*
 * Collects a feedback title, a contact, the content and up to six gallery images, then submits
 * them to a remote endpoint. On submit, images are uploaded one at a time. Each upload callback
 * appends the returned URL to the comma-separated urls field and starts the next upload, and the
 * last one calls feedback, which sends every field as JSON. The paths list holds the chosen files
 * and must stay in step with the adapter's list, since deletion removes the same index from both.
 * A native ad is loaded when the app allows it and destroyed with the screen, and an interstitial
 * is shown once it loads.
 */
package com.talrator.channel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.NativeListener;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.GlideEngine;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.StatusBarUtil;
import com.calbevik.common.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.talrator.channel.R;
import com.talrator.channel.adapter.FeedbackAdapter;
import com.talrator.channel.data.FeedbackRo;
import com.calbevik.common.model.upload.UploadData;
import com.calbevik.common.model.upload.UploadModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FeedbackActivity extends BaseActivity {

    private EditText edtTitle;
    private EditText edtContract;
    private EditText edtContent;
    private List<String> paths;
    private RecyclerView rvList;
    private FeedbackAdapter feedbackAdapter;
    /**
     * Accumulates uploaded image URLs joined by commas; it starts empty so the first URL is stored
     * without a leading comma.
     */
    private String urls = "";
    private ATNativeAdView atNativeAdView;
    /**
     * Stays null when native ads are disabled, which is why onDestroy checks it before destroying.
     */
    private NativeAdUtil nativeAdUtil;

    @Override
    protected void setView() {
        rvList = fvbi(R.id.rv_list);
        edtTitle = fvbi(R.id.edt_feedback_title);
        edtContract = fvbi(R.id.edt_feedback_constract);
        edtContent = fvbi(R.id.edt_feedback_content);

        setBack(com.calbevik.common.R.mipmap.img_back_black_bg);
        atNativeAdView = fvbi(R.id.native_ad_view);
        setTitle("意见反馈", Color.BLACK);
        StatusBarUtil.setLightStatusBar(this, true, isUseFullScreenMode());

        // The view's sizes are read at this point and passed to the ad loader as the requested
        // dimensions.
        int width = atNativeAdView.getWidth();
        int height = atNativeAdView.getHeight();
        // The native ad is requested only if the app allows this placement; once loaded it is
        // shown straight away, and close or failure is not handled.
        if (CApplication.getInstance().isShowAd("原生")) {
            nativeAdUtil = new NativeAdUtil();
            nativeAdUtil.loadNativeAd(mContext, "原生", width, height, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    nativeAdUtil.showNativeAd("原生", new NativeListener() {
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
    protected void setData() {
        // paths must exist before initAdapter runs, since both the picker limit and the delete
        // handler use it.
        paths = new ArrayList<>();
        InterstitialAdUtil.getInstance().loadAd(this, "插屏", new IntersititialAdListener() {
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
        initAdapter();
    }

    @Override
    protected void setClick() {
        fvbi(R.id.tv_submit_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the content field is required; title and contact may be blank. With images,
                // submission waits for the upload chain, which ends in feedback; without images,
                // feedback is sent at once.
                if (edtContent.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast("内容不能为空");
                } else if (paths.size() > 0) {
                    upload(0);
                } else
                    feedback();
            }

        });
    }

    /**
     * 依次上传反馈图片，全部完成后提交反馈
     */
    private void upload(int num) {
        PostFormBuilder builder = OkHttpUtils.post();
        File file = new File(paths.get(num));
        // A missing file ends the chain here with a toast, so no feedback is submitted on this
        // attempt.
        if (!file.exists()) {
            ToastUtil.showShortToast("照片不存在");
            return;
        }
        try {
            // The file name is URL-encoded as UTF-8 before it is sent as the form part's file
            // name. Every Java platform must support UTF-8, so the catch does not run for this
            // charset.
            builder.addFile("file", URLEncoder.encode(file.getName(), "UTF-8"), file);
            showDialog("提示", "上传中...");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        builder.url("https://api.example/yg-api/common/file/upload").build().execute(new GenericsCallback<UploadModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showShortToast("上传失败");
                dissmiss();
            }

            @Override
            public void onResponse(UploadModel uploadModel, int i) {
                // The progress dialog is dismissed for each file, and the next upload shows it
                // again.
                dissmiss();
                ConvertUtil<UploadData> convertUtil = new ConvertUtil(mContext);
                UploadData convert = convertUtil.convert(uploadModel);
                // With three paths and returned URLs a, b and c, urls becomes a, then a,b, then
                // a,b,c; at index 2, which equals size minus one, feedback runs. If conversion
                // yields null, feedback is sent with the URLs collected so far and the remaining
                // images are skipped.
                if (convert != null) {
                    if (urls.isEmpty()) {
                        urls = convert.getUrl();
                    } else {
                        urls = urls + "," + convert.getUrl();
                    }
                    if (num < paths.size()-1) {
                        upload(num + 1);
                    } else {
                        feedback();
                    }
                } else {
                    feedback();
                }
            }
        });
    }

    private void initAdapter() {
        // The adapter starts with one placeholder entry; only a tap on an entry whose string is
        // empty opens the gallery.
        List<String> iamges = new ArrayList<>();
        iamges.add("");
        feedbackAdapter = new FeedbackAdapter(iamges);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvList.setAdapter(feedbackAdapter);
        feedbackAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The picker limit is 6 minus the images already chosen; for example, with two
                // selected at most four more can be picked, keeping the total at six.
                if (iamges.get(position).isEmpty()) {
                    //图片选择 相册
                    PictureSelector.create(FeedbackActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(6-paths.size())
                            .imageSpanCount(3)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .isCamera(false)
                            .isPreviewImage(true)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    // Real file paths are appended to paths, and the whole list is
                                    // handed to the adapter.
                                    if (result.size() > 0) {
                                        for (LocalMedia srl : result) {
                                            paths.add(srl.getRealPath());
                                        }
                                        feedbackAdapter.addAdatper(paths);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        });
        // The delete icon must be registered as a child click view before the child listener
        // receives its taps.
        feedbackAdapter.addChildClickViewIds(R.id.img_delete);
        feedbackAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.img_delete) {
                    // The same index is removed from paths and from the adapter list, which
                    // assumes a row's position matches its index in paths.
                    paths.remove(position);
                    iamges.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns true only if both the storage write and camera permissions are granted; the first
     * missing one returns false.
     */
    private boolean checkPermission() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 200, the first denied permission shows a toast and opens this app's
        // system settings page; if every permission is granted, nothing further happens.
        if (requestCode == 200) {
            int i = 0;
            while (i < permissions.length) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在设置中打开摄像头和存储权限", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(intent, 200);
                    return;
                }
                i++;
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_feedback;
    }

    private void feedback() {
        FeedbackRo ro = new FeedbackRo();
        // Title, contact and content are read from the fields at submit time, and url carries the
        // comma-joined upload results, which stay empty when no image was uploaded.
        ro.setAppName(getString(com.belsaro.dinyan.R.string.my_app_name));
        ro.setChannel(CApplication.getInstance().channel);
        ro.setFeedback(edtContent.getText().toString());
        ro.setPhone(edtContract.getText().toString());
        ro.setTitle(edtTitle.getText().toString());
        ro.setUrl(urls);
        ro.setPackageName(PackageUtils.getPackageName(mContext));
        Gson gson = new Gson();
        String json = gson.toJson(ro);
        // One dialog covers the request and is dismissed in both callbacks.
        showDialog("提示", "提交反馈中，请稍后...");
        HttpBuiler.postStringBuilder("https://api.example/yg-api/validate/app/submitFeedback").content(json).build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                dissmiss();
                // On a network or parse error, the exception's message is shown to the user.
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(PublicData publicData, int i) {
                dissmiss();
                ConvertUtil<PublicData> convertUtil = new ConvertUtil<PublicData>(mContext);
                convertUtil.convert(publicData);
                // A success code shows a toast and leaves the screen; any other code only closes
                // the dialog, so the form stays open.
                if (publicData.getCode() == 200) {
                    ToastUtil.showShortToast("提交成功");
                    onBackPressed();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The native ad is released after the base teardown, and this is skipped when the ad was
        // never created.
        if(nativeAdUtil!=null) nativeAdUtil.destroyAd();
    }

    @Override
    protected String getPlacementName() {
        // Placement name returned to BaseActivity, the same value the other two activities return.
        return "热启动开屏1";
    }
}
