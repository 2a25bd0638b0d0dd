/*
 * Lists the browsing history rows stored in LitePal and lets the user reopen one or delete them
 * all. initAdapter reads every row, reverses the order and binds a fresh adapter; it runs at start
 * and again after clearing. Tapping an entry hands its title and URL to WebPageUtil, returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.talrator.channel.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.R;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.talrator.channel.adapter.WebHistroyAdapter;
import com.talrator.channel.data.WebHistroyData;
import com.talrator.channel.util.WebPageUtil;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class WebHistroyActivity extends BaseActivity {
    private RecyclerView rvList;
    private TextView tvRight;

    @Override
    protected int setLayout() {
        return com.talrator.channel.R.layout.activity_web_histroy;
    }

    @Override
    protected void setView() {
        // The back icon comes from the common module's R, while layout and view ids use the
        // channel module's R by full name.
        setBack(R.mipmap.img_back_black_bg);
        setTitle("历史记录", 0xFF000000);
        rvList = fvbi(com.talrator.channel.R.id.rv_list);
        tvRight = fvbi(com.talrator.channel.R.id.tv_right);
        tvRight.setText("清除");
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setData() {
        initAdapter();
    }

    @Override
    protected void setClick() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing happens only from the dialog's confirm button; cancel does nothing.
                new PublicTextDialog(mContext, "清除历史", "您确定要清除所有历史记录吗？", new PublicTextDialogInterface() {
                    @Override
                    public void enterClick() {
                        // Deletes every stored row, then initAdapter rebuilds from the now empty
                        // table, so the list shows nothing.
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
        // newest entries first
        List<WebHistroyData> data = LitePal.findAll(WebHistroyData.class);
        // The reversal works in place on the same list the click listener indexes, so position i
        // in the view matches data.get(i).
        Collections.reverse(data);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        WebHistroyAdapter adapter = new WebHistroyAdapter(data);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Slot 0 is passed as written; setResult runs before onBackPressed so the caller
                // receives RESULT_OK when this screen closes.
                WebPageUtil.setWebPage(0,data.get(i).getTitle(),data.get(i).getUrl());
                setResult(RESULT_OK);
                onBackPressed();
            }
        });
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
