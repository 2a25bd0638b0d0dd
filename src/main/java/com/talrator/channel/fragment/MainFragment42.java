/*
 * Keeps MainFragment4's four entries on the fragment_main42 layout, which must hold the same four
 * button ids.
 */
package com.talrator.channel.fragment;

import com.talrator.channel.R;

/**
 * 外卖页（配置了红包任务 ID 时使用的布局），入口与 MainFragment4 相同
 */
public class MainFragment42 extends MainFragment4 {

    @Override
    protected int setLayout() {
        return R.layout.fragment_main42;
    }
}
