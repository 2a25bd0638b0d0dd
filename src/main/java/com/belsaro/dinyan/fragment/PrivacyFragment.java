/*
 * Shows a private gallery of either videos or pictures kept in a folder under the app's external
 * Downloads files directory, with folder browsing, media import, rename and delete. The isVideo
 * flag travels through the fragment arguments and picks the title, the root folder, the media type
 * offered by the picker and the extension given to imported copies. basePath holds the folder on
 * screen: the file grid, the breadcrumb row and every action read it, and each change ends with
 * fileAdapter.updateData(basePath). Both adapters and basePath are first created in onResume, so
 * the click handlers wired in initClick depend on a resume having happened before any tap. Ticking
 * items with their check icon drives the bottom bar for rename and delete, several actions also
 * request an interstitial ad, and a native ad is requested when data is initialised.
 */
package com.belsaro.dinyan.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.NativeListener;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.myinterface.PublicEditInterface;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.util.ToastUtil;
import com.calbevik.common.view.dialog.PublicEditDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.adapter.DirNameAdpater;
import com.belsaro.dinyan.adapter.MainFileAdapter1;
import com.belsaro.dinyan.dialog.AddDialog;
import com.belsaro.dinyan.dialog.BigImageDialog;
import com.belsaro.dinyan.dialog.CreateDirDialog;
import com.belsaro.dinyan.dialog.PlayDialog;
import com.belsaro.dinyan.dialog.TopDialogUtil;
import com.belsaro.dinyan.model.DirData;
import com.belsaro.dinyan.model.FileData;
import com.belsaro.dinyan.myinterface.CreateDirListener;
import com.belsaro.dinyan.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Extends BaseFragment, whose inherited fvbi lookup, mContext and initView, initData, initClick
 * and setLayout hooks are what this class overrides and uses.
 */
public class PrivacyFragment extends BaseFragment {

    private RecyclerView rvListDir;
    private RecyclerView rvList;

    /**
     * Bottom action bar; visible only while at least one grid item is checked, and hidden again
     * after navigating, renaming or deleting.
     */
    private LinearLayout llBottom;
    private LinearLayout ll1;//编辑按钮
    private LinearLayout ll2;//删除按钮

    private ATNativeAdView atNativeAdView;
    private NativeAdUtil nativeAdUtil;

    private TextView tvTitle;

    /**
     * Folder whose contents the grid shows; null until the first onResume. It grows by "/name"
     * when a folder is opened and is replaced by the stored path when a breadcrumb is tapped.
     */
    private String basePath;
    /**
     * Chooses video mode (true) or picture mode (false); every mode-specific string, folder and
     * mime type is picked from this value.
     */
    private boolean isVideo = true;

    /**
     * Breadcrumb adapter for the horizontal row above the grid; each entry pairs a display name
     * with a full folder path.
     */
    private DirNameAdpater dirNameAdpater;
    private MainFileAdapter1 fileAdapter;
    PopNotification popNotification = PopNotification.build()
            .setMessage("此功能需要选择相册照片/视频权限是否同意（权限用于加入文件夹）")
            .noAutoDismiss();

    /** For framework recreation: isVideo comes back from the arguments. */
    public PrivacyFragment() {
    }

    /**
     * Stores the flag both in the field and in the arguments bundle under the key "isVideo", which
     * initView reads back.
     */
    public PrivacyFragment(boolean isVideo) {
        this.isVideo = isVideo;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVideo", isVideo);
        setArguments(bundle);
    }

    @Override
    protected void initView() {
        // Overwrites the field with the argument value; requireArguments throws
        // IllegalStateException if the fragment has no arguments bundle.
        isVideo = requireArguments().getBoolean("isVideo");
        rvListDir = fvbi(R.id.rv_list_dir);
        rvList = fvbi(R.id.rv_list);

        llBottom = fvbi(R.id.ll_bottom);
        ll1 = fvbi(R.id.ll_main_2_1);
        ll2 = fvbi(R.id.ll_main_2_2);

        tvTitle = fvbi(R.id.tv_title);
        atNativeAdView = fvbi(R.id.native_ad_view);
    }

    @Override
    protected void initData() {
        // Title follows the mode: the video library title when isVideo is true, the picture
        // library title otherwise.
        if (isVideo) {
            tvTitle.setText("私密视频库");
        } else {
            tvTitle.setText("私密图库");
        }
        initNative();

    }

    @Override
    protected void initClick() {
        fvbi(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });

