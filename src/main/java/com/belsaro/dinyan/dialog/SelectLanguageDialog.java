/*
 * Bottom sheet listing a fixed set of languages, each pairing a display name with a code, and
 * returning the one the user confirms. The caller's current code decides which row starts
 * selected. Taps only move the selection held in the language and name fields. Nothing is reported
 * until the confirm button passes name and code to the SelectLanguageListener and closes the
 * sheet. The list is rebuilt on every construction, so no selection state carries over from one
 * instance to the next.
 */
package com.belsaro.dinyan.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calbevik.common.R;
import com.belsaro.dinyan.adapter.LanguageAdapter;
import com.belsaro.dinyan.data.LanguageData;
import com.belsaro.dinyan.myinterface.SelectLanguageListener;

import java.util.ArrayList;
import java.util.List;

public class SelectLanguageDialog extends BottomSheetDialog {

    private RecyclerView rvList;
    private String language;
    private String name;
    public SelectLanguageDialog(Context context, String language, SelectLanguageListener languageListener) {
        super(context, R.style.CustomBottomSheetDialogTheme);
        setContentView(com.belsaro.dinyan.R.layout.dialog_select_language_layout);
        // Must be assigned before initAdpater, which matches it against each entry's code to pick
        // the starting row and name.
        this.language = language;
        rvList = findViewById(com.belsaro.dinyan.R.id.rv_list);
        initAdpater();

        findViewById(com.belsaro.dinyan.R.id.btn_enter).setOnClickListener((v) -> {
            // If the incoming code matched no entry and no row was tapped, name is still null here
            // while the code is the one passed in.
            languageListener.setLanguageListener(name,this.language);
            dismiss();
        });
    }

    private void initAdpater(){

        List<LanguageData> dataList = new ArrayList<>();

        // The true flag on this first entry is overwritten by the loop below, so the initial
        // selection comes only from the language argument.
        dataList.add(new LanguageData("中文（简体）","zh",true));
        dataList.add(new LanguageData("英语","en",false));
        dataList.add(new LanguageData("葡萄牙语","pt",false));
        dataList.add(new LanguageData("法语","fr",false));
        dataList.add(new LanguageData("德语","de",false));
        dataList.add(new LanguageData("印尼语","id",false));
        dataList.add(new LanguageData("荷兰语","nl",false));
        dataList.add(new LanguageData("意大利语","it",false));
        dataList.add(new LanguageData("土耳其语","tr",false));
        dataList.add(new LanguageData("俄语","ru",false));
        dataList.add(new LanguageData("波兰语","pl",false));
        dataList.add(new LanguageData("芬兰语","fi",false));
        dataList.add(new LanguageData("罗马尼亚语","ro",false));
        dataList.add(new LanguageData("捷克语","cs",false));
        dataList.add(new LanguageData("现代希腊语","el",false));
        dataList.add(new LanguageData("乌克兰语","uk",false));
        dataList.add(new LanguageData("瑞典语","sv",false));
        dataList.add(new LanguageData("马来语","ms",false));
        dataList.add(new LanguageData("挪威语","no",false));
        dataList.add(new LanguageData("斯洛伐克语","sk",false));
        dataList.add(new LanguageData("马其顿语","mk",false));
        dataList.add(new LanguageData("拉脱维亚语","lv",false));
        dataList.add(new LanguageData("他加禄语","tl",false));
        dataList.add(new LanguageData("蒙古语","mn",false));
        dataList.add(new LanguageData("立陶宛语","lt",false));
        dataList.add(new LanguageData("克罗地亚语","hr",false));
        dataList.add(new LanguageData("爱沙尼亚语","et",false));
        dataList.add(new LanguageData("波斯尼亚语","bs",false));
        dataList.add(new LanguageData("丹麦语","da",false));
        dataList.add(new LanguageData("保加利亚语","bg",false));
        dataList.add(new LanguageData("阿非利堪斯语","af",false));
        dataList.add(new LanguageData("日语","ja",false));
        dataList.add(new LanguageData("朝鲜语","ko",false));
        // Codes are compared with exact equals, so only the argument zh-Hant selects this entry,
        // and zh selects the simplified entry instead.
        dataList.add(new LanguageData("中文（繁体）","zh-Hant",false));
        dataList.add(new LanguageData("泰语","th",false));
        dataList.add(new LanguageData("印地语","hi",false));
        dataList.add(new LanguageData("马拉提语","mr",false));
        dataList.add(new LanguageData("泰卢固语","te",false));
        dataList.add(new LanguageData("泰米尔语","ta",false));
        dataList.add(new LanguageData("缅甸语","my",false));
        dataList.add(new LanguageData("马拉亚拉姆语","ml",false));
        dataList.add(new LanguageData("高棉语","km",false));
        dataList.add(new LanguageData("卡纳达语","kn",false));
        dataList.add(new LanguageData("希伯来语","he",false));
        dataList.add(new LanguageData("孟加拉语","bn",false));
        dataList.add(new LanguageData("格鲁吉亚语","ka",false));

        // The codes in the list are all distinct, so at most one row is marked. A null language
        // equals no entry, which leaves every row unmarked and name null.
        for (LanguageData languageData : dataList) {
            if (languageData.getType().equals(language)){
                languageData.setShow(true);
                name = languageData.getName();
            }else {
                languageData.setShow(false);
            }
        }

        LanguageAdapter  adapter = new LanguageAdapter(dataList);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Clearing every flag first keeps a single row marked. notifyDataSetChanged then
                // redraws the whole list, since both the old row and the new row change.
                for (LanguageData languageData : dataList) {
                    languageData.setShow(false);
                }

                dataList.get(i).setShow(true);
                language = dataList.get(i).getType();
                name = dataList.get(i).getName();
                baseQuickAdapter.notifyDataSetChanged();
            }
        });
    }
}
