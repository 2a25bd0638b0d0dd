/*
 * Wires four entry buttons. Each opens WebActivity with the entry name as title and a URL built
 * from the application's browserSearchUrl template.
 */
package com.talrator.channel.fragment;

import android.os.Bundle;
import android.view.View;

import com.calbevik.common.CApplication;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.base.BaseFragment;
import com.talrator.channel.R;

/**
 * 外卖页：美团、饿了么、滴滴、京东四个入口，点击用浏览器搜索对应的优惠券
 */
public class MainFragment4 extends BaseFragment {

    @Override
    protected int setLayout() {
        return R.layout.fragment_main4;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initClick() {
        setEntry(R.id.btn_meitaun, "美团");
        setEntry(R.id.btn_eleme, "饿了么");
        setEntry(R.id.btn_didi, "滴滴");
        setEntry(R.id.btn_jingdong, "京东");
    }

    private void setEntry(int id, String name) {
        fvbi(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", name);
                // Every {搜索词} in the template is replaced by the name plus 优惠券, e.g. 京东 becomes
                // 京东优惠券. No URL encoding is applied, and a template without the marker is used as
                // is.
                bundle.putString("url", CApplication.getInstance().browserSearchUrl.replace("{搜索词}", name + "优惠券"));
                toClass(WebActivity.class, bundle);
            }
        });
    }
}
