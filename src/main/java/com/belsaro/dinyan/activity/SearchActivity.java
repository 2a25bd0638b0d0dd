/*
 * Search screen that returns a web address to its caller instead of opening it. Every path ends in
 * setResult(RESULT_OK) with the address under the extra "url", followed by onBackPressed. Typed
 * text that starts with "http" is returned as is. Other typed text, a stored history entry or a
 * server-provided hot word is put into the path template in place of its placeholder. Search
 * history is stored with LitePal and loaded into histroyList by getDataList unless incognito mode
 * is on; in that case the list stays null, and each handler that touches it checks for null.
 */
package com.belsaro.dinyan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.calbevik.common.ad.util.UploadAdPriceUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.TKLApplication;
import com.belsaro.dinyan.adapter.HotAdapter;
import com.belsaro.dinyan.adapter.SearchHistroyAdapter;
import com.belsaro.dinyan.model.SearchHistroy;
import com.belsaro.dinyan.model.hot.HotData;
import com.belsaro.dinyan.model.hot.HotModel;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

public class SearchActivity extends BaseActivity {

    private RecyclerView rvList;
    private RecyclerView rvList1;
    private EditText edtSearch;

    private SearchHistroyAdapter searchHistroyAdapter;
    /**
     * Stored history with the last loaded row first; it stays null in incognito mode, because
     * getDataList then never assigns it.
     */
    private List<SearchHistroy> histroyList;
    private LinearLayout llDelete;

    /**
     * Delete-mode flag; the delete icon and the complete button both flip it, and it is copied
     * into every entry's check state.
     */
    private boolean isShowDelete = false;

    private NativeAdUtil nativeAdUtil;
    private ATNativeAdView atNativeAdView;

    /**
     * Template for search addresses; its placeholder token is replaced with the query. A non-empty
     * "path" extra in the starting intent overrides it.
     */
    private String path = "https://m.baidu.com/from=1011863j/s?word={搜索词}";

    public SearchActivity() throws UnsupportedEncodingException {
    }


    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void setView() {
        setBack();
        rvList = fvbi(R.id.rv_list);
        rvList1 = fvbi(R.id.rv_list1);
        edtSearch = fvbi(R.id.edt_search);
        llDelete = fvbi(R.id.ll_show_delete);

        atNativeAdView = fvbi(R.id.native_ad_view);
    }

    @Override
    protected void setData() {
        int viewWidth = atNativeAdView.getWidth();
        int viewHeight = atNativeAdView.getHeight();
        // The native ad is requested only when the app configuration allows that placement;
        // otherwise nativeAdUtil stays null, which onDestroy checks.
        if (CApplication.getInstance().isShowAd("原生")){
            nativeAdUtil = new NativeAdUtil();
            nativeAdUtil.loadNativeAd(mContext, "原生", viewWidth, viewHeight, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // The ad is shown as soon as loading finishes; load failures and close events
                    // are ignored.
                    nativeAdUtil.showNativeAd("原生", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView atNativeAdView, ATAdInfo entity) {

                        }
                    });
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {

                }
            });

        }
        getDataList();
        getHotList();
        Intent intent = getIntent();
        // A missing or empty extra keeps the default template; click handlers read path only when
        // they fire, so setting it after the history loads still takes effect.
        if (intent.getExtras() != null && intent.getStringExtra("path") != null && !intent.getStringExtra("path").isEmpty()){
            path = intent.getStringExtra("path");
        }

