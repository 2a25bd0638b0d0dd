/*
 * Shows one web page in a browser-style screen by placing a WebFragment in the fl_web container
 * and keeping it in step with the page lists held by WebPageDataUtil. setData takes the fragment
 * either from the last stored page or from the "url" extra, and reuses a stored fragment when its
 * URL matches. The page button and the exit paths draw the container into a PNG, then register a
 * new page through addPageData only when the current URL is not stored yet. The fields url,
 * position and webFragment hold the current page for every handler, and setFragment must run after
 * webFragment changes for the new page to appear.
 */
package com.talrator.channel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.anythink.core.api.AdError;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.belsaro.dinyan.activity.SearchActivity;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.R;
import com.talrator.channel.data.WebPageData;
import com.belsaro.dinyan.fragment.WebFragment;
import com.talrator.channel.fragment.WebPageFragment;
import com.talrator.channel.myinterface.AddPageListener;
import com.belsaro.dinyan.myinterface.WebBackOrForwardListener;
import com.belsaro.dinyan.util.FileUtil;
import com.belsaro.dinyan.util.ImageSaveUtil;
import com.belsaro.dinyan.myinterface.SaveImageToSdcardListener;
import com.talrator.channel.util.WebPageDataUtil;

/**
 * @描述 ${搜索结果页面}.
 */
public class WebResultActivity extends BaseActivity {
    /**
     * Fragment now shown in fl_web; the back, forward and key handlers use its webView, so setData
     * must set it before any click arrives.
     */
    private WebFragment webFragment=null;
    private TextView tvSize;
    private FrameLayout frameLayout;
    /**
     * URL of the current page, compared with equals against the stored WebPageData URLs to decide
     * whether the page is already saved.
     */
    private String url;
    /**
     * Index of the current page in the stored lists; it is written by the search loop, the
     * page-list callback and onActivityResult.
     */
    private int position=0;

    @Override
    protected int setLayout() {
        return R.layout.activity_web_result;
    }

    @Override
    protected void setView() {
        tvSize=fvbi(R.id.tv_web_size);
        frameLayout=fvbi(R.id.fl_web);
    }

