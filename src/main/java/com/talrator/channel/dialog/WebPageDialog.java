/*
 * Bottom sheet that lists saved web pages from the LitePal database and lets the user pick,
 * delete, add or close all pages, and toggle a no-trace mode. Each action reports back through
 * WebPageListener with selectPage(index), addPage or setPageSize, and most actions dismiss the
 * sheet first. pageDataList is loaded once in initAdapter and is shared by the adapter and the
 * close-all handler, so every deletion updates both the database rows and this list.
 */
package com.talrator.channel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calbevik.common.R;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.talrator.channel.AppApplication;
import com.talrator.channel.adapter.WebPageAdapter;
import com.talrator.channel.data.PageData;
import com.talrator.channel.myinterface.WebPageListener;

import java.util.List;

import org.litepal.LitePal;

public class WebPageDialog extends BottomSheetDialog {
    private WebPageListener webPageListener;
    private RecyclerView rvList;
    /**
     * Same list instance the adapter displays; positions in it are the indices sent to selectPage.
     */
    private List<PageData> pageDataList;
    public WebPageDialog(Context context, WebPageListener listener) {
        super(context, R.style.CustomBottomSheetDialogTheme);
        setContentView(com.talrator.channel.R.layout.dialog_web_page_layout);
        this.webPageListener = listener;
        rvList = findViewById(com.talrator.channel.R.id.rv_list);
        ImageView img1 = findViewById(com.talrator.channel.R.id.img_web_page_1);
        ImageView img2 = findViewById(com.talrator.channel.R.id.img_web_page_2);
        ImageView img3 = findViewById(com.talrator.channel.R.id.img_web_page_3);
        // The third button's icon reflects the no-trace flag at the moment the sheet opens.
        if(AppApplication.getInstance().isNotrace()){
            img3.setImageResource(com.talrator.channel.R.mipmap.icon_set_5_tre_bg);
        }else{
            img3.setImageResource(com.talrator.channel.R.mipmap.icon_set_5_bg);
        }
        initAdapter();
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing all pages asks for confirmation. On confirm, each row is deleted from
                // the database, the list is emptied, the sheet closes, and then selectPage(0) is
                // sent.
                new PublicTextDialog(getContext(), "关闭标签", "您确定要关闭所有的标签页吗？", new PublicTextDialogInterface() {
                    @Override
                    public void enterClick() {
                        for (PageData data : pageDataList) {
                            data.delete();
                        }
                        pageDataList.clear();
                        dismiss();
                        listener.selectPage(0);
                    }

                    @Override
                    public void cancleClick() {

                    }
                }).show();
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The sheet is dismissed before the listener is called, in both this handler and
                // the others.
                listener.addPage();
            }
        });

        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the mode call, the icon is re-read from isNotrace, so it shows the
                // resulting state rather than assuming a flip.
                AppApplication.getInstance().setIncogintoMode();
                if(AppApplication.getInstance().isNotrace()){
                    img3.setImageResource(com.talrator.channel.R.mipmap.icon_set_5_tre_bg);
                }else{
                    img3.setImageResource(com.talrator.channel.R.mipmap.icon_set_5_bg);
                }
            }
        });
    }

    private void initAdapter() {
        // Reads every stored page, in the order LitePal returns them.
        pageDataList = LitePal.findAll(PageData.class);
        WebPageAdapter webPageAdapter = new WebPageAdapter(pageDataList);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(webPageAdapter);
        // Registers the delete icon so its taps reach the child listener instead of the item
        // listener.
        webPageAdapter.addChildClickViewIds(com.talrator.channel.R.id.img_delete_web_page);
        webPageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                dismiss();
                webPageListener.selectPage(position);
            }
        });
        webPageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Deletes the database row before removing the list entry, because position is
                // needed to fetch that row. If the deleted page was the current one in
                // AppApplication, the last remaining page is selected. Example: deleting current
                // page 1 of three leaves two, so selectPage(1) is sent. Deleting the only page
                // resets the position to 0 and sends selectPage(-1).
                if(view.getId() == com.talrator.channel.R.id.img_delete_web_page){
                    pageDataList.get(position).delete();
                    pageDataList.remove(position);
                    adapter.notifyDataSetChanged();
                    if(position == AppApplication.getInstance().getPagePosition()){
                        if(pageDataList.size() == 0){
                            AppApplication.getInstance().setPagePosition(0);
                            webPageListener.selectPage(pageDataList.size() - 1);
                        }else webPageListener.selectPage(pageDataList.size() - 1);

                    }
                    // Runs after every delete, whether or not the current page changed, and the
                    // sheet then closes.
                    webPageListener.setPageSize();
                    dismiss();
                }
            }
        });
    }
}
