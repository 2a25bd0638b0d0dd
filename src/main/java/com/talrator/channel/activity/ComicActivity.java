/*
 * Shows comic categories as tabs over a ViewPager, with one ComicFragment per category. setData
 * requests the category list over HTTP while a progress dialog is shown. On success the response
 * is converted to ComicTypeData items, each giving a fragment built from its value and a tab title
 * from its label, and then the pager and tab strip are linked.
 */
package com.talrator.channel.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calbevik.common.adapter.FragmentAdapter;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.R;
import com.talrator.channel.fragment.ComicFragment;
import com.talrator.channel.model.comic.ComicTypeData;
import com.talrator.channel.model.comic.ComicTypeModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ComicActivity extends BaseActivity {

    private TabLayout tlTitle;
    private ViewPager vpContent;

    /**
     * Filled only in the response callback. Its order matches titleList, which pairs fragments
     * with tab titles by index.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void setView() {
        tlTitle = fvbi(R.id.tb_title);
        vpContent = fvbi(R.id.vp_content);

    }

    @Override
    protected void setData() {
        initTab();
    }

    private void initTab() {
        showDialog("提示","获取中,请稍后...");
        HttpBuiler.getBuilder("http://api.example/yg-api/app/cartoonManage/getClassification", null).build()
                .execute(new GenericsCallback<ComicTypeModel>(new JsonGenericsSerializator()) {

            // The dialog is dismissed on both the error and success paths, so a failed request
            // does not leave it showing.
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast(e.getMessage());
                dissmiss();
            }

            @Override
            public void onResponse(ComicTypeModel response, int id) {
                dissmiss();
                List<ComicTypeData> list = (List<ComicTypeData>)new ConvertUtil<>(mContext).convert(response);
                List<String> titleList = new ArrayList<>();
                // When the conversion yields null, no adapter is set and the pager stays empty;
                // the dialog has already been dismissed above.
                if (list != null) {
                    for (ComicTypeData data : list) {
                        fragmentList.add(new ComicFragment(data.getValue()));
                        titleList.add(data.getLabel());
                    }
                    FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
                    vpContent.setAdapter(fragmentAdapter);
                    // Keeps up to 10 pages on each side of the current one alive, so switching
                    // between categories does not rebuild their fragments.
                    vpContent.setOffscreenPageLimit(10);
                    tlTitle.setupWithViewPager(vpContent);
                }
            }
        });
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_comic;
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
