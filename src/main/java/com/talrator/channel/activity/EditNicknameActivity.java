/*
 * Screen that only supplies its layout and a placement name; the view, data and click hooks that
 * BaseActivity requires are left empty.
 */
package com.talrator.channel.activity;

import com.calbevik.common.base.BaseActivity;
import com.talrator.channel.R;

public class EditNicknameActivity extends BaseActivity {


    @Override
    protected void setView() {


    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setClick() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_edit_nickname;
    }



    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