//        插屏广告
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                // The interstitial is shown as soon as it loads, each time this screen sets up its
                // data.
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

    @Override
    protected void setClick() {
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only action id 3 from the keyboard starts a search; returning false for any
                // other action leaves it to the default handling.
                if (actionId == 3) {
                    search();
                    return true;
                }
                return false;
            }
        });

        fvbi(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        fvbi(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This icon is hidden while the delete bar shows, and the complete button reverses
                // that, so the toggle here normally turns delete mode on.
                isShowDelete = !isShowDelete;
                llDelete.setVisibility(View.VISIBLE);
                fvbi(R.id.img_delete).setVisibility(View.GONE);
                // in incognito no history is loaded (getDataList): nothing to check
                if (histroyList == null) {
                    return;
                }
                for (SearchHistroy histroy : histroyList) {
                    histroy.setCheck(isShowDelete);
                }
                searchHistroyAdapter.notifyDataSetChanged();
            }
        });

        fvbi(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the delete icon: it hides the bar, shows the icon again and clears the
                // flag on every entry.
                isShowDelete = !isShowDelete;
                llDelete.setVisibility(View.GONE);
                fvbi(R.id.img_delete).setVisibility(View.VISIBLE);
                if (histroyList == null) {
                    return;
                }
                for (SearchHistroy histroy : histroyList) {
                    histroy.setCheck(isShowDelete);
                }
                searchHistroyAdapter.notifyDataSetChanged();
            }
        });

        fvbi(R.id.tv_delete_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PublicTextDialog(mContext, "清空搜索历史", "您确定要清空全部搜索历史？", new PublicTextDialogInterface() {
                    @Override
                    public void enterClick() {
                        // The database table is emptied even in incognito mode; only the in-memory
                        // update depends on history being loaded.
                        LitePal.deleteAll(SearchHistroy.class);
                        if (histroyList == null) {
                            return;
                        }
                        histroyList.clear();
                        searchHistroyAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void cancleClick() {

                    }
                }).show();
            }
        });
    }

    /**
     * Empty input shows a toast and keeps the screen open. Other text is saved to history once,
     * when history is loaded, then encoded with Uri.encode and put into the template. For example,
     * the query a b becomes a%20b in the address.
     */
    private void search() {
        String key = edtSearch.getText().toString();
        if (key.isEmpty()) {
            ToastUtil.showShortToast("请输入后查询");
            return;
        }
        // Addresses are returned unchanged and are never written to history.
        if (key.startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", key);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            onBackPressed();
            return;
        } else {
            // The duplicate check is an exact string match against the loaded entries, so a
            // repeated query is not stored again.
            boolean contain = false;
            if (!key.isEmpty()) {
                // In incognito mode histroyList is null, so nothing is written to the database.
                if (histroyList != null) {
                    for (SearchHistroy search : histroyList) {
                        if (key.equals(search.getContent())) {
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) {
                        SearchHistroy histroy = new SearchHistroy();
                        histroy.setContent(key);
                        histroy.save();
                        // The reload reapplies the reverse order and the size limit, and rebuilds
                        // the adapter.
                        getDataList();
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", path.replace("{搜索词}", Uri.encode(key)));
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    /**
     * Fetches hot words from the server and shows them in a two-column grid once they arrive;
     * errors are ignored, so the grid stays empty. The list and the adapter are created inside the
     * response callback, and the click handler keeps that list to look up the tapped word.
     */
    private void getHotList() {
        HttpBuiler.getBuilder("http://api.example/yg-api/common/adShow/getHotList", null)
                .build().execute(new GenericsCallback<HotModel>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(HotModel response, int id) {
                        List<HotData> hotDataList = new ConvertUtil<List<HotData>>(mContext).convert(response);

                        HotAdapter hotAdapter = new HotAdapter(hotDataList);
                        rvList1.setLayoutManager(new GridLayoutManager(mContext, 2));
                        rvList1.setAdapter(hotAdapter);

                        hotAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {

                                // Each hot-word tap reports the value 0.018 under the tag
                                // "SearchAd" before the address is returned.
                                UploadAdPriceUtil.uploadPrice(mContext,0.018,"SearchAd");
                                Bundle bundle = new Bundle();
                                bundle.putString("url", path.replace("{搜索词}", hotDataList.get(i).getHotWord()));
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                onBackPressed();
                            }
                        });
                    }
                });

    }

    /**
     * Loads history, puts the last loaded row first, trims it and binds a fresh adapter with item
     * and delete handlers. It runs from setData and after each new query is saved, and it returns
     * early in incognito mode, leaving histroyList and the adapter as they were.
     */
    private void getDataList() {
        if (TKLApplication.getInstance().isIncognitoMode()) {
            return;
        }
        histroyList = LitePal.findAll(SearchHistroy.class);
        // After the reverse, the end of the list holds the first loaded row, which is the one the
        // trim below removes.
        Collections.reverse(histroyList);
        // keep at most ten entries: drop the oldest one
        if (histroyList.size() > 10) {
            // The database row and the list element are removed together, keeping them in step;
            // with one save per reload, for example, 11 rows drop back to 10.
            histroyList.get(histroyList.size() - 1).delete();
            histroyList.remove(histroyList.size() - 1);
        }
        searchHistroyAdapter = new SearchHistroyAdapter(histroyList);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvList.setAdapter(searchHistroyAdapter);

        searchHistroyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                Bundle bundle = new Bundle();
                // History text is encoded before substitution, the same as typed queries.
                bundle.putString("url", path.replace("{搜索词}", Uri.encode(histroyList.get(i).getContent())));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
        // Taps on a row's delete view go to the child listener below instead of the item listener.
        searchHistroyAdapter.addChildClickViewIds(R.id.img_delete);
        searchHistroyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                new PublicTextDialog(mContext, "提示", "确定要删除历史么？删除后不可恢复", new PublicTextDialogInterface() {
                    @Override
                    public void enterClick() {
                        // Uses the position captured when the dialog opened: the row is removed
                        // from the database first, then from the list, and then the whole list
                        // redraws.
                        histroyList.get(position).delete();
                        histroyList.remove(position);
                        baseQuickAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void cancleClick() {

                    }
                }).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // nativeAdUtil exists only when setData allowed the native ad.
        if (nativeAdUtil != null) {
            nativeAdUtil.destroyAd();
        }
    }
}
