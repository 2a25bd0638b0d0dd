/*
 * Holds the home-screen shortcut grid as HomeBookmark items. initData appends fourteen fixed
 * entries: eight of type 1 that point at activity class names or at nothing, and six of type 2
 * that hold search URL templates. convert draws each entry's title and, depending on its type, its
 * icon.
 */
package com.belsaro.dinyan.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.util.PackageUtils;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.HomeBookmark;

import java.util.ArrayList;
import java.util.List;

public class HomeBookmarkAdapter extends BaseQuickAdapter<HomeBookmark, BaseViewHolder> {
    public HomeBookmarkAdapter(List<HomeBookmark> list) {
        super(R.layout.item_home_bookmark_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBookmark item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // Type 1 entries always get their icon. Other types get it only when isCanDelete() is
        // false, so deletable entries leave the icon view as the layout or a recycled row set it.
        if (item.getType() == 1) {
            helper.setImageResource(R.id.img_icon, item.getIconId());
        } else {
            if (!item.isCanDelete()) {
                helper.setImageResource(R.id.img_icon, item.getIconId());
            }
        }
    }


    /**
     * Appends rather than replaces, so a second call yields twenty-eight entries. The order of the
     * list sets the order on screen.
     */
    public void initData() {
        List<HomeBookmark> list = new ArrayList<>();
        // Two type 1 entries, this one and 文件夹, carry an empty target string rather than a class
        // name.
        list.add(new HomeBookmark("扫一扫", R.mipmap.icon_home_local_1_bg, "", 1, false));
        // Class names are built from the runtime package name plus an activity path, so a package
        // p gives p.activity.TranslateCameraActivity. The 图片转表格 entry instead spells out its full
        // class name.
        list.add(new HomeBookmark("拍照翻译", R.mipmap.icon_home_local_2_bg, PackageUtils.getPackageName(getContext()) + ".activity.TranslateCameraActivity", 1, false));
        list.add(new HomeBookmark("PDF转换", R.mipmap.icon_home_local_3_bg, PackageUtils.getPackageName(getContext()) + ".activity.PDFConversionActivity", 1, false));
        list.add(new HomeBookmark("文档扫描", R.mipmap.icon_home_local_4_bg, PackageUtils.getPackageName(getContext()) + ".activity.PublicCameraActivity", 1, false));
        list.add(new HomeBookmark("文字提取", R.mipmap.icon_home_local_5_bg, PackageUtils.getPackageName(getContext()) + ".activity.TextExtractionCameraActivity", 1, false));
        list.add(new HomeBookmark("证件扫描", R.mipmap.icon_home_local_6_bg, PackageUtils.getPackageName(getContext()) + ".activity.IdCardCameraActivity", 1, false));
        list.add(new HomeBookmark("图片转表格", R.mipmap.icon_home_local_7_bg, "com.belsaro.dinyan.activity.ConversionNoticeActivity", 1, false));
        list.add(new HomeBookmark("文件夹", R.mipmap.icon_home_local_14_bg, "", 1, false));
        // Each type 2 template holds the literal marker {搜索词} as the value of its query parameter.
        list.add(new HomeBookmark("今日头条", R.mipmap.icon_home_local_8_bg, "https://so.toutiao.com/search?keyword={搜索词}&pd=synthesis&traffic_source=RE1111=BM1128&original_source=4&source=client", 2, false));
        list.add(new HomeBookmark("搜狗", R.mipmap.icon_home_local_9_bg, "https://m.sogou.com/web/searchList.jsp?bddn=4044743866461141&brnd=4044743866461141&keyword={搜索词}", 2, false));
        list.add(new HomeBookmark("360", R.mipmap.icon_home_local_10_bg, "https://m.so.com/s?srcg=cs_sqgc_11&nav=0&src=home&q={搜索词}", 2, false));
        list.add(new HomeBookmark("神马", R.mipmap.icon_home_local_11_bg, "https://wm.m.sm.cn/s?from=wm103026&q={搜索词}", 2, false));
        list.add(new HomeBookmark("百度", R.mipmap.icon_home_local_12_bg, "https://m.baidu.com/from=1011863j/s?word={搜索词}", 2, false));
        list.add(new HomeBookmark("必应", R.mipmap.icon_home_local_13_bg, "https://cn.bing.com/search?ensearch=1&go=Search&q={搜索词}", 2, false));
        getData().addAll(list);
        notifyDataSetChanged();
    }

}
