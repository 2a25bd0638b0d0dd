/*
 * Picks guide images by the application's showType. getTypeIndex maps the type string to a row
 * index. GUIDE_TITLE gives one header image per index, and TYPE_TITLE gives a row of six category
 * title images per index. Both tables must keep six rows in the same order as the switch, or an
 * index lands on the wrong image or goes out of bounds.
 */
package com.talrator.channel.data;

import com.calbevik.common.CApplication;
import com.talrator.channel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页按展示类型（CApplication.showType）取图：标题图和各分类标题图
 * 类型顺序：漫画、小说、动漫、电影、短剧、电视剧，未知类型按漫画处理
 */
public class SmallTypeData {

    /**
     * Indexed 0 to 5 in switch order; index 0 also covers null and unknown types.
     */
    private static final int[] GUIDE_TITLE = new int[]{
            R.mipmap.home_1_type_1_bg, R.mipmap.home_1_type_2_bg, R.mipmap.home_1_type_3_bg,
            R.mipmap.home_1_type_4_bg, R.mipmap.home_1_type_5_bg, R.mipmap.home_1_type_6_bg
    };

    private static final int[][] TYPE_TITLE = new int[][]{
            {R.mipmap.type_title_1_1_bg, R.mipmap.type_title_1_2_bg, R.mipmap.type_title_1_3_bg, R.mipmap.type_title_1_4_bg, R.mipmap.type_title_1_5_bg, R.mipmap.type_title_1_6_bg},
            {R.mipmap.type_title_2_1_bg, R.mipmap.type_title_2_2_bg, R.mipmap.type_title_2_3_bg, R.mipmap.type_title_2_4_bg, R.mipmap.type_title_2_5_bg, R.mipmap.type_title_2_6_bg},
            {R.mipmap.type_title_3_1_bg, R.mipmap.type_title_3_2_bg, R.mipmap.type_title_3_3_bg, R.mipmap.type_title_3_4_bg, R.mipmap.type_title_3_5_bg, R.mipmap.type_title_3_6_bg},
            {R.mipmap.type_title_4_1_bg, R.mipmap.type_title_4_2_bg, R.mipmap.type_title_4_3_bg, R.mipmap.type_title_4_4_bg, R.mipmap.type_title_4_5_bg, R.mipmap.type_title_4_6_bg},
            {R.mipmap.type_title_5_1_bg, R.mipmap.type_title_5_2_bg, R.mipmap.type_title_5_3_bg, R.mipmap.type_title_5_4_bg, R.mipmap.type_title_5_5_bg, R.mipmap.type_title_5_6_bg},
            {R.mipmap.type_title_6_1_bg, R.mipmap.type_title_6_2_bg, R.mipmap.type_title_6_3_bg, R.mipmap.type_title_6_4_bg, R.mipmap.type_title_6_5_bg, R.mipmap.type_title_6_6_bg}
    };

    private static int getTypeIndex() {
        // showType is read on every call, so a later change takes effect on the next lookup.
        // getInstance() must be non-null here.
        String showType = CApplication.getInstance().showType;
        if (showType == null) {
            return 0;
        }
        switch (showType) {
            case "小说":
                return 1;
            case "动漫":
                return 2;
            case "电影":
                return 3;
            case "短剧":
                return 4;
            case "电视剧":
                return 5;
            default:
                // Any string not listed falls back to 0, the same as null.
                return 0;
        }
    }

    /**
     * 引导页顶部标题图
     */
    public static int getGuideTitleImageId() {
        return GUIDE_TITLE[getTypeIndex()];
    }

    /**
     * 当前类型下的分类标题图，每个一行
     */
    public static List<Integer> getTypeList() {
        List<Integer> list = new ArrayList<>();
        // Each call builds a new list that callers may change. For example, showType 电影 gives
        // index 3 and the six type_title_4 ids.
        for (int id : TYPE_TITLE[getTypeIndex()]) {
            list.add(id);
        }
        return list;
    }
}
