/*
 * Exercises the talrator browser screens against BackendServer and LitePal: MainActivity2 and
 * WebResultActivity with their page tabs, VipDialog ordering, the update and download dialogs, the
 * floating app list, the AddIconActivity picker, and the hot-start splash. start() loads the
 * server config through StartTest, and build() makes an activity with an optional url extra and
 * then drains the main looper. content() drains the looper again and returns the fragment in a
 * container. Pages are shared through the PageData table and the WebPageDataUtil singleton, so
 * counts taken from that singleton are compared against a size read first.
 */
package com.belsaro.dinyan;

import static com.belsaro.dinyan.WallpaperJobTest.layout;
import static com.belsaro.dinyan.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belsaro.dinyan.activity.MainActivity;
import com.belsaro.dinyan.activity.WelcomeActivity;
import com.belsaro.dinyan.data.PageData;
import com.belsaro.dinyan.fragment.WebFragment;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.ad.activity.SplashAdShowActivity;
import com.calbevik.common.dialog.APPDialog;
import com.calbevik.common.dialog.DownloadDialog;
import com.calbevik.common.model.function.FunctionData;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.view.FloatingWindow.CFloatingView;
import com.calbevik.common.view.WelcomeDialog;
import com.talrator.channel.AppApplication;
import com.talrator.channel.activity.AddIconActivity;
import com.talrator.channel.activity.GuideActivity;
import com.talrator.channel.activity.MainActivity2;
import com.talrator.channel.activity.WebResultActivity;
import com.talrator.channel.dialog.UpdateDialog;
import com.talrator.channel.dialog.VipDialog;
import com.talrator.channel.fragment.WebHomeFragment;
import com.talrator.channel.fragment.WebPageFragment;
import com.talrator.channel.util.WebPageDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import server.BackendServer;

