/*
 * Runs a timed browsing task: loads the promoted page into a WebView when promote data exists and
 * counts down a number of seconds. At zero it sets the application-wide isRewardPage flag and
 * finishes, so the calling screen (PrivateZoneTipsActivity's onResume) credits one step. setData
 * clears the flag first, so leaving before the countdown ends credits nothing.
 */
package com.talrator.channel.activity;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbevik.common.CApplication;
import com.calbevik.common.ad.util.WebAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.PackageUtils;
import com.talrator.channel.R;

import java.util.Random;

public class RewardSearchActivity extends BaseActivity {

    private WebView webView;
    private TextView tvMessage;
    private Handler handler;
    /**
     * Seconds left in the task, decremented once per tick by the runnable.
     */
    private int time;
    private Runnable runnable;


    @Override
    protected int setLayout() {
        return R.layout.activity_reward_search;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("激励任务");
        webView = fvbi(R.id.wv_content);
        tvMessage = fvbi(R.id.tv_message);
    }

    @Override
    protected void setData() {
        // Clears any earlier completion so only this page's countdown can set the flag again.
        CApplication.getInstance().isRewardPage = false;
        Random random = new Random();
        // The random time is read as "start-end". For "30-60", nextInt(30) yields 0..29, and
        // adding 30 gives 30..59 seconds, since the upper bound is excluded. A missing or empty
        // value gives 45 seconds.
        String showTime = CApplication.getInstance().getPromoteWebData() != null
                ? CApplication.getInstance().getPromoteWebData().getRandomTime() : null;
        if (showTime != null && !showTime.isEmpty()) {
            String[] times = showTime.split("-");
            if (times.length == 2) {
                int start = Integer.valueOf(times[0]);
                int end = Integer.valueOf(times[1]);
                time = random.nextInt(end - start) + start;
            }
        } else {
            time = 45;
        }
        // The page is loaded only when promote data is present; the countdown below starts either
        // way.
        if (CApplication.getInstance().getPromoteWebData() != null) {
            WebAdUtil.getInstance().initWebView(webView,
                    mContext,
                    new DisplayMetrics(),
                    CApplication.getInstance().getPromoteWebData().getPutLink(),
                    getString(com.calbevik.common.R.string.app_id),
                    CApplication.getInstance().channel,
                    PackageUtils.getAppname(mContext)
            );
        }
        initTimes();
    }

    private void initTimes() {
        // The null check keeps a single tick chain even if initTimes runs more than once.
        if (handler == null) {
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (time > 0) {
                        time--;
                        // The label is set after the decrement, so a 45-second task first shows
                        // 44.
                        tvMessage.setText("任务剩余 " + time + " 秒");
                        handler.postDelayed(this, 1000);
                    } else {
                        // The flag is set before finish so it is already true when the previous
                        // activity's onResume runs.
                        CApplication.getInstance().isRewardPage = true;
                        handler.removeCallbacks(runnable);
                        finish();
                    }
                }
            };
            handler.postDelayed(runnable, 1000);
        }
    }


    @Override
    protected void setClick() {

    }

    @Override
    protected String getPlacementName() {
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the runnable from touching views or calling finish after
        // the activity is destroyed.
        WebAdUtil.getInstance().destroy();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