        // The add button opens AddDialog with two callbacks: clickTv starts the media import
        // through openPic, and clickDir opens the new-folder dialog.
        fvbi(R.id.img_create_new_dir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddDialog addDialog = new AddDialog(isVideo);
                addDialog.setClickTv(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        openPic();
                        return null;
                    }
                });
                addDialog.setClickDir(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // An interstitial is requested as soon as the new-folder choice is made
                        // and shown once it loads; close and load failure are ignored.
                        InterstitialAdUtil.getInstance().loadAd(requireActivity(), "插屏", new IntersititialAdListener() {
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
                        // saveListener receives the typed name, requests another interstitial,
                        // creates the folder inside the current basePath and reloads the grid.
                        CreateDirDialog createDirDialog = new CreateDirDialog(requireActivity(), new CreateDirListener() {
                            @Override
                            public void saveListener(String dirName) {

                                InterstitialAdUtil.getInstance().loadAd(requireActivity(), "插屏", new IntersititialAdListener() {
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

                                // The folder is created beside the current contents, e.g. basePath
                                // ".../video" and name "trip" give ".../video/trip".
                                FileUtil.createDirectory(basePath + "/" + dirName);
                                fileAdapter.updateData(basePath);
                            }
                        });
                        createDirDialog.show();
                        return null;
                    }
                });
                // showNow commits the dialog through the child fragment manager at once rather
                // than on a later pass.
                addDialog.showNow(getChildFragmentManager(), "addDialog");
            }
        });


        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicEditDialog publicEditDialog = new PublicEditDialog(mContext, "重命名", new PublicEditInterface() {
                    @Override
                    public void enter(String newName3) {
                        // Renames the first checked item. ll1 is visible only when at most one
                        // item is checked, and the bar holding it only when at least one is, so a
                        // tap here comes with exactly one checked item.
                        FileData select = null;
                        for (FileData fileData : fileAdapter.getData()) {
                            if (fileData.isCheck()) {
                                select = fileData;
                                break;
                            }
                        }
                        String oldName = select.getFile().getName();
                        String houzhui = "";
                        // Item type 2 is a file and keeps its extension: "photo.png" renamed to
                        // "holiday" becomes "holiday.png". Folders (type 1) leave houzhui empty
                        // and take the typed name unchanged.
                        if (select.getItemType() == 2) {
                            houzhui = oldName.split("\\.")[oldName.split("\\.").length - 1];
                        }
                        // 文件夹没有后缀，不追加 "."
                        String newName = houzhui.isEmpty() ? newName3 : newName3 + "." + houzhui;
                        // FileUtil.rename gets the full old path and the bare new name; on success
                        // the grid is reloaded and the bar hidden, on failure only a toast is
                        // shown.
                        if (FileUtil.rename(select.getFile().getPath(), newName)) {
                            fileAdapter.updateData(basePath);
                            llBottom.setVisibility(View.GONE);
                            ToastUtil.showShortToast("修改成功");
                        } else {
                            ToastUtil.showShortToast("修改失败");
                        }
                    }

                    @Override
                    public void cancle() {

                    }
                });
                publicEditDialog.show();

            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicTextDialog publicTextDialog = new PublicTextDialog(mContext, "提示", "是否确认删除，删除后不可恢复", new PublicTextDialogInterface() {
                    @Override
                    public void enterClick() {
                        // Checked items are gathered first and deleted in a second pass, then the
                        // grid is reloaded once; the completion toast is shown whatever each
                        // delete returned.
                        List<FileData> selectList = new ArrayList<>();
                        for (FileData f : fileAdapter.getData()) {
                            if (f.isCheck()) {
                                selectList.add(f);
                            }
                        }
                        for (FileData f : selectList) {
                            FileUtil.deleteDirOrFile(f.getFile());
                        }
                        ToastUtil.showShortToast("操作完成");
                        fileAdapter.updateData(basePath);
                        llBottom.setVisibility(View.GONE);
                    }

                    @Override
                    public void cancleClick() {

                    }
                });
                publicTextDialog.show();

            }
        });
    }

    /**
     * Loads a native ad into atNativeAdView only when CApplication reports the "原生" slot as
     * enabled. Width and height are read from the view at this moment and passed to the loader.
     */
    private void initNative() {

        nativeAdUtil = new NativeAdUtil();
        int width = atNativeAdView.getWidth();
        int height = atNativeAdView.getHeight();
        if (CApplication.getInstance().isShowAd("原生")) {
            nativeAdUtil.loadNativeAd(mContext, "原生", width, height, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // Once loaded the ad is shown straight away; the close callback does nothing,
                    // and a load failure is only logged under the tag "AdError".
                    nativeAdUtil.showNativeAd("原生", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView atNativeAdView1, ATAdInfo entity) {
                            //广告关闭后的响应
                        }
                    });
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    Log.e("AdError", adError.getFullErrorInfo());
                }
            });
        }


    }

    /**
     * The breadcrumb row starts with a single "全部" entry that points at the root basePath, so it
     * must run after basePath is set in onResume.
     */
    private void initAdapterDir() {
        List<DirData> dirDataList = new ArrayList<>();
        dirDataList.add(new DirData("全部", basePath));
        dirNameAdpater = new DirNameAdpater(dirDataList);
        rvListDir.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        rvListDir.setAdapter(dirNameAdpater);
        dirNameAdpater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Tapping a crumb makes its stored path current, passes the tapped index to
                // deleteData, then reloads the grid and hides the bar.
                basePath = dirNameAdpater.getData().get(i).getPath();
                dirNameAdpater.deleteData(i);
                fileAdapter.updateData(basePath);
                llBottom.setVisibility(View.GONE);
            }
        });
    }

    /**
     * File grid with three columns; it starts empty and is filled by updateData once basePath is
     * known.
     */
    private void initAdpater() {
        fileAdapter = new MainFileAdapter1(new ArrayList<>());
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvList.setAdapter(fileAdapter);

        fileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Item type 1 is a folder. Opening "trip" from ".../picture" makes basePath
                // ".../picture/trip" and adds a crumb with that name and path, so tapping the
                // crumb can return to it.
                if (fileAdapter.getData().get(i).getItemType() == 1) {
                    //文件夹
                    basePath = basePath + "/" + fileAdapter.getData().get(i).getFile().getName();
                    dirNameAdpater.addDir(fileAdapter.getData().get(i).getFile().getName(), basePath);
                    fileAdapter.updateData(basePath);
                    llBottom.setVisibility(View.GONE);

                } else {
                    //点击文件
                    File file = fileAdapter.getData().get(i).getFile();
                    // The extension is the text after the last dot, so "clip.final.mp4" gives
                    // "mp4". A name with no dot yields the whole name, and case is ignored, so
                    // "JPG" or "MP4" open too; the interstitial below still loads either way.
                    String houzhui = file.getName().split("\\.")[file.getName().split("\\.").length - 1];
                    // Only "png", "jpg" and "mp4" open a viewer: images in BigImageDialog, videos
                    // in PlayDialog through the child fragment manager; any other extension opens
                    // nothing.
                    switch (houzhui.toLowerCase()) {
                        case "png":
                        case "jpg":
                            BigImageDialog bigImageDialog = new BigImageDialog(mContext, file.getPath());
                            bigImageDialog.show();
                            break;
                        case "mp4":
                            PlayDialog playDialog = new PlayDialog(file.getPath());
                            playDialog.showNow(getChildFragmentManager(), "playDialog");
                            break;
                    }
                    InterstitialAdUtil.getInstance().loadAd(requireActivity(), "插屏", new IntersititialAdListener() {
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
            }
        });

        // Registers the check icon as a child view, so its taps reach the child listener below
        // instead of the item click that opens files or folders.
        fileAdapter.addChildClickViewIds(R.id.img_check);
        fileAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                if (view.getId() == R.id.img_check) {
                    // Flips the tapped item's check state in the adapter data, which rename and
                    // delete later scan for checked items.
                    fileAdapter.getData().get(i).setCheck(!fileAdapter.getData().get(i).isCheck());
                }
                // The whole grid is redrawn so the new check state shows on the tapped item.
                baseQuickAdapter.notifyDataSetChanged();
                boolean hasChecked = false;
                int checkNum = 0;
                for (FileData fileData : fileAdapter.getData()) {
                    if (fileData.isCheck()) {
                        checkNum++;
                        hasChecked = true;
                    }
                }
                // The rename button hides once more than one item is checked, since rename acts on
                // a single item. INVISIBLE keeps its space, so the delete button does not shift.
                // Two checked gives count 2: rename hidden, bar shown.
                if (checkNum > 1) {
                    ll1.setVisibility(View.INVISIBLE);
                } else {
                    ll1.setVisibility(View.VISIBLE);
                }
                // With no item checked the bar is removed entirely, e.g. after unticking the last
                // one.
                if (hasChecked) {
                    llBottom.setVisibility(View.VISIBLE);
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Opens the picker at once when both storage permissions are granted. Otherwise it shows a top
     * banner explaining the storage use together with a confirm dialog.
     */
    public void openPic() {
        if (XXPermissions.isGranted(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openImagePicker();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                    .setIcon(2131689585)
                    .setTitle("提示")
                    .setMessage("此功能需要存储权限是否同意(权限用于图片或视频选择功能)")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirm closes the dialog, shows the explanation banner again and
                            // starts the system request; cancel closes the dialog and removes the
                            // banner.
                            dialog.dismiss();
                            TopDialogUtil.getInstance().showTopDialog("存储权限说明\n" +
                                    "本应用获取存储权限仅用于图片或视频选择", mContext);
                            toRequest();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            TopDialogUtil.getInstance().dimissTopDialog();
                        }
                    })
                    .create();
            TopDialogUtil.getInstance().showTopDialog("存储权限说明\n" +
                    "本应用获取存储权限仅用于图片或视频选择", mContext);
            alertDialog.show();
        }
    }

    /**
     * Requests both storage permissions through XXPermissions; the banner is dismissed in both
     * outcomes.
     */
    public void toRequest() {
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        TopDialogUtil.getInstance().dimissTopDialog();
                        // The picker opens from onGranted without checking allGranted.
                        openImagePicker();

                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        TopDialogUtil.getInstance().dimissTopDialog();
                        // A plain denial does nothing more. Only a permanent denial sends the user to
                        // the app's settings page, since the system will no longer show the
                        // prompt.
                        if (doNotAskAgain) {
                            // The toast asks the user to grant file access manually before the
                            // settings page for the denied permissions opens.
                            ToastUtil.showShortToast("被永久拒绝授权，请手动授予读取文件权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(requireContext(), permissions);
                        }
                    }
                });
    }

    /**
     * 打开图片/视频选择器
     */
    private void openImagePicker() {
        // Video mode offers only videos and picture mode only images, matching the extension given
        // to the copies in onActivityResult.
        int mimeType = isVideo ? PictureMimeType.ofVideo() : PictureMimeType.ofImage();
        // Multiple selection of up to nine items in a three-column grid with 160 by 160
        // thumbnails, preview on and no camera entry; the result returns to onActivityResult under
        // CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(mimeType)
                .maxSelectNum(9)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .glideOverride(160, 160)
                .previewImage(true)
                .isCamera(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picker's request code is handled; cancelled picks and
        // other request codes fall through to the superclass alone.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // An empty selection copies nothing and requests no ad.
            if (selectList.size() > 0) {
                List<String> tempList = new ArrayList<>();
                for (LocalMedia localMedia : selectList) {
                    String path = localMedia.getPath();
                    tempList.add(path);
                    // With a millisecond value of 1000 in video mode, the second item becomes
                    // ".../1000_1.mp4" inside the current basePath.
                    String houzhui = isVideo ? ".mp4" : ".png";
                    // Each copy is named by the current time in milliseconds and the item's index,
                    // so items copied within the same millisecond keep their own names. The
                    // extension comes from the screen type, not from the source file.
                    FileUtil.copyFile(path, basePath + "/" + System.currentTimeMillis() + "_" + selectList.indexOf(localMedia) + houzhui);
                }
                FileUtil.createDirectory(basePath);
                // The grid is reloaded once after all copies, then an interstitial is requested
                // and shown when loaded.
                fileAdapter.updateData(basePath);

                InterstitialAdUtil.getInstance().loadAd(requireActivity(), "插屏", new IntersititialAdListener() {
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

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root folder, both adapters and the breadcrumb row are set on the first resume only,
        // so the folder the user had drilled into stays when the screen comes back.
        if (basePath == null) {
            if (isVideo) {
                // The root sits in the app-specific external files directory for Downloads, with
                // "/video" or "/picture" appended by mode.
                basePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/video";
            } else {
                basePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/picture";
            }
            // The root folder is created before the grid first lists it.
            FileUtil.createDirectory(basePath);
            // The grid adapter is created before the breadcrumb adapter; both click listeners
            // refer to the other adapter.
            initAdpater();
            initAdapterDir();
        }
        // Reloads on every resume, so files changed while the screen was away show up when it
        // returns.
        fileAdapter.updateData(basePath);
    }

    @Override
    protected int setLayout() {
        // Layout that holds every view looked up in initView and initClick.
        return R.layout.fragment_privacy;
    }
}