    @Override
    protected void setData() {
        // An interstitial ad is requested on each entry and shown as soon as it loads; load
        // failure and close are ignored, so the page setup below never waits on it.
        InterstitialAdUtil.getInstance().loadAd(this, "插屏", new IntersititialAdListener() {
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
        Intent intent=getIntent();
        // Without extras the screen reopens the most recently stored page, so this branch needs at
        // least one stored page; an empty list gives index -1.
        if(intent==null|| intent.getExtras()==null){
            url=WebPageDataUtil.getInstance().getPageDataList().get(WebPageDataUtil.getInstance().getPageDataList().size()-1).getUrl();
            // The fragment is read at the same last index as the page data, relying on addPageData
            // keeping the fragment list and the page list parallel.
            webFragment=WebPageDataUtil.getInstance().getWebFragmentList().get(WebPageDataUtil.getInstance().getPageDataList().size()-1);
            tvSize.setText(""+WebPageDataUtil.getInstance().getPageDataList().size());
            setFragment();

        }else{
            // Linear search: position counts the entries before the first match. With stored URLs
            // [a, b, c] and extra b, the loop stops at position 1; with no match it ends at the
            // list size and that value goes unread.
            position=0;
            // getStringExtra returns null when the key is absent, and url.equals would then throw,
            // so callers that pass extras are expected to include "url".
            url=intent.getStringExtra("url");

            boolean isHava=false;
            for(WebPageData data:WebPageDataUtil.getInstance().getPageDataList()){
                if(url.equals(data.getUrl())){
                    isHava=true;
                    break;
                }
                position++;
            }
            if(isHava){
                url=WebPageDataUtil.getInstance().getPageDataList().get(position).getUrl();
                webFragment=WebPageDataUtil.getInstance().getWebFragmentList().get(position);
            }else{
                webFragment=new WebFragment(url, new WebBackOrForwardListener() {
                    @Override
                    public void canGoBack(boolean canBakc) {

                    }

                    @Override
                    public void canGoForward(boolean canGoForward) {

                    }
                });
            }
            setFragment();
            // The counter shows the number of stored pages, so a page that is open but not yet
            // saved is not counted.
            tvSize.setText(""+WebPageDataUtil.getInstance().getPageDataList().size());

        }
    }

    @Override
    protected void setClick() {
        fvbi(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back first walks the WebView history and leaves the screen, after saving a
                // snapshot, only when no history remains.
                if(webFragment.webView.canGoBack()){
                    webFragment.webView.goBack();
                }else{
                    saveBackData();
                    finish();
                }
            }
        });
        fvbi(R.id.ll_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(webFragment.webView.canGoForward()){
                    webFragment.webView.goForward();
                }
            }
        });
        fvbi(R.id.ll_to_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBackData();
                finish();
            }
        });
        fvbi(R.id.ll_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same URL lookup as in setData; a page that is already stored goes straight to
                // the page list without taking a second snapshot.
                boolean isHava=false;
                for(WebPageData data:WebPageDataUtil.getInstance().getPageDataList()){
                    if(url.equals(data.getUrl())){
                        isHava=true;
                        break;
                    }
                }
                if(!isHava){
                    // 创建一个位图，大小等于视图大小
                    Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(bitmap);

                    // Drawing the container onto the canvas captures what fl_web shows at this
                    // moment as the page thumbnail.
                    frameLayout.draw(canvas);

                    // The photo folder is created under the app's external Downloads directory
                    // before saving; the millisecond timestamp in the file name gives each
                    // snapshot its own name.
                    FileUtil.createDirectory(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString()+"/photo");
                    ImageSaveUtil.saveBitmapToExternalStorage(bitmap,getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString()+"/photo/"+System.currentTimeMillis()+".png", new SaveImageToSdcardListener() {
                        @Override
                        public void saveListener(boolean isSave,String path) {
                            // A successful save registers the image path with the current fragment
                            // and opens the page list; a failed save only shows a toast and stays
                            // on the page.
                            if(isSave){
                                WebPageData pageData=new WebPageData(path,url);
                                WebPageDataUtil.getInstance().addPageData(pageData,webFragment);
                                showPageFragment();
                            }else{
                                ToastUtil.showShortToast("创建失败");
                            }

                        }
                    });
                }else{
                    showPageFragment();
                }
            }
        });
    }

    /**
     * Replaces the web fragment in fl_web with the page-list fragment, whose callbacks either
     * start the search screen for a new page or switch back to a chosen stored page.
     */
    private void showPageFragment(){
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_web,new WebPageFragment(new AddPageListener() {
            @Override
            public void addListener() {
                //跳转到搜索页

                Bundle bundle=new Bundle();
                bundle.putBoolean("isBack",true);
                // Request code 10001 is the one onActivityResult checks to load the URL the search
                // screen returns.
                toClass(SearchActivity.class,bundle,10001);
            }

            @Override
            public void showListener(int size) {
                // The index passed back selects the same slot in both stored lists, so url,
                // position and the shown fragment all move to that page together.
                url=WebPageDataUtil.getInstance().getPageDataList().get(size).getUrl();
                position=size;
                webFragment=WebPageDataUtil.getInstance().getWebFragmentList().get(size);
                setFragment();
            }
        }));
        transaction.commit();
    }
    /**
     * Each call replaces whatever occupies fl_web with the current webFragment and commits
     * straight away.
     */
    private void setFragment(){
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_web,webFragment);
        transaction.commit();
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Hardware back matches the back button: it returns true while history remains so
                // the event is consumed, and otherwise saves, finishes and falls through to the
                // default handling.
                if(webFragment.webView.canGoBack()){
                    webFragment.webView.goBack();
                    return true;
                }else{
                    saveBackData();
                    finish();
                }

                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Takes a snapshot only when the current URL is not stored yet; the save callback calls finish
     * whether or not the save succeeded.
     */
    private void saveBackData(){
        boolean isHava=false;
        for(WebPageData data:WebPageDataUtil.getInstance().getPageDataList()){
            if(url.equals(data.getUrl())){
                isHava=true;
                break;
            }
        }
        if(!isHava){
            // 创建一个位图，大小等于视图大小
            Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);

            frameLayout.draw(canvas);

            FileUtil.createDirectory(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString()+"/photo");
            // Uses the same folder and timestamp naming as the page button, so both routes produce
            // entries of the same form.
            ImageSaveUtil.saveBitmapToExternalStorage(bitmap,getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString()+"/photo/"+System.currentTimeMillis()+".png", new SaveImageToSdcardListener() {
                @Override
                public void saveListener(boolean isSave,String path) {
                    if(isSave){
                        WebPageData pageData=new WebPageData(path,url);
                        WebPageDataUtil.getInstance().addPageData(pageData,webFragment);
                    }
                    finish();
                }
            });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 10001:
                // Only RESULT_OK from the search screen is handled, and data is read without a
                // null check, so that result must carry a "url" extra.
                if(resultCode== Activity.RESULT_OK){
                    url=data.getStringExtra("url");
                    boolean isHave=false;
                    // A returned URL that matches a stored page reuses that page's fragment and
                    // index instead of loading the page again.
                    for(int i=0;i<WebPageDataUtil.getInstance().getPageDataList().size();i++){
                        if(url.equals(WebPageDataUtil.getInstance().getPageDataList().get(i).getUrl())){
                            position=i;
                            webFragment=WebPageDataUtil.getInstance().getWebFragmentList().get(position);
                            setFragment();
                            isHave=true;
                            break;
                        }
                    }
                    if(!isHave){
                        // If the url is not found, position moves to the last stored fragment and
                        // a fresh fragment is built for the new url.
                        position=WebPageDataUtil.getInstance().getWebFragmentList().size()-1;
                        webFragment=new WebFragment(url, new WebBackOrForwardListener() {
                            @Override
                            public void canGoBack(boolean canBakc) {

                            }

                            @Override
                            public void canGoForward(boolean canGoForward) {

                            }
                        });
                        setFragment();
                        // Here the counter is read from the fragment list while other paths read
                        // the page list; addPageData grows both together.
                        tvSize.setText(""+WebPageDataUtil.getInstance().getWebFragmentList().size());
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
