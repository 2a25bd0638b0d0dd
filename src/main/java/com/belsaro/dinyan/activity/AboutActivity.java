/*
 * About screen built on BaseActivity's template methods. setLayout gives the layout, setView sets
 * up the back button, white title and version TextView, and setData fills in the text. The screen
 * has no click handlers.
 */
package com.belsaro.dinyan.activity;

import android.graphics.Color;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.PackageUtils;

/**
 * <p>描述：关于我们</p>
 */

public class AboutActivity extends BaseActivity {
    private TextView tvVsersionName;

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return com.belsaro.dinyan.R.layout.activity_about;
    }

    @Override
    protected void setView() {
        setBack(R.mipmap.img_back_white_bg);
        setTitle("关于我们", Color.WHITE);
        // setData writes the version text into this view.
        tvVsersionName = fvbi(com.belsaro.dinyan.R.id.tv_app_viersion_name);
    }

    @Override
    protected void setData() {
        // The version name is read from the installed package through PackageUtils, not from
        // BuildConfig.
        tvVsersionName.setText("版本号：V" + PackageUtils.getVersionName(mContext) + "  沪ICP备2024102328号-30A");
    }

    @Override
    protected void setClick() {
    }

}
