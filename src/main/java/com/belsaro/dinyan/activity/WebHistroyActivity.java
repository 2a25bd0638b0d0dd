/*
 * Lists browsing history stored with LitePal, newest first when rows are read in insertion order,
 * and lets the user clear it or reopen an entry. An interstitial is requested while data is set
 * up, then initAdapter loads the list. Choosing an entry passes 0 with its title and URL to
 * WebPageUtil.setWebPage and leaves with RESULT_OK so the caller can act on it; clearing deletes
 * every row after confirmation and reloads.
 */
package com.belsaro.dinyan.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.AdError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.adapter.WebHistroyAdapter;
import com.belsaro.dinyan.data.WebHistroyData;
import com.belsaro.dinyan.util.WebPageUtil;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class WebHistroyActivity extends BaseActivity {

    private RecyclerView rvList;
    private TextView tvRight;

    @Override
    protected void setView() {
        setBack(R.mipmap.icon_arrow_left);
        setTitle("历史记录", Color.BLACK);
        rvList = fvbi(R.id.rv_list);
        tvRight = fvbi(R.id.tv_right);
        tvRight.setText("清除");
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setData() {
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
        initAdapter();
    }

    @Override
    protected void setClick() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PublicTextDialog(mContext, "清除历史", "您确定要清除所有历史记录吗？", new PublicTextDialogInterface() {
                    @Override
                    public void enterClick() {
                        // Deletes every WebHistroyData row, then reloads so the list shows empty.
                        LitePal.deleteAll(WebHistroyData.class);
                        initAdapter();
                    }

                    @Override
                    public void cancleClick() {
                    }
                }).show();

            }
        });
    }

    private void initAdapter() {
        // Re-reads the table and replaces the layout manager and adapter on every call, so it
        // serves both the first load and the reload after clearing.
        List<WebHistroyData> webHistroyDataList = LitePal.findAll(WebHistroyData.class);
        // Reverses the list that findAll returned, so the last-stored rows come first when the
        // table is read in insertion order.
        Collections.reverse(webHistroyDataList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        WebHistroyAdapter adapter = new WebHistroyAdapter(webHistroyDataList);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes the same reversed list the adapter was given, so it matches the
                // tapped row.
                WebPageUtil.setWebPage(0, webHistroyDataList.get(position).getTitle(),
                        webHistroyDataList.get(position).getUrl());
                // The result is set before leaving so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                onBackPressed();
            }
        });
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_web_histroy;
    }
}
