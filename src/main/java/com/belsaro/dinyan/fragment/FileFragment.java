/*
 * Browses the folders and files under the app's external Downloads directory, with a horizontal
 * breadcrumb row above the list and a bottom bar for acting on checked items. basePath holds the
 * open folder and is the state every action shares: entering a folder, clicking a breadcrumb,
 * creating, renaming, deleting and moving all change the files or the path, then reload the list
 * with fileAdapter.updateData(basePath). The lists are built in onResume rather than initData,
 * because basePath is only known there. Tapping a file opens it by extension. Loading the screen
 * also requests an interstitial ad and, when allowed, a native ad.
 */
package com.belsaro.dinyan.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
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
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.adapter.DirNameAdpater;
import com.belsaro.dinyan.adapter.MainFileAdapter;
import com.belsaro.dinyan.dialog.BigImageDialog;
import com.belsaro.dinyan.dialog.CreateDirDialog;
import com.belsaro.dinyan.dialog.SelectFloderDialog;
import com.belsaro.dinyan.model.DirData;
import com.belsaro.dinyan.model.FileData;
import com.belsaro.dinyan.myinterface.CreateDirListener;
import com.belsaro.dinyan.myinterface.SelectFloderListener;
import com.belsaro.dinyan.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileFragment extends BaseFragment {
    private RecyclerView rvListDir,rvList;
    /**
     * llBottom is the action bar shown while at least one item is checked; ll1 renames, ll2
     * deletes and ll3 moves the checked items.
     */
    private LinearLayout llBottom,ll1,ll2,ll3;
    private MainFileAdapter fileAdapter;
    private DirNameAdpater dirNameAdpater;
    /**
     * Absolute path of the folder being listed. It is null until the first onResume, grows by
     * "/name" when a folder is entered, and is replaced by a breadcrumb's path when one is
     * clicked.
     */
    private String basePath;
    private NativeAdUtil nativeAdUtil;
    private ATNativeAdView atNativeAdView;
    @Override
    protected void initView() {
        rvListDir = fvbi(R.id.rv_list_dir);
        rvList = fvbi(R.id.rv_list);
        llBottom = fvbi(R.id.ll_bottom);
        ll1 = fvbi(R.id.ll_main_2_1);
        ll2 = fvbi(R.id.ll_main_2_2);
        ll3 = fvbi(R.id.ll_main_2_3);
        atNativeAdView = fvbi(R.id.native_ad_view);
    }

    @Override
    protected void initData() {
        // Only ads start here; the adapters wait for onResume, which first sets basePath.
        initNative();
    }

    @Override
    protected void initClick() {
        // Creates a subfolder in the open folder, then reloads the list so it appears.
        fvbi(R.id.img_create_new_dir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CreateDirDialog(mContext, new CreateDirListener() {
                    @Override
                    public void saveListener(String name) {
                        // The typed name is joined with "/", so basePath ".../Download" and name
                        // "a" give ".../Download/a".
                        FileUtil.createDirectory(basePath+"/"+name);
                        fileAdapter.updateData(basePath);
                    }
                }).show();
            }
        });
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PublicEditDialog(mContext, "重命名", new PublicEditInterface() {
                    @Override
                    public void enter(String text) {
                        // The first checked item is renamed. ll1 is hidden whenever more than one
                        // item is checked, so this normally runs with exactly one.
                        FileData data = null;
                        for(FileData checkBean:fileAdapter.getData()){
                            if(checkBean.isCheck()){
                                data = checkBean;
                                break;
                            }
                        }
                        File file = data.getFile();
                        String fileName = file.getName();
                        String kzm = "";
                        // Only type 2 items with a dot keep their extension, taken from the last dot
                        // segment. For example, "report.final.pdf" gives "pdf", and entering "new"
                        // renames it to "new.pdf"; "todo" becomes just "new".
                        if(data.getItemType()==2&&fileName.contains(".")){
                            kzm = fileName.split("\\.")[fileName.split("\\.").length-1];
                        }
                        // FileUtil.rename gets the full old path and only the new name. The list
                        // reloads and the bar hides only on success; on failure a toast shows and
                        // the selection stays.
                        if(FileUtil.rename(data.getFile().getPath(),kzm.isEmpty()?text:text+"."+kzm)){
                            fileAdapter.updateData(basePath);
                            llBottom.setVisibility(View.GONE);
                            ToastUtil.showShortToast("修改成功");
                        }else{
                            ToastUtil.showShortToast("修改失败");
                        }
                    }

                    @Override
                    public void cancle() {

                    }
                }).show();
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PublicTextDialog(mContext, "提示", "是否确认删除，删除后不可恢复", new PublicTextDialogInterface() {
                    @Override
                    public void enterClick() {
                        // The checked items are gathered first, and then each one, file or folder,
                        // is passed to deleteDirOrFile.
                        List<FileData> list = new ArrayList<>();
                        for(FileData fileData:fileAdapter.getData()){
                            if(fileData.isCheck()){
                                list.add(fileData);
                            }
                        }
                        for(FileData data:list){
                            FileUtil.deleteDirOrFile(data.getFile());
                        }
                        // The completion toast and reload run whatever each delete returned, since
                        // those results are not checked.
                        ToastUtil.showShortToast("操作完成");
                        fileAdapter.updateData(basePath);
                        llBottom.setVisibility(View.GONE);
                    }

                    @Override
                    public void cancleClick() {

                    }
                }).show();

            }
        });
        ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectFloderDialog(mContext, "移动至", new SelectFloderListener() {
                    @Override
                    public void sclectDir(DirData data) {
                        List<FileData> list = new ArrayList<>();
                        for(FileData fileData:fileAdapter.getData()){
                            if(fileData.isCheck()){
                                list.add(fileData);
                            }
                        }
                        // Type 1 items are folders, the same type the list click navigates into,
                        // and go through moveDir; everything else goes through moveFile. The
                        // target keeps the item's name, e.g. moving "x.pdf" into ".../Download/a"
                        // targets ".../Download/a/x.pdf".
                        for(FileData moveData:list){
                            if (moveData.getItemType()==1){
                                FileUtil.moveDir(moveData.getFile().getPath(),data.getPath()+"/"+moveData.getFile().getName());
                            }else{
                                FileUtil.moveFile(moveData.getFile().getPath(),data.getPath()+"/"+moveData.getFile().getName());
                            }
                        }
                        ToastUtil.showShortToast("操作完成");
                        fileAdapter.updateData(basePath);
                        llBottom.setVisibility(View.GONE);
                    }
                }).show();
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_file;
    }

    /**
     * The interstitial is shown as soon as it loads. The native ad is requested only when
     * CApplication allows the "原生" placement, and is shown from its own loaded callback.
     */
    private void initNative() {
        InterstitialAdUtil.getInstance().loadAd(getActivity(), "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                //加载成功展示
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {
            }

            @Override
            public void adLoadFail(AdError adError) {
            }
        });
        nativeAdUtil = new NativeAdUtil();
        // The ad view's size at this moment is passed as the requested image size for the native
        // ad.
        int imgWidth = atNativeAdView.getWidth();
        int imgHeight = atNativeAdView.getHeight();
        if (CApplication.getInstance().isShowAd("原生")) {
            nativeAdUtil.loadNativeAd(mContext, "原生", imgWidth, imgHeight, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    nativeAdUtil.showNativeAd("原生", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView nativeAdView, ATAdInfo entity) {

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
     * The breadcrumb row starts with one root entry pointing at basePath, so clicking it always
     * returns to the Downloads root.
     */
    private void initAdapterDir(){
        List<DirData> dirDataList = new ArrayList<>();
        dirDataList.add(new DirData("所有文档",basePath));
        dirNameAdpater = new DirNameAdpater(dirDataList);
        rvListDir.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
        rvListDir.setAdapter(dirNameAdpater);
        dirNameAdpater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Clicking a crumb makes its path current and passes the clicked position to
                // deleteData on the crumb adapter before the list reloads, so the row and basePath
                // move together. The selection bar is hidden as the list changes.
                basePath = dirNameAdpater.getData().get(position).getPath();
                dirNameAdpater.deleteData(position);
                fileAdapter.updateData(basePath);
                llBottom.setVisibility(View.GONE);
            }
        });
    }
    private void initAdpater() {
        fileAdapter = new MainFileAdapter(new ArrayList<>());
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(fileAdapter);
        fileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // For a folder, its name is appended to basePath and pushed as a new crumb. For
                // example, ".../Download" plus "a" becomes ".../Download/a".
                if (fileAdapter.getData().get(position).getItemType() == 1) {
                    basePath = basePath + "/" + fileAdapter.getData().get(position).getFile().getName();
                    dirNameAdpater.addDir(fileAdapter.getData().get(position).getFile().getName(), basePath);
                    fileAdapter.updateData(basePath);
                    llBottom.setVisibility(View.GONE);
                } else {
                    File file2 = (File) fileAdapter.getData().get(position).getFile();
                    // The extension is the last dot segment and is matched ignoring case, so
                    // "a.JPG" opens as "a.jpg" does.
                    String kzm = file2.getName().split("\\.")[file2.getName().split("\\.").length - 1];
                    // Only pdf, doc, docx, xlsx, png and jpg are handled; any other extension, or
                    // a name with no dot, matches no case and the tap does nothing.
                    switch (kzm.toLowerCase()) {
                        case "pdf":
                            // FileProvider builds a content URI under the authority package name +
                            // ".fileprovider". This authority must match a declared provider, or
                            // getUriForFile throws.
                            Uri fileUri2 = FileProvider.getUriForFile(mContext, getActivity().getPackageName() + ".fileprovider", file2);
                            Intent intent2 = new Intent(Intent.ACTION_VIEW);
                            intent2.setDataAndType(fileUri2, "application/pdf"); // 根据文档类型指定MIME类型
                            // The read grant lets the receiving viewer open the content URI
                            // without any storage permission of its own.
                            intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            try {
                                startActivity(intent2);
                            } catch (ActivityNotFoundException e) {
                                // 如果没有找到可以打开该文档类型的应用程序，可以提供提示或额外处理
                                // 这里简单示例设置一个Toast提示
                                ToastUtil.showShortToast("未找到可以打开PDF的应用，请安装PDF阅读器");
                            }
                            break;
                        case "doc":
                        case "docx":
                        case "xlsx":
                            openDoc(file2);
                            break;
                        case "png":
                        case "jpg":
                            BigImageDialog bigImageDialog = new BigImageDialog(mContext,file2.getPath());
                            bigImageDialog.show();
                            break;
                    }
                }
            }
        });
        // Only the check image is registered as a clickable child, so the id test below always
        // matches for taps from this listener.
        fileAdapter.addChildClickViewIds(R.id.img_check);
        fileAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.img_check){
                    fileAdapter.getData().get(position).setCheck(!fileAdapter.getData().get(position).isCheck());
                }
                // The whole list is refreshed rather than one row, so every check icon redraws.
                adapter.notifyDataSetChanged();

                // The checked items are counted after each toggle. With 2 checked, ll1 turns
                // INVISIBLE (keeping its space) and the bar stays visible. With 0 checked, the bar
                // is GONE.
                boolean isShow=false;
                int count = 0;
                for(FileData checkBean:fileAdapter.getData()){
                    if(checkBean.isCheck()){
                        isShow=true;
                        count++;
                    }
                }
                if(count>1){
                    ll1.setVisibility(View.INVISIBLE);
                }else{
                    ll1.setVisibility(View.VISIBLE);
                }
                if(isShow){
                    llBottom.setVisibility(View.VISIBLE);
                }else{
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * doc, docx and xlsx files all arrive here, each sent with its own MIME type. If no app
     * accepts the intent, a toast is shown instead of crashing.
     */
    private void openDoc(File file) {
        // 获取文档的Uri
        Uri uri = FileProvider.getUriForFile(mContext, getActivity().getPackageName() + ".fileprovider", file);
        // 创建一个查看文档的Intent
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 设置Intent的类型：xlsx为表格类型，docx为新版Word类型，其余为Word文档类型
        String name = file.getName().toLowerCase();
        // The MIME type is chosen from the lower-cased name suffix: "a.XLSX" gives the spreadsheet
        // type, "a.docx" the Word document type, and anything else, such as "a.doc",
        // "application/msword".
        intent.setDataAndType(uri, name.endsWith(".xlsx") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                : name.endsWith(".docx") ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document" : "application/msword");
        // 添加标志以赋予目标应用程序对该Uri的读取权限
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有找到能够打开文档的应用程序时的处理方法
            ToastUtil.showShortToast("未找到可以打开PDF的应用，请安装PDF阅读器");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Downloads root and the adapters are set on the first resume only, so returning to
        // this screen keeps the folder that was open; later resumes reload its list.
        if (basePath == null) {
            // The app-specific external Downloads directory; createDirectory makes sure it exists
            // before it is listed.
            basePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
            FileUtil.createDirectory(basePath);
            initAdpater();
            initAdapterDir();
        }
        // Runs on every resume, so changes made while another screen was open show up here.
        fileAdapter.updateData(basePath);
        // nativeAdUtil is non-null only after initNative has run, and its ad is then destroyed on
        // each resume.
        if (nativeAdUtil != null) {
            nativeAdUtil.destroyAd();
        }
    }
}
