/*
 * Shows a WebHomeFragment inside fl_content as a child fragment when data initialisation runs. It
 * creates that fragment on first use and reuses the same instance on later calls to setFragment.
 * The remaining hooks add nothing beyond naming the fragment_main3 layout.
 */
package com.talrator.channel.fragment;

import androidx.fragment.app.FragmentTransaction;

import com.calbevik.common.base.BaseFragment;
import com.talrator.channel.R;

public class MainFragment3 extends BaseFragment {
    private WebHomeFragment webHomeFragment;

    @Override
    protected void initData() {
        setFragment(0);
    }
    private void setFragment(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (webHomeFragment == null) {
            webHomeFragment = new WebHomeFragment();
        }
        transaction.replace(R.id.fl_content, webHomeFragment);
        transaction.commit();

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initClick() {
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_main3;
    }
}