/** Browser copy, VIP dialog, update / app recommendation / function picker, and the hot-start splash. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TalratorBrowserJobTest {

    /** The main app's start: the server's config, and the home tab in the PageData table. */
    private static MainActivity start() throws Exception {
        // The server is started before StartTest.start(), whose result is cast to the launched
        // MainActivity.
        BackendServer.start();
        return (MainActivity) StartTest.start();
    }

    /**
     * A null url leaves the intent without the extra, so the activity takes its path for having no
     * address.
     */
    private static <T extends Activity> T build(Class<T> type, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (url != null) {
            intent.putExtra("url", url);  // as the talrator SearchActivity passes it
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs the work that setup posted, such as fragment transactions, before the caller
        // reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment content(FragmentActivity activity, int id) {
        // Idling first commits pending fragment transactions, so findFragmentById returns the
        // fragment just swapped in rather than the old one.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    @Test
    public void browserCopyOpensTheSearchedPageAndAddsTabsToTheMainAppsTable() throws Exception {
        start();
        String url = "https://m.baidu.com/from=1011863j/s?word=天气";
        MainActivity2 browser = build(MainActivity2.class, url);
        WebFragment web = (WebFragment) content(browser, R.id.fl_content);
        // The shadowed WebView records its last loadUrl, which shows the url extra reached the
        // fragment.
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(1, LitePal.findAll(PageData.class).size());  // the main app's home tab, no second one
        StartTest.show("browser2", browser.getWindow().getDecorView());

        // The page-count control opens the page dialog; picking img_web_page_2 adds a second tab,
        // which opens on the home fragment.
        browser.findViewById(R.id.tv_page_size).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_web_page_2).performClick();
        assertTrue(content(browser, R.id.fl_content) instanceof WebHomeFragment);
        assertEquals("2", ((TextView) browser.findViewById(R.id.tv_page_size)).getText().toString());
        assertEquals(2, LitePal.findAll(PageData.class).size());
        // The position is zero-based: the second tab is 1 while the count label reads 2.
        assertEquals(1, AppApplication.getInstance().getPagePosition());
        StartTest.show("browser2-home", browser.getWindow().getDecorView());
    }

    @Test
    public void resultPageKeepsASnapshotAndReopensWithoutExtras() throws Exception {
        // This test does not call start(), so it depends on whatever WebPageDataUtil already
        // holds; before records that size and every check is relative to it.
        int before = WebPageDataUtil.getInstance().getPageDataList().size();
        String url = "http://cdn.example/cover/1.png";
        WebResultActivity result = build(WebResultActivity.class, url);
        // Laying out the container gives it a size before ll_page takes the snapshot, whose file
        // is later required to be non-empty.
        layout(result.findViewById(R.id.fl_web));
        WebFragment web = (WebFragment) content(result, R.id.fl_web);
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        StartTest.show("web-result", result.getWindow().getDecorView());

        result.findViewById(R.id.ll_page).performClick();  // the page grid, after a snapshot of this page
        assertTrue(content(result, R.id.fl_web) instanceof WebPageFragment);
        assertEquals(before + 1, WebPageDataUtil.getInstance().getPageDataList().size());
        // The new entry sits at index before, the end of the list, and carries this page's url.
        assertEquals(url, WebPageDataUtil.getInstance().getPageDataList().get(before).getUrl());
        assertTrue(new File(WebPageDataUtil.getInstance().getPageDataList().get(before).getPath()).length() > 0);
        StartTest.show("web-result-pages", result.getWindow().getDecorView());
        result.findViewById(R.id.ll_to_main).performClick();
        assertTrue(result.isFinishing());
        assertEquals(before + 1, WebPageDataUtil.getInstance().getPageDataList().size());  // stored once

        // With no url the activity reopens on the stored pages; its size label counts them, before
        // plus one.
        WebResultActivity again = build(WebResultActivity.class, null);
        assertEquals(String.valueOf(before + 1), ((TextView) again.findViewById(R.id.tv_web_size)).getText().toString());
        // assertSame checks identity: the WebFragment kept in the list is the very object made
        // earlier, not a new one.
        assertSame(web, WebPageDataUtil.getInstance().getWebFragmentList().get(before));

        // the page grid's 新建 searches; an address not stored yet opens in a page of its own
        again.findViewById(R.id.ll_page).performClick();
        content(again, R.id.fl_web).getView().findViewById(R.id.img_add_page).performClick();
        // img_add_page starts the search for a result, and receiveResult returns a url as that
        // screen would.
        Intent search = shadowOf(again).getNextStartedActivityForResult().intent;
        shadowOf(again).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("url", "http://cdn.example/cover/2.png"));
        // The returned address differs from the stored one, so a fresh WebFragment is shown and
        // loads it.
        WebFragment fresh = (WebFragment) content(again, R.id.fl_web);
        assertEquals("http://cdn.example/cover/2.png", shadowOf(fresh.webView).getLastLoadedUrl());
    }

    @Test
    public void vipDialogOffersTheDownloadProductsAndAnOrderStaysUnpaid() throws Exception {
        start();
        // Built without a url; the guide only hosts the VIP entry here.
        GuideActivity guide = build(GuideActivity.class, null);
        guide.findViewById(R.id.v_vip).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof VipDialog);
        RecyclerView products = vip.findViewById(R.id.rv_list);
        // The products reach the dialog after it shows, so the adapter is waited for before
        // counting.
        waitFor(() -> products.getAdapter() != null);
        assertEquals(2, products.getAdapter().getItemCount());
        // no "年度会员" among them: the first product is chosen
        assertEquals("周卡", ((TextView) vip.findViewById(R.id.tv_vip_name)).getText().toString());
        // The discount label belongs to the first product, which is chosen by default.
        assertEquals("支付宝立减2.0元", ((TextView) vip.findViewById(R.id.tv_lijian)).getText().toString());
        StartTest.show("vip-dialog", vip.getWindow().getDecorView());
        // The RecyclerView creates its child views only on layout; without this, getChildAt(1)
        // would return null.
        layout(products);
        products.getChildAt(1).performClick();
        assertEquals("终身会员", ((TextView) vip.findViewById(R.id.tv_vip_name)).getText().toString());
        assertEquals("永久", ((TextView) vip.findViewById(R.id.tv_size)).getText().toString());

        // The old size is the new order's index, because the buy appends exactly one order.
        int orders = BackendServer.store().orders().size();
        vip.findViewById(R.id.img_wxpay).performClick();
        vip.findViewById(R.id.btn_buy_vip).performClick();
        Intent[] pay = new Intent[1];
        // The one-element array keeps the intent the lambda polled; getNextStartedActivity removes
        // it from the queue, so a second call would not return it.
        waitFor(() -> (pay[0] = shadowOf(guide).getNextStartedActivity()) != null);
        Map<String, Object> order = BackendServer.store().orders().get(orders);
        // Product 12 is the one clicked last; the order stays unpaid because nothing completes the
        // payment.
        assertEquals("12", order.get("productId"));
        assertEquals("unpaid", order.get("status"));
        assertEquals(WebActivity.class.getName(), pay[0].getComponent().getClassName());
        // The expected address is built from the stored order, so it matches whatever number the
        // server issued; the number appears twice.
        assertEquals("http://api.example/pay/order/" + order.get("orderNo") + "&orderNo=" + order.get("orderNo"),
                pay[0].getStringExtra("url"));

        vip.dismiss();  // back from the payment page: the guide re-checks VIP, and it is not
        // Three seconds of main-looper time let the delayed VIP re-check run; the guide stays open
        // and isVip stays false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse((Boolean) SPUtils.getParam("isVip", false));
        assertFalse(guide.isFinishing());
    }

    @Test
    public void updateDialogDownloadsTheNewVersion() throws Exception {
        start();
        // These newAdData fields are set before MainActivity2 is built, and UpdateDialog is built
        // from them on start.
        CApplication.getInstance().newAdData.setNowVersion(1001);
        // The description holds a backslash followed by n, which the dialog turns into a real line
        // break, as the tv_message assertion shows.
        CApplication.getInstance().newAdData.setDescription("修复问题\\n提升速度");
        CApplication.getInstance().newAdData.setDownloadUrl("http://cdn.example/shop/1.png");
        // Storage permission is granted in advance so the update click leads straight to
        // DownloadDialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity2 browser = build(MainActivity2.class, null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog);
        assertEquals("修复问题\n提升速度", ((TextView) update.findViewById(R.id.tv_message)).getText().toString());
        StartTest.show("update", update.getWindow().getDecorView());
        update.findViewById(R.id.btn_update).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog);
        File dir = browser.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Once the download dialog stops showing, exactly one non-empty file with the update_
        // prefix must be in the downloads directory.
        waitFor(() -> !download.isShowing());
        File[] files = dir.listFiles((d, name) -> name.startsWith("update_"));
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
    }

    @Test
    public void appRecommendationFloatListsTheServersAppsAndOpensTheMarket() throws Exception {
        start();
        // With lastSwitch at 1 before the build, MainActivity2 adds the floating view as the last
        // child of the content view.
        CApplication.getInstance().payTypeData.setLastSwitch(1);
        MainActivity2 browser = build(MainActivity2.class, null);
        ViewGroup content = browser.findViewById(android.R.id.content);
        View floating = content.getChildAt(content.getChildCount() - 1);
        assertTrue(floating instanceof CFloatingView);
        layout(floating);
        // The floating view is tapped through dispatched touch events rather than performClick.
        tap(floating);
        // The app list comes from the server, so the dialog may appear only after the tap's
        // request returns.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof APPDialog);
        Dialog apps = ShadowDialog.getLatestDialog();
        RecyclerView list = apps.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        StartTest.show("app-recommend", apps.getWindow().getDecorView());
        layout(list);
        // The second app opens the market view intent for its package.
        list.getChildAt(1).performClick();
        Intent market = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.notes", market.getDataString());
    }

    /**
     * Sends a down and an up 50 ms apart at (5, 5), a short tap; the view must be laid out for
     * that point to fall inside it.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void functionPickerShowsTheServersFunctionsAndKeepsTheUsersChoice() throws Exception {
        start();
        AddIconActivity picker = build(AddIconActivity.class, null);
        RecyclerView first = picker.findViewById(R.id.rv_list);
        RecyclerView defaults = picker.findViewById(R.id.rv_list_2);
        RecyclerView optional = picker.findViewById(R.id.rv_list_3);
        // The third list's adapter is set last, so waiting on it means all three lists are filled.
        waitFor(() -> optional.getAdapter() != null);
        assertEquals(4, first.getAdapter().getItemCount());  // the switched-off one is left out
        assertEquals(2, defaults.getAdapter().getItemCount());
        assertEquals(2, optional.getAdapter().getItemCount());
        StartTest.show("add-icon", picker.getWindow().getDecorView());

        layout(optional);
        optional.getChildAt(0).findViewById(R.id.img_is_add).performClick();
        // Adding stores the function as the first FunctionData row.
        assertEquals("天气", LitePal.findAll(FunctionData.class).get(0).getFunctionName());
        AddIconActivity again = build(AddIconActivity.class, null);  // the choice is kept
        RecyclerView optional2 = again.findViewById(R.id.rv_list_3);
        waitFor(() -> optional2.getAdapter() != null);
        layout(optional2);
        optional2.getChildAt(0).findViewById(R.id.img_is_add).performClick();  // removes it
        // Removing leaves the table empty, so the add above was its only row.
        assertTrue(LitePal.findAll(FunctionData.class).isEmpty());
    }

    @Test
    public void returningFromTheBackgroundShowsTheHotStartSplashOnce() throws Exception {
        // No start() call here; WelcomeActivity runs the start-up path itself.
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // tv_agree accepts the first-launch dialog, after which the welcome screen starts the next
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        Intent next = StartTest.waitForStartedActivities(app).get(0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        welcome.pause().stop();
        // isForeground stays false while a screen is visible, and it turns true once every screen
        // has stopped, as the next assertion shows.
        assertFalse(CApplication.getInstance().isForeground());

        main.pause().stop();  // home key: no screen of the app is visible
        assertTrue(CApplication.getInstance().isForeground());
        // The hot-start placement and status are set while the app is in the background, so the
        // coming restart reads them.
        CApplication.getInstance().newAdData.setRqdkp1("hot_splash_1");
        CApplication.getInstance().newAdData.setStatus(1);
        main.restart().resume();
        // WelcomeDialog shows on return, and idling dismisses it and starts SplashAdShowActivity
        // with the placement and isBack set.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WelcomeDialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent splash = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SplashAdShowActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("hot_splash_1", splash.getStringExtra("placementId"));
        assertTrue(splash.getBooleanExtra("isBack", false));
        SplashAdShowActivity ad = Robolectric.buildActivity(SplashAdShowActivity.class, splash).setup().get();
        waitFor(ad::isFinishing);
        assertNull(shadowOf(ad).getNextStartedActivity());  // back to the screen it covered

        main.pause().resume();  // a later resume in the same session shows nothing
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is started, so the splash came only from the return out of the background.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
