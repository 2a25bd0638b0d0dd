/*
 * Hosts one of two fragments in fl_content, chosen in setData from the application's newAdData.
 */
package com.talrator.channel.activity;

import androidx.fragment.app.FragmentTransaction;

import com.calbevik.common.CApplication;
import com.calbevik.common.base.BaseActivity;
import com.talrator.channel.R;
import com.talrator.channel.fragment.MainFragment4;
import com.talrator.channel.fragment.MainFragment42;

public class WaimaiActivity extends BaseActivity {
    @Override
    protected int setLayout() {
        return R.layout.activity_waimai;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("外卖");
    }

    @Override
    protected void setData() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // When newAdData is null no fragment is added, but the empty transaction is still
        // committed; a null or empty appId picks MainFragment4, and any other appId picks
        // MainFragment42.
        if (CApplication.getInstance().newAdData != null) {
            if (CApplication.getInstance().newAdData.getAppId() != null && !CApplication.getInstance().newAdData.getAppId().isEmpty()) {
                transaction.replace(R.id.fl_content, new MainFragment42());
            } else {
                transaction.replace(R.id.fl_content, new MainFragment4());
            }
        }
        transaction.commit();
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected String getPlacementName() {
        // Same placement name as WebHistroyActivity returns.
        return "热启动开屏1";
    }
}
