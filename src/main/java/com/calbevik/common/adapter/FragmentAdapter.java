/*
 * Supplies a list of fragments, and optional tab titles, to a ViewPager by position. The list is
 * stored as given, so getItem and getCount read it directly. Titles are matched by index.
 */
package com.calbevik.common.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器。
 * 使用 super(fm)（BEHAVIOR_SET_USER_VISIBLE_HINT），页面里依赖 setUserVisibleHint 加载数据。
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;
    /**
     * Null when the adapter is built without titles; every page title is then null.
     */
    private List<String> titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // No bounds check is made here; the pager asks only for positions below getCount.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages instead of failing.
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // With fewer titles than fragments, the remaining pages get a null title instead of
        // throwing.
        if (titles == null || position >= titles.size()) {
            return null;
        }
        return titles.get(position);
    }
}
