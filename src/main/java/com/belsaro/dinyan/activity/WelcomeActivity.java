/*
 * Splash screen that shows a climbing progress bar while the base launch activity decides where to
 * go; both the main route and the guide route open MainActivity.
 */
package com.belsaro.dinyan.activity;

import android.os.Handler;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.calbevik.common.activity.LaunchActivity;
import com.belsaro.dinyan.R;

public class WelcomeActivity extends LaunchActivity {


    private NumberProgressBar npb;
    private int progress = 0;
    @Override
    protected void setView() {
        npb = fvbi(R.id.npb_welcome);
    }

    @Override
    protected void setData() {
        initData();

    }

    @Override
    protected void initView() {
        // handler and runnable are inherited fields; the runnable adds 1 every 100 ms and reposts
        // itself, so after 5 seconds the bar reads 50.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                progress = progress + 1;
                npb.setProgress(progress);
                handler.postDelayed(runnable,100);
            }
        };
        handler.postDelayed(runnable,100);
    }

    @Override
    protected String getPlacementName() {
        return "";
    }

    @Override
    protected void setClick() {
    }

    @Override
    protected void toMain() {
        toClass(MainActivity.class);
    }

    /**
     * The guide route also goes to MainActivity, so no guide screen is shown.
     */
    @Override
    protected void toGuide() {
        toClass(MainActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_welcome;
    }
}
