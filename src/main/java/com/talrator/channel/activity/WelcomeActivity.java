/*
 * Launch screen that advances a progress bar while the inherited launch flow runs, then leaves for
 * the main screen or one of two guide screens. initView starts a handler loop, and toMain and
 * toGuide override the launch class's exits to choose the next screen.
 */
package com.talrator.channel.activity;

import android.os.Handler;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.LaunchActivity;
import com.talrator.channel.R;

/**
 * @描述 ${启动页 }.
 */
public class WelcomeActivity extends LaunchActivity{
    private NumberProgressBar npb;
    private int progress=0;

    @Override
    protected int setLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void setView() {
        npb=fvbi(R.id.npb_welcome);
    }

    @Override
    protected void setData() {
        initData();

    }

    @Override
    protected void setClick() {

    }

    @Override
    protected String getPlacementName() {
        return "";
    }

    @Override
    protected void initView() {
        // handler and runnable are inherited fields; the runnable reposts itself every 100 ms, so
        // progress rises by one per tick and nothing here caps it.
        handler = new Handler();
        runnable=new Runnable() {
            @Override
            public void run() {
                progress++;
                npb.setProgress(progress);
                handler.postDelayed(runnable,100);
            }
        };
        handler.postDelayed(runnable,100);
    }
    @Override
    protected void toMain() {
        toClass(MainActivity.class);
    }
    @Override
    protected void toGuide() {
      // A switchChoose value of 1 in the application's ad data opens GuideActivity5; any other
      // value opens GuideActivity.
      if(CApplication.getInstance().newAdData.getSwitchChoose()==1){
          toClass(GuideActivity5.class);
      }else{
          toClass(GuideActivity.class);
      }
    }
}
