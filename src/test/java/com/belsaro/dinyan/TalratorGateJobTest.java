/*
 * Checks the guide screens' gate, where a number of reward videos counted down on screen unlocks
 * the app for good: it stores lockDate in SPUtils and opens MainActivity. Every test starts from
 * the config loaded in startConfig. Tests that empty jlsp or set appSwitch change newAdData after
 * that load and before building the guide, so the guide reads the changed value. GuideActivity,
 * GuideActivity4 and GuideActivity5 count the same videos, and a stored lockDate makes a later
 * guide finish at once.
 */
package com.belsaro.dinyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsaro.dinyan.activity.MainActivity;
import com.calbevik.common.CApplication;
import com.calbevik.common.util.SPUtils;
import com.talrator.channel.R;
import com.talrator.channel.activity.GuideActivity;
import com.talrator.channel.activity.GuideActivity4;
import com.talrator.channel.activity.GuideActivity5;
import com.talrator.channel.activity.PrivateZoneTipsActivity;
import com.talrator.channel.dialog.PrivateZoneTipsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;

/** The guide screens' start gate, "watch N reward videos to unlock for good" (lockDate). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TalratorGateJobTest {

    /** The start-up config as the start loads it: the reward-video placement, incentivesTimes "3,1". */
    @Before
    public void startConfig() throws Exception {
        // Runs before each test, so each one starts from freshly loaded config.
        BackendServer.start();
        StartTest.start();
    }

    @Test
    public void guideUnlocksForGoodAfterThreeRewardVideos() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TextView left = guide.findViewById(R.id.tv_reward_size);
        // Three videos are left at the start; each click on v_free or ll_use_1 plays one and
        // lowers the count by one.
        assertEquals("3", left.getText().toString());
        StartTest.show("guide", guide.getWindow().getDecorView());
        guide.findViewById(R.id.v_free).performClick();
        StartTest.waitFor(() -> "2".equals(left.getText().toString()));
        assertEquals("还差2个视频即可进入免费使用", ((TextView) guide.findViewById(R.id.tv_free)).getText().toString());
        // lockDate stays false until the count reaches zero.
        assertFalse((boolean) SPUtils.getParam("lockDate", false));
        guide.findViewById(R.id.ll_use_1).performClick();
        StartTest.waitFor(() -> "1".equals(left.getText().toString()));
        guide.findViewById(R.id.v_free).performClick();
        StartTest.waitFor(guide::isFinishing);
        assertTrue((boolean) SPUtils.getParam("lockDate", false));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // unlocked for good: the next guide goes straight on
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Already finishing right after setup: a stored lockDate skips the gate.
        assertTrue(again.isFinishing());
    }

    @Test
    public void withRewardedAdsOffTheGuideGivesWayToTheMainScreen() throws Exception {
        // An empty jlsp leaves no reward placement, and v_free then finishes the guide and opens
        // MainActivity straight away.
        CApplication.getInstance().newAdData.setJlsp("");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.v_free).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTheVipOfferWithoutALoginClosesItsProgressDialog() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.v_vip).performClick();
        // Closing the VIP offer shows a progress dialog, which is the latest dialog right after.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_close).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));  // the VIP check runs, with no token stored
        assertFalse(progress.isShowing());
    }

    @Test
    public void guide5TilesCountDownTheSameVideos() throws Exception {
        GuideActivity5 guide = Robolectric.buildActivity(GuideActivity5.class).setup().get();
        StartTest.show("guide5", guide.getWindow().getDecorView());
        // Two tiles are played first; the toast after the second says one more video unlocks for
        // good.
        for (int id : new int[]{R.id.ll_1, R.id.ll_2}) {
            guide.findViewById(id).performClick();
            StartTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        assertEquals("再看1次视频永久解锁", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());
        // The third tile plays the last video, and the guide finishes with lockDate stored.
        guide.findViewById(R.id.ll_3).performClick();
        StartTest.waitFor(guide::isFinishing);
        assertTrue((boolean) SPUtils.getParam("lockDate", false));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoPlacementTheGuide5TilesUnlockNothing() throws Exception {
        // With jlsp empty no tile plays a video, so the toast still asks for three and nothing is
        // stored.
        CApplication.getInstance().newAdData.setJlsp("");
        GuideActivity5 guide = Robolectric.buildActivity(GuideActivity5.class).setup().get();
        for (int id : new int[]{R.id.ll_1, R.id.ll_2, R.id.ll_3}) {
            guide.findViewById(id).performClick();
            StartTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        assertEquals("再看3次视频永久解锁", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());
        assertFalse((boolean) SPUtils.getParam("lockDate", false));
    }

    @Test
    public void guide4ListsTheCoversAndItsButtonPlaysTheVideos() throws Exception {
        GuideActivity4 guide = Robolectric.buildActivity(GuideActivity4.class).setup().get();
        RecyclerView rows = guide.findViewById(R.id.rv_list);
        StartTest.waitFor(() -> rows.getAdapter() != null);
        assertTrue(rows.getAdapter().getItemCount() > 0);
        StartTest.show("guide4", guide.getWindow().getDecorView());
        TextView left = guide.findViewById(R.id.tv_reward_size);
        assertEquals("3", left.getText().toString());
        // Here ll_to_main plays a video rather than jumping: each click lowers the count, and the
        // third finishes the guide.
        guide.findViewById(R.id.ll_to_main).performClick();
        StartTest.waitFor(() -> "2".equals(left.getText().toString()));
        guide.findViewById(R.id.ll_to_main).performClick();
        StartTest.waitFor(() -> "1".equals(left.getText().toString()));
        guide.findViewById(R.id.ll_to_main).performClick();
        StartTest.waitFor(guide::isFinishing);
        assertTrue((boolean) SPUtils.getParam("lockDate", false));
    }

    @Test
    public void privateZoneTipsFromTheGuideTakesTwoStepsInOrder() throws Exception {
        // With appSwitch at 1, v_free shows PrivateZoneTipsDialog before anything else.
        CApplication.getInstance().newAdData.setAppSwitch(1);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.v_free).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof PrivateZoneTipsDialog);
        StartTest.show("private-zone-dialog", tips.getWindow().getDecorView());
        // btn_tips_2 finishes the guide and opens PrivateZoneTipsActivity.
        tips.findViewById(R.id.btn_tips_2).performClick();
        StartTest.waitFor(guide::isFinishing);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(PrivateZoneTipsActivity.class.getName(), next.getComponent().getClassName());

        PrivateZoneTipsActivity zone = Robolectric.buildActivity(PrivateZoneTipsActivity.class, next).setup().get();
        StartTest.show("private-zone", zone.getWindow().getDecorView());
        TextView step1 = zone.findViewById(R.id.tv_finish_1), step2 = zone.findViewById(R.id.tv_finish_2);
        TextView enter = zone.findViewById(R.id.btn_next);
        // Step 2 before step 1 is refused with a toast, and the enter button does nothing until
        // both steps are done.
        step2.performClick();
        assertEquals("请按照步骤操作", ShadowToast.getTextOfLatestToast());
        enter.performClick();
        assertFalse(zone.isFinishing());
        step1.performClick();
        StartTest.waitFor(() -> "已完成".equals(step1.getText().toString()));
        step2.performClick();
        StartTest.waitFor(() -> "已完成".equals(step2.getText().toString()));
        // With both steps done, the enter button's label changes and the third hand hint becomes
        // visible.
        assertEquals("进入无删减版无码模式", enter.getText().toString());
        assertEquals(View.VISIBLE, zone.findViewById(R.id.img_hand_3).getVisibility());
        enter.performClick();
        assertTrue(zone.isFinishing());
        // Entering stores both tipsDialog and lockDate, so this path unlocks the app as well, then
        // opens MainActivity.
        assertTrue((boolean) SPUtils.getParam("tipsDialog", false));
        assertTrue((boolean) SPUtils.getParam("lockDate", false));
        assertEquals(MainActivity.class.getName(), shadowOf(zone).getNextStartedActivity().getComponent().getClassName());
    }
}
