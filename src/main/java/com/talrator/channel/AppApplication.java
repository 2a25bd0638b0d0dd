/*
 * Application subclass that keeps a static reference to itself, set in onCreate, and wraps small
 * SPUtils settings: a once-per-day display check, an unlock flag, a no-trace toggle and a saved
 * page position. getRewardTimes reads a count from the shared ad data, and addTrace stores
 * ContentData through LitePal unless no-trace is on.
 */
package com.talrator.channel;

import com.calbevik.common.CApplication;
import com.calbevik.common.util.DateUtil;
import com.calbevik.common.util.SPUtils;
import com.talrator.channel.model.content.ContentData;

import java.util.List;

import org.litepal.LitePal;

public class AppApplication extends CApplication {
    private static AppApplication instance;


    private String appName = "驾考报考通";
    private boolean mIsInitTBSSuccess;

    /**
     * Kept by getRewardTimes; starts at 0 and keeps its last value when the incentives string
     * splits into other than two parts.
     */
    private int rewardTimes = 0;

    //    穿山甲广告
    private String csjAppId = "5703592";





    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean isComicVipShow() {
        String unLockString = SPUtils.getParam("comic_lock_date", "").toString();
        // Returns false only when the stored date equals today's yyyy-MM-dd string.
        if (unLockString.isEmpty()) {
            return true;
        } else {
            if (unLockString.equals(DateUtil.getCurrentDate("yyyy-MM-dd"))) {
//                今天已经展示过
                return false;
            } else {
                return true;
            }
        }
    }

    public boolean isUnLock() {
        return (boolean) SPUtils.getParam("lockDate", false);
    }


    public int getRewardTimes() {
        String incentivesTimes = CApplication.getInstance().newAdData.getIncentivesTimes();
        // For 2,3 the count becomes 3; a null or empty string gives 1, and a non-numeric second
        // part makes Integer.parseInt throw.
        if (incentivesTimes != null && !incentivesTimes.isEmpty()) {
            String[] split = incentivesTimes.split(",");
            if (split.length == 2) {
                rewardTimes = Integer.parseInt(split[1]);
            }
        } else {
            rewardTimes = 1;
        }
        return rewardTimes;
    }

    public boolean isNotrace() {
        return (boolean) SPUtils.getParam("isNotrace", false);
    }

    public void setIncogintoMode() {
        boolean notrace = isNotrace();
        // Each call flips the stored flag.
        SPUtils.setParam("isNotrace", !notrace);
    }

    public void addTrace(ContentData currentData) {
        if (isNotrace()) {
            return;
        } else {
            boolean isHave = false;
            // All stored rows are scanned and the row is saved only when none has the same id.
            List<ContentData> all = LitePal.findAll(ContentData.class);
            for (ContentData data : all) {
                if (data.getId() == currentData.getId()) {
                    isHave = true;
                }
            }
            if (!isHave) {
                currentData.save();
            }
        }
    }

    public int getPagePosition() {
        return (int) SPUtils.getParam("pagePosition", 0);
    }

    public void setPagePosition(int pagePosition) {
        SPUtils.setParam("pagePosition", pagePosition);
    }
}
