/*
 * Shows the browser's saved tabs (PageData rows loaded through LitePal) in a bottom sheet and
 * reports the user's choice back through WebPageListener. Tapping a row selects that index. The
 * row's delete icon removes the page from storage and from the list, adjusts the current-page
 * index kept in TKLApplication, and then closes the sheet. The three header icons close every tab
 * after a confirmation, open a new tab, or toggle incognito mode. Each action that changes tabs
 * dismisses the dialog before it calls the listener.
 */
package com.belsaro.dinyan.dialog;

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
import com.belsaro.dinyan.TKLApplication;
import com.belsaro.dinyan.adapter.WebPageAdapter;
import com.belsaro.dinyan.data.PageData;
import com.belsaro.dinyan.myinterface.WebPageListener;

import java.util.List;

import org.litepal.LitePal;

/**
 * description ：网页标签管理弹框
 */
public class WebPageDialog extends BottomSheetDialog {


    private WebPageListener webPageListener;
    private RecyclerView rvList;
    /**
     * The same list instance the adapter displays, so removing an entry here and notifying the
     * adapter keeps the rows in step with storage.
     */
    private List<PageData> pageDataList;

    public WebPageDialog(Context context, WebPageListener webPageListener) {
        super(context, R.style.CustomBottomSheetDialogTheme);
        setContentView(com.belsaro.dinyan.R.layout.dialog_web_page_layout);
        this.webPageListener = webPageListener;
        rvList = findViewById(com.belsaro.dinyan.R.id.rv_list);
        ImageView imgWebPage1 = findViewById(com.belsaro.dinyan.R.id.img_web_page_1);
        ImageView imgWebPage2 = findViewById(com.belsaro.dinyan.R.id.img_web_page_2);
        ImageView img3 = findViewById(com.belsaro.dinyan.R.id.img_web_page_3);

        // The icon mirrors the application-wide incognito flag, so the sheet opens showing the
        // current state.
        if(TKLApplication.getInstance().isIncognitoMode() ){
            img3.setImageResource(com.belsaro.dinyan.R.mipmap.icon_set_5_tre_bg);
        }else {
            img3.setImageResource(com.belsaro.dinyan.R.mipmap.icon_set_5_bg);
        }

        // Must run after rvList is looked up above, because it attaches the layout manager and
        // adapter to it.
        initAdapter();

        imgWebPage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new PublicTextDialog(getContext(), "关闭标签", "您确定要关闭所有的标签页吗？", new PublicTextDialogInterface() {
                    @Override
                    public void enterClick() {
                        // Each page is deleted from the database before the in-memory list is
                        // emptied, and selectPage(0) is then sent for an empty tab set.
                        for (PageData pageData:pageDataList){
                            pageData.delete();
                        }
                        pageDataList.clear();
                        dismiss();
                        webPageListener.selectPage(0);
                    }

                    @Override
                    public void cancleClick() {

                    }
                }).show();

            }
        });
        imgWebPage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the listener opens the new page.
                dismiss();
                webPageListener.addPage();
            }
        });
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the shared flag, then reads it back to pick the matching icon.
                TKLApplication.getInstance().setIncogintoMode();
                if(TKLApplication.getInstance().isIncognitoMode() ){
                    img3.setImageResource(com.belsaro.dinyan.R.mipmap.icon_set_5_tre_bg);
                }else {
                    img3.setImageResource(com.belsaro.dinyan.R.mipmap.icon_set_5_bg);
                }
            }
        });
    }


    private void initAdapter() {
        // List positions here are the indices that are passed to selectPage and compared with the
        // stored page position.
        pageDataList = LitePal.findAll(PageData.class);
        WebPageAdapter webPageAdapter = new WebPageAdapter(pageDataList);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(webPageAdapter);
        // Registering the delete icon as a child view sends its taps to onItemChildClick below.
        webPageAdapter.addChildClickViewIds(com.belsaro.dinyan.R.id.img_delete_web_page);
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
                if (view.getId() == com.belsaro.dinyan.R.id.img_delete_web_page) {
                    //删除选择的页面
                    pageDataList.get(position).delete();
                    // The database row goes first, then the list entry at the same position, so
                    // every later index shifts down by one.
                    pageDataList.remove(position);
                    webPageAdapter.notifyDataSetChanged();
                    // Deleting the page that is currently shown moves the selection; deleting an
                    // earlier page shifts the stored position so it still points at the same page.
                    if (position == TKLApplication.getInstance().getPagePosition()) {
                        // With no pages left, the stored position is reset to 0 and selectPage
                        // receives -1. Otherwise the last remaining page is selected: deleting the
                        // current index 1 of 4 pages selects index 2.
                        if (pageDataList.size() == 0) {
                            TKLApplication.getInstance().setPagePosition(0);

                            webPageListener.selectPage(pageDataList.size() - 1);
                        } else {
                            webPageListener.selectPage(pageDataList.size() - 1);
                        }

                    } else if (position < TKLApplication.getInstance().getPagePosition()) {
                        //删除当前页之前的页面，当前页下标前移一位
                        TKLApplication.getInstance().setPagePosition(TKLApplication.getInstance().getPagePosition() - 1);
                    }
                    // The listener hears about the changed count in every delete case, before the
                    // sheet closes.
                    webPageListener.setPageSize();

                    dismiss();
                }
            }
        });

    }


}
