/*
 * Shows history in three swipeable pages (short drama, web address and short story), each backed
 * by its own fragment, with a tab strip kept in step with the pager. setData uses the views looked
 * up in setView, so those views must be found first.
 */
package com.talrator.channel.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calbevik.common.adapter.FragmentAdapter;
import com.calbevik.common.base.BaseActivity;
import com.talrator.channel.R;
import com.talrator.channel.fragment.DJHistroyFragment;
import com.talrator.channel.fragment.StroyHistroyFragment;
import com.talrator.channel.fragment.WebHistroyFragment;

import java.util.ArrayList;
import java.util.List;

public class HistroyActivity extends BaseActivity {

    private TabLayout tlTitle;
    private ViewPager vpContent;

    @Override
    protected void setView() {
        setBack();
        setTitle("历史记录");
        tlTitle = fvbi(R.id.tl_title);
        vpContent = fvbi(R.id.vp_content);
    }

    @Override
    protected void setData() {
        // Fragments and titles are paired by index, so both lists must keep the same order and
        // length, and adding a page means adding to both.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new DJHistroyFragment());
        fragmentList.add(new WebHistroyFragment());
        fragmentList.add(new StroyHistroyFragment());
        List<String> titleList = new ArrayList<>();
        titleList.add("短剧");
        titleList.add("网址");
        titleList.add("短故事");
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),fragmentList,titleList);
        vpContent.setAdapter(fragmentAdapter);
        // A limit of 20 is above the three pages, so every fragment stays alive once created
        // instead of being rebuilt on swipe.
        vpContent.setOffscreenPageLimit(20);
        // Called after setAdapter so the tabs are built from the adapter's pages.
        tlTitle.setupWithViewPager(vpContent);
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_histroy;
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
