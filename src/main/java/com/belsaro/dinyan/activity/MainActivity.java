/*
 * Hosts a tabbed browser shell. It swaps fragments into one content container and keeps a list of
 * saved pages from the LitePal database, with the current page held in the application-wide page
 * position. setData loads an interstitial ad, restores the current page through initWebPage, and
 * fetches a browser URL from a server into the application object. Bottom-bar buttons drive the
 * web fragment's history, open the page switcher and the menu dialog, and return home, while
 * onActivityResult handles request codes 1001 and 1002. A download-complete receiver is registered
 * on resume and removed on pause, and back must be pressed twice within three seconds to finish.
 */
package com.belsaro.dinyan.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.anythink.core.api.AdError;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.belsaro.dinyan.dialog.TopDialogUtil;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.LoginInfoUtil;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.TKLApplication;
import com.belsaro.dinyan.data.PageData;
import com.belsaro.dinyan.dialog.AddHomeBookmarkDialog;
import com.belsaro.dinyan.dialog.MyDialog;
import com.belsaro.dinyan.dialog.WebPageDialog;
import com.belsaro.dinyan.fragment.FileFragment;
import com.belsaro.dinyan.fragment.HomeFragment;
import com.belsaro.dinyan.fragment.MineFragment;
import com.belsaro.dinyan.fragment.NovelFragment;
import com.belsaro.dinyan.fragment.WebFragment;
import com.belsaro.dinyan.fragment.WebViewFragment;
import com.belsaro.dinyan.model.brewser.BrowserData;
import com.belsaro.dinyan.model.brewser.BrowserModel;
import com.belsaro.dinyan.myinterface.MyListener;
import com.belsaro.dinyan.myinterface.WebBackOrForwardListener;
import com.belsaro.dinyan.myinterface.WebPageListener;
import com.belsaro.dinyan.service.DownloadReceiver;
import com.belsaro.dinyan.util.JsonExtractor;
import com.belsaro.dinyan.util.WebPageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.litepal.LitePal;

public class MainActivity extends BaseActivity {

    /**
     * Shows the number of saved pages and is refreshed whenever the page list changes size.
     */
    private TextView tvPageSize;
    /**
     * Created on the first menu tap and reused afterwards, so the same listener instance serves
     * every later tap.
     */
    private MyDialog myDialog;

    /**
     * Created on the first resume and reused, registered in onResume and unregistered in onPause.
     */
    private DownloadReceiver downloadReceiver;

    /**
     * Reused across setFragment(0) calls, so the home screen keeps one instance.
     */
    private HomeFragment homeFragment;
    /**
     * One web fragment shared by all saved pages: it is built once with the first URL and its
     * listener, then redirected with loadUrl for later pages. It stays null until a non-home page
     * is opened, which the back, forward and menu actions check before touching its WebView.
     */
    private WebFragment webFragment;

    /**
     * The web fragment's history callbacks switch these bottom-bar icons between pressed and
     * normal images.
     */
    private ImageView imgCanGoBack;
    private ImageView imgCanGoForward;

    /**
     * PageData rows read from the database, whose indices are the values stored as the
     * application's page position.
     */
    private List<PageData> pageDataList;

    @Override
    protected void setView() {
        tvPageSize = fvbi(R.id.tv_page_size);
        imgCanGoBack = fvbi(R.id.img_can_go_back);
        imgCanGoForward = fvbi(R.id.img_can_go_forward);
    }

