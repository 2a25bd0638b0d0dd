/*
 * Runs the home screen: a five-column grid of bookmarks plus buttons for VIP, wallpapers, search,
 * the scanner and two private spaces. A bookmark of type 1 opens an in-app screen chosen by its
 * title; other bookmarks open SearchActivity with the bookmark's path. The private video and image
 * buttons go through a password check only when a password is saved. The scanner needs storage and
 * camera permissions and asks for them after an explanation dialog. Each resume reloads the saved
 * wallpaper into the background image.
 */
package com.belsaro.dinyan.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.base.BaseFragment;
import com.belsaro.dinyan.dialog.TopDialogUtil;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.SPUtils;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.TKLApplication;
import com.belsaro.dinyan.activity.MainActivity;
import com.belsaro.dinyan.activity.PasswordInputActivity;
import com.belsaro.dinyan.activity.PrivacyActivity;
import com.belsaro.dinyan.activity.PromptActivity;
import com.belsaro.dinyan.activity.ScannerActivity;
import com.belsaro.dinyan.activity.SearchActivity;
import com.belsaro.dinyan.activity.WallpaperMainActivity;
import com.belsaro.dinyan.adapter.HomeBookmarkAdapter;
import com.belsaro.dinyan.model.HomeBookmark;
import com.belsaro.dinyan.util.WebPageUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private RecyclerView rvList;
    private ImageView imgBg;
    /**
     * The wallpaper path read from preferences on each resume; an empty value leaves imgBg as the
     * layout set it.
     */
    private String checkPath;

    @Override
    protected void initView() {
        imgBg = fvbi(R.id.img_bg);
        rvList = fvbi(R.id.rv_list);
    }

    @Override
    protected void initData() {
        initAdapter();
    }

    @Override
    protected void initClick() {
        fvbi(R.id.ll_to_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClass(VipActivity.class);
            }
        });
        fvbi(R.id.ll_to_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClass(WallpaperMainActivity.class);
            }
        });
        fvbi(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The search screen opens on the app's current browser URL, passed under "path",
                // and is started for a result with request code 1001.
                bundle.putString("path", TKLApplication.getInstance().browserUrl);
                toClassForActivity(SearchActivity.class, bundle, 1001);
            }
        });
        fvbi(R.id.img_to_scanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toScanner();
            }
        });
        fvbi(R.id.icon_pri_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a saved password, the user first goes to PasswordInputActivity in "VERIFY"
                // mode, and VI_TYPE tells it which private space to open afterwards. Without one,
                // PrivacyActivity opens directly with that type.
                if (!((String)SPUtils.getParam("password","")).isEmpty()){
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "VERIFY");
                    bundle.putString("VI_TYPE", "TYPE_VIDEO");
                    toClass(PasswordInputActivity.class,bundle);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "TYPE_VIDEO");
                    toClass(PrivacyActivity.class,bundle);
                }
            }
        });
        fvbi(R.id.icon_pri_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((String)SPUtils.getParam("password","")).isEmpty()){
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "VERIFY");
                    bundle.putString("VI_TYPE", "TYPE_IMAGE");
                    toClass(PasswordInputActivity.class,bundle);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "TYPE_IMAGE");
                    toClass(PrivacyActivity.class,bundle);
                }
            }
        });
        fvbi(R.id.icon_pri_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(requireActivity(), PromptActivity.class));
            }
        });
    }

    /**
     * The scanner starts, for a result with code 1002, only when both permissions are already
     * granted. Otherwise an explanation dialog appears, and confirming it triggers the permission
     * request.
     */
    private void toScanner() {
        if (checkPermission()) {
            toClassForActivity(ScannerActivity.class, 1002);
        } else {
            new AlertDialog.Builder(mContext)
                    .setIcon(R.drawable.dialog_logo)//设置标题的图片
                    .setTitle("提示")//设置对话框的标题
                    .setMessage("获取存储权限用于选择本地相册图片进行扫一扫")//设置对话框的内容
                    //设置对话框的按钮
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            TopDialogUtil.getInstance().showTopDialog("相机权限说明\n" +
                                    "获取存储权限用于选择本地相册图片进行扫一扫", mContext);
                            String[] permissions = new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            };
                            // The request is made through the hosting activity with code 200, so
                            // the result goes to the activity's permission callback rather than
                            // this fragment's. The scanner is not started from here; the user taps
                            // again once the permissions are granted.
                            ActivityCompat.requestPermissions(getActivity(), permissions, 200);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    /**
     * The click handler reads from homeBookmarkList, the same list object handed to the adapter,
     * and initData on the adapter fills the grid.
     */
    private void initAdapter() {
        List<HomeBookmark> homeBookmarkList = new ArrayList<>();
        HomeBookmarkAdapter homeBookmarkAdapter = new HomeBookmarkAdapter(homeBookmarkList);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 5));
        rvList.setAdapter(homeBookmarkAdapter);
        homeBookmarkAdapter.initData();
        homeBookmarkAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                HomeBookmark data = homeBookmarkList.get(position);
                // Type 1 items are matched by title. "图片转表格" opens its screen with type 2, "扫一扫"
                // goes through the permission check, and "文件夹" switches MainActivity to fragment
                // index 5. Any other title opens its path directly.
                if (data.getType() == 1) {
                    if (data.getTitle().equals("图片转表格")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        toCalss(data.getPath(), bundle);
                    } else if (data.getTitle().equals("扫一扫")) {
                        toScanner();
                    } else if (data.getTitle().equals("文件夹")) {
                        ((MainActivity) getActivity()).setFragment(5);
                    } else {
                        toCalss(data.getPath());
                    }
                } else {
                    // Web bookmarks first pass their icon id to WebPageUtil, then open
                    // SearchActivity with request code 1001, the same code the search bar uses.
                    WebPageUtil.setWebPage(data.getIconId(), "", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("path", data.getPath());
                    toClassForActivity(SearchActivity.class, bundle, 1001);
                }
            }
        });
    }

    /**
     * Returns false at the first permission not granted, so the result is true only when both
     * storage and camera are granted.
     */
    private boolean checkPermission() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(getContext(), permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The value is read as a string with an empty default, so an unset preference skips the
        // image load and keeps the current background.
        checkPath = SPUtils.getParam("wallpaper", "").toString();
        if (!checkPath.isEmpty()){
            ImageLoaderManager.loadImage(mContext,checkPath,imgBg);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_home;
    }
}
