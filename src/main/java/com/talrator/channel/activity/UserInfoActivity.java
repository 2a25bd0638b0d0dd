/*
 * Shows and edits the signed-in user's profile: avatar, nickname and phone, all read from SPUtils
 * preferences in onResume. Picking a photo uploads it as a multipart file, and the returned URL is
 * sent with the shown nickname to the update endpoint. Editing the nickname sends it with the
 * stored avatar URL. updateUserInfo writes both values back to preferences and to the views only
 * after a 200 code, so the screen and the stored copy change together. Tapping the phone row opens
 * the binding screen only when no phone is stored.
 */
package com.talrator.channel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.myinterface.PublicEditInterface;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.GlideEngine;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.calbevik.common.view.dialog.PublicEditDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.talrator.channel.R;
import com.calbevik.common.model.upload.UploadData;
import com.calbevik.common.model.upload.UploadModel;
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

public class UserInfoActivity extends BaseActivity {
    private ImageView imgUserPhoto;
    private TextView tvNickname;
    private TextView tvPhone;
    @Override
    protected void setView() {
        setBack();
        setTitle("用户信息");
        imgUserPhoto = fvbi(R.id.img_user_photo);
        tvNickname = fvbi(R.id.tv_nickname);
        tvPhone = fvbi(R.id.tv_phone);
    }

    /**
     * Nothing is loaded here; the profile is filled in onResume, which runs every time the screen
     * returns to the foreground, so values changed elsewhere, such as a newly bound phone, appear
     * on return.
     */
    @Override
    protected void setData() {

    }

    @Override
    protected void setClick() {
        imgUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the gallery for images only, with the camera off, at most one pick, three
                // columns and preview enabled.
                PictureSelector.create(UserInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMode(2)
                        .isCamera(false)
                        .isPreviewImage(true)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> arrayList) {
                                // Only the first pick is used and an empty result does nothing.
                                // Its real path is the local file that upload reads.
                                if(arrayList.size()>0){
                                    String imgUrl = arrayList.get(0).getRealPath();
                                    upload(imgUrl);
                                }

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        tvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PublicEditDialog(mContext, "修改昵称", new PublicEditInterface() {
                    @Override
                    public void enter(String content) {
                        // Renaming keeps the current avatar by sending the stored headimgurl, or
                        // an empty string when none is stored.
                        updateUserInfo(content,SPUtils.getParam("headimgurl", "").toString());
                    }

                    @Override
                    public void cancle() {

                    }
                }).show();
            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label equals this placeholder only when onResume found no stored phone, so a
                // bound number makes the row do nothing.
                if(tvPhone.getText().toString().equals("添加")){
                    toClass(BindingActivity.class);
                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_user_info;
    }

    private void upload(String path) {
       PostFormBuilder builder = OkHttpUtils.post();
        File file = new File(path);
        // A missing file shows a toast and skips both the progress dialog and the request.
        if (file.exists()) {
            try {
                // The file name is URL-encoded as UTF-8 for the "file" form part. Every Java
                // platform must support UTF-8, so the catch only rethrows as unchecked.
                builder.addFile("file", URLEncoder.encode(file.getName(), "UTF-8"), file);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            // The progress dialog is closed by dissmiss in both the error and the response
            // callback.
            showDialog("提示","上传中...");
            builder.url("http://app-server.example/yg-api/common/file/upload").build().execute(new GenericsCallback<UploadModel>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showShortToast("上传失败");
                    dissmiss();
                }

                @Override
                public void onResponse(UploadModel response, int id) {
                    dissmiss();
                    ConvertUtil<UploadData> convertUtil = new ConvertUtil<>(mContext);
                    // A null conversion result leaves the profile unchanged; otherwise its URL
                    // becomes the new avatar.
                    UploadData publicData = convertUtil.convert(response);
                    if (publicData != null) {
                        String imgUrl = publicData.getUrl();
                        // Passing the nickname now on screen makes this update change only the
                        // avatar.
                        updateUserInfo(tvNickname.getText().toString(), imgUrl);
                    }
                }
            });
        } else {
            ToastUtil.showShortToast("照片不存在");
        }
    }

    private void updateUserInfo(String nickName,String avator) {
        Map<String,Object> map=new HashMap<>();
        // userId comes from preferences with a default of 0L; the body is the JSON of the userId,
        // nickName and avator keys.
        map.put("userId",SPUtils.getParam("userId",0L));
        map.put("nickName",nickName);
        map.put("avator",avator);
        HttpBuiler.postStringBuilder("http://app-server.example/yg-api/wechatApp/updateUserInfo").content(new Gson().toJson(map)).build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
                ToastUtil.showShortToast("注销失败");
            }

            @Override
            public void onResponse(PublicData response, int id) {
                dissmiss();
                ConvertUtil<PublicData> convertUtil = new ConvertUtil<>(mContext);
                // The converted value is not used; success is judged only by the response code.
                convertUtil.convert(response);
                // Only a 200 code updates the view, both preference keys and the circular avatar;
                // any other code leaves the stored values as they were.
                if (response.getCode() == 200) {
                    tvNickname.setText(nickName);
                    SPUtils.setParam("nickname",nickName);
                    SPUtils.setParam("headimgurl",avator);
                    ImageLoaderManager.loadCircleImage(mContext, avator,imgUserPhoto);
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // A stored headimgurl of "1" shows the bundled logo instead of being loaded as a URL; any
        // other value, including empty, is passed as the image source.
        if(SPUtils.getParam("headimgurl", "").toString().equals("1")){
            ImageLoaderManager.loadCircleImage(mContext, com.calbevik.common.R.mipmap.icon_logo_bg,imgUserPhoto);
        }else{
            ImageLoaderManager.loadCircleImage(mContext, SPUtils.getParam("headimgurl", "").toString(),imgUserPhoto);
        }
        tvNickname.setText(SPUtils.getParam("nickname", "").toString());
        // An empty stored phone shows the placeholder that the phone row's click handler checks
        // for.
        if(SPUtils.getParam("phone", "").toString().isEmpty()){
            tvPhone.setText("添加");
        }else{
            tvPhone.setText(SPUtils.getParam("phone", "").toString());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