    @Override
    protected void setData() {
        CApplication.getInstance().restartHandler();
        String name = "";
        // Chooses the interstitial placement name: one name when either isNature or isScanLocal is
        // set on the shared application, the other name otherwise.
        if (CApplication.getInstance().isNature || CApplication.getInstance().isScanLocal){
            name = "自然量插屏";
        }else {
            name = "插屏";
        }
        InterstitialAdUtil.getInstance().loadAd(activity, name, new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                // The ad is shown as soon as it loads; close and load failure have no handling.
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError adError) {

            }


        });
        // After the ad request, this restores the current page, then requests the browser URL and
        // the login info.
        initWebPage();

        getBrowserUrl();
        LoginInfoUtil.getInstance().getLoginInfo(mContext);
    }

    /**
     * Rebuilds the page list from the database and shows the page at the stored position. An entry
     * titled like the default home entry shows the home fragment, and any other entry is loaded
     * into the web fragment. With three saved pages and position 2 pointing at a site, that URL is
     * shown in fragment 4 and the counter reads 3.
     */
    private void initWebPage() {
        pageDataList = LitePal.findAll(PageData.class);
        int size = pageDataList.size();
        // On an empty database, one home entry is saved and the position is reset to 0, so the
        // lookup below has an element to read.
        if (size == 0){
            TKLApplication.getInstance().setPagePosition(0);
            // Home entries carry the home background icon and an empty URL.
            PageData pageData = new PageData(R.mipmap.icon_home_page_bg,"主页","");
            pageData.save();
            pageDataList.add(pageData);
            // size is recomputed so the counter below reads 1 rather than 0.
            size = pageDataList.size();
            setFragment(0);
        }
        // Pages are told apart by title: an entry whose title equals the home entry's title opens
        // the home fragment.
        if (pageDataList.get(TKLApplication.getInstance().getPagePosition()).getTitle().equals("主页")){
            setFragment(0);
        }else {
            PageData pageData = pageDataList.get(TKLApplication.getInstance().getPagePosition());
            if (webFragment == null){
                // The first web page builds the fragment with its URL, and the listener toggles
                // the back and forward icons as the history changes.
                webFragment = new WebFragment(pageData.getUrl(), new WebBackOrForwardListener() {
                    @Override
                    public void canGoBack(boolean canGo) {
                        if (canGo){
                            imgCanGoBack.setImageResource(R.mipmap.icon_home_bottom_1_press_bg);
                        }else {
                            imgCanGoBack.setImageResource(R.mipmap.icon_home_bottom_1_bg);
                        }
                    }

                    @Override
                    public void canGoForward(boolean canGo) {
                        if (canGo){
                            imgCanGoForward.setImageResource(R.mipmap.icon_home_bottom_2_press_bg);
                        }else {
                            imgCanGoForward.setImageResource(R.mipmap.icon_home_bottom_2_bg);
                        }
                    }
                });
            }else {
                // Later pages reuse the same WebView, so its back and forward history carries over
                // between saved pages.
                webFragment.webView.loadUrl(pageData.getUrl());
            }
            setFragment(4);
        }
        tvPageSize.setText(size+"");
    }

    @Override
    protected void setClick() {

        // Opens the page switcher dialog, whose callbacks keep pageDataList, the stored position
        // and the counter in step.
        fvbi(R.id.ll_show_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WebPageDialog(mContext, new WebPageListener() {
                    @Override
                    public void addPage() {
                        // Saves a new home entry, appends it and makes it current. With 2 pages,
                        // the new one gets index 2 and the counter reads 3.
                        PageData pageData = new PageData(R.mipmap.icon_home_page_bg,"主页","");
                        pageData.save();
                        pageDataList.add(pageData);
                        int size = pageDataList.size();
                        TKLApplication.getInstance().setPagePosition(size-1);
                        setFragment(0);
                        tvPageSize.setText(size+"");
                    }

                    @Override
                    public void selectPage(int position) {
                        // Stores the choice, then initWebPage rereads the database and shows that
                        // page.
                        TKLApplication.getInstance().setPagePosition(position);
                        initWebPage();
                    }

                    @Override
                    public void setPageSize() {
                        // Rereads the list from the database so the counter matches the rows the
                        // dialog left behind.
                        pageDataList = LitePal.findAll(PageData.class);
                        int size = pageDataList.size();
                        tvPageSize.setText(size+"");
                    }
                }).show();
            }
        });

        fvbi(R.id.ll_can_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the WebView history first. With no fragment or no history, it falls
                // back to the home screen and passes the home values to WebPageUtil.setWebPage.
                if (webFragment != null && webFragment.webView.canGoBack()) {
                    webFragment.webView.goBack();
                }else {
                    setFragment(0);
                    WebPageUtil.setWebPage(R.mipmap.icon_home_page_bg,"主页","");
                }
            }
        });

        fvbi(R.id.ll_can_go_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward does nothing when there is no web fragment or no forward history.
                if (webFragment != null && webFragment.webView.canGoForward()) {
                    webFragment.webView.goForward();
                }
            }
        });


        fvbi(R.id.ll_my).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu tap requests an interstitial under the plain placement name, whatever
                // name was chosen in setData.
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
                if (myDialog == null) {
                    myDialog = new MyDialog(activity, new MyListener() {
                        @Override
                        public void addBookmark() {
                            // Bookmarking needs a web fragment to supply the title and URL; with
                            // none, nothing happens.
                            if (webFragment != null){
                                new AddHomeBookmarkDialog(mContext, webFragment.webView.getTitle(),webFragment.webView.getUrl()).show();
                            }
                        }

                        @Override
                        public void showMine() {
                            setFragment(3);
                        }

                        @Override
                        public void refresh() {
                            // Refresh also does nothing without a web fragment.
                            if (webFragment != null){
                                webFragment.webView.reload();
                            }
                        }
                        @Override
                        public void toBookmark() {
                            // The bookmark and history screens use request code 1002, which
                            // onActivityResult answers by rerunning initWebPage.
                            toClass(BookmarkDirActivity.class, 1002);
                        }

                        @Override
                        public void toHistroy() {
                            toClass(WebHistroyActivity.class, 1002);
                        }
                    });
                }
                // Keeps the reused dialog from being shown a second time while it is already open.
                if (!myDialog.isShowing()){
                    myDialog.show();
                }
            }
        });

        fvbi(R.id.ll_to_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes home the same way as the back button's fallback.
                setFragment(0);
                WebPageUtil.setWebPage(R.mipmap.icon_home_page_bg,"主页","");
            }
        });
    }

    /**
     * Posts a JSON body holding this package name, such as {"packageName":"com.belsaro.dinyan"},
     * and stores the returned browser URL on the application object. On error a short toast
     * appears, and dissmiss is called on both paths. A null conversion result leaves the stored
     * URL unchanged.
     */
    private void getBrowserUrl() {
        Map<String, String> params = new HashMap<>();
        String packageName = "com.belsaro.dinyan";
        params.put("packageName", packageName);
        Gson gson = new Gson();
        String mText = gson.toJson(params);
        HttpBuiler.postStringBuilder("http://api.example/yg-api/common/adShow/getPackageUrl").content(mText).build().execute(new GenericsCallback<BrowserModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast("获取失败");
                dissmiss();
            }

            @Override
            public void onResponse(BrowserModel response, int id) {
                dissmiss();
                ConvertUtil<BrowserData> convertUtil = new ConvertUtil<>(mContext);
                BrowserData to = convertUtil.convert(response);
                if (to != null){
                    TKLApplication.getInstance().browserUrl = to.getBrowserUrl();
                }
            }
        });
    }

    /**
     * Puts the text on the system clipboard as plain text and shows a success toast. Any exception
     * is printed, and then no toast appears.
     */
    public static void copy(String content,Context context) {
        try {
            //得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
            ToastUtil.showShortToast("复制成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches a fixed page with OkHttp through enqueue, so the response arrives off the calling
     * thread. Backslash-escaped slashes are turned into plain slashes, and every URL in the text
     * that contains .m3u8 is logged.
     */
    private void getmessage() {
        OkHttpClient client = new OkHttpClient();
        Request request = null;
        request = new Request.Builder().url("https://vt.quark.cn/blm/video-list-544/tab?app=college&hot=%E7%94%B5%E5%BD%B1&type=%E7%94%B5%E5%BD%B1%E7%83%AD%E6%90%9C&hottype=true&video=%E7%94%B5%E5%BD%B1&uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3AW_ENTER_ANI%401%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AIMMERSIVE%401&fi_actors=%20&fi_writers=%20&fi_directors=%20&fi_area=%E7%BE%8E%E5%9B%BD&fi_cate=%E5%85%A8%E9%83%A8&fi_year=%E5%85%A8%E9%83%A8&by=tuijian&by2=reco_yingshi&entry=film_homepage").build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String jsonData = response.body().string().replaceAll("\\\\/","/");
                    String htmlDoc = Jsoup.parse(jsonData).html();
                    String extractedMessage = JsonExtractor.extractJson(htmlDoc);

                    // Links are taken from the unescaped raw text, not from the parsed document.
                    List<String> links = extractLinks(jsonData);
                    if (links != null) {
                        if (links.size() > 0) {
                            for (String video : links) {
                                if (video.contains(".m3u8")) {
                                    Log.e("videoPath", video);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Collects every match of Android's WEB_URL pattern in order, duplicates included. It returns
     * an empty list, never null, when nothing matches.
     */
    private List<String> extractLinks(String text) {
        List<String> links = new ArrayList<>();
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            links.add(matcher.group());
        }
        return links;
    }

    /**
     * Replaces whatever is in the content container with the fragment for the index and commits.
     * Index 0 reuses homeFragment and 4 uses webFragment, which must already be built; 1, 2, 3 and
     * 5 create a fresh fragment each time. Any other index commits an empty transaction and
     * changes nothing.
     */
    public void setFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                transaction.replace(R.id.fl_content, homeFragment);
                break;
            case 1:
                transaction.replace(R.id.fl_content, new WebViewFragment());
                break;
            case 2:
                transaction.replace(R.id.fl_content, new NovelFragment());
                break;
            case 3:
                transaction.replace(R.id.fl_content, new MineFragment());
                break;
            case 4:
                transaction.replace(R.id.fl_content, webFragment);
                break;
            case 5:
                transaction.replace(R.id.fl_content, new FileFragment());
                break;
        }
        transaction.commit();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            if (webFragment == null){
                webFragment = new WebFragment(data.getStringExtra("url"), new WebBackOrForwardListener() {
                    @Override
                    public void canGoBack(boolean canGo) {
                        if (canGo){
                            imgCanGoBack.setImageResource(R.mipmap.icon_home_bottom_1_press_bg);
                        }else {
                            imgCanGoBack.setImageResource(R.mipmap.icon_home_bottom_1_bg);
                        }
                    }

                    @Override
                    public void canGoForward(boolean canGo) {
                        if (canGo){
                            imgCanGoForward.setImageResource(R.mipmap.icon_home_bottom_2_press_bg);
                        }else {
                            imgCanGoForward.setImageResource(R.mipmap.icon_home_bottom_2_bg);
                        }
                    }
                });
            }else {
                webFragment.webView.loadUrl(data.getStringExtra("url"));
            }
            setFragment(4);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            initWebPage();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
        }
        // Only download-complete broadcasts reach the receiver, and only while the activity is
        // resumed.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected String getPlacementName() {
        // Placement name returned to BaseActivity.
        return "热启动开屏1";
    }

    /**
     * APP权限
     * 当出现”永远拒绝权限“的情况下，给与提示用户通过setting功能自己开启权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TopDialogUtil.getInstance().dimissTopDialog();
        if (requestCode == 200) {
            // Only the first denied permission matters: the user is sent once to this app's
            // settings page and the loop returns.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在设置中打开摄像头和存储权限", Toast.LENGTH_SHORT).show();
                    // Opens this app's details page in system settings, addressed by a package URI
                    // built from getPackageName().
                    Intent intent1 = new Intent();
                    //普通意图
                    intent1.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    //设置==应用程序信息页面
                    Uri packageURI = Uri.fromParts("package", getPackageName(), null);
                    intent1.setData(packageURI);
                    //带回调的意图
                    startActivityForResult(intent1, 200);
                    return;
                }
            }
        }
    }

    /************************************双击退出*****************************************/
    private long duration = 3000;
    /**
     * Time of the last back press that showed the hint. Starting at 0 means the first press always
     * shows the hint.
     */
    private long mExitTime = 0;

    @Override
    public void onBackPressed() {
        exitWithTips();
    }

    /**
     * Back finishes only when pressed within duration (3000 ms) of the previous hinted press.
     * Presses at t and t+2000 finish; presses at t and t+4000 show the hint again and restart the
     * window.
     */
    protected void exitWithTips() {
        if (System.currentTimeMillis() - mExitTime > duration) {
            ToastUtil.showShortToast("再次返回退出应用");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
    /**********************************************************************************/
}
