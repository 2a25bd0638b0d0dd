/*
 * Drives account screens of the app under Robolectric against a local BackendServer. Each case
 * clicks through the 我的 tab and checks on-screen text, values stored through SPUtils and what the
 * server recorded. Every case starts from a fresh MainActivity once the server's login info has
 * arrived. The helpers build on each other. showMine opens the tab and caches the nickname view.
 * loginDialog needs the logged-out state and ticks the privacy box. visitorLogin completes a
 * visitor login and returns the stored userId.
 */
package com.belsaro.dinyan;

import static com.belsaro.dinyan.WallpaperJobTest.clickRow;
import static com.belsaro.dinyan.WallpaperJobTest.mine;
import static com.belsaro.dinyan.WallpaperJobTest.open;
import static com.belsaro.dinyan.WallpaperJobTest.picture;
import static com.belsaro.dinyan.WallpaperJobTest.startedForResult;
import static com.belsaro.dinyan.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsaro.dinyan.activity.AboutActivity;
import com.belsaro.dinyan.activity.FreeVipActivity;
import com.belsaro.dinyan.activity.MainActivity;
import com.belsaro.dinyan.wxapi.WXEntryActivity;
import com.calbevik.common.activity.LoginActivity;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.dialog.DisaccountDialog;
import com.calbevik.common.util.SPUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.talrator.channel.activity.FeedbackActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** Login, bind, logout, delete; VIP purchase; free VIP reviews; feedback; about and policies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobTest {

    private MainActivity main;
    /**
     * Set only by showMine, directly or through loginDialog or visitorLogin. Code that waits on it
     * must call one of these first.
     */
    private TextView nickname;

    @Before
    public void mainScreen() throws Exception {
        // Started before the activity, so the app's first requests reach it.
        BackendServer.start();
        main = (MainActivity) StartTest.start();
        // With "?" as the fallback, the wait ends once the app has stored any qq_id, even an empty
        // one.
        waitFor(() -> !"?".equals(SPUtils.getParam("qq_id", "?")));  // the server's login info has arrived
    }

    /** 我的 → 未登录 → the login dialog, privacy box ticked. */
    private Dialog loginDialog() throws Exception {
        showMine();
        assertEquals("未登录", nickname.getText().toString());
        main.findViewById(R.id.ll_to_login).performClick();
        // Takes the latest dialog as the login dialog, so nothing else may open a dialog between
        // the click and this lookup.
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.img_privacy).performClick();
        return login;
    }

    private void showMine() {
        mine(main);
        nickname = main.findViewById(R.id.tv_user_nickname);
    }

    private long visitorLogin() throws Exception {
        loginDialog().findViewById(R.id.tv_tourist_login).performClick();
        waitFor(() -> nickname.getText().toString().startsWith("游客"));
        // Reads the id the login stored, falling back to 0 if none was saved.
        return (Long) SPUtils.getParam("userId", 0L);
    }

    @Test
    public void visitorBindsQqThenLogsOutAndAnAccountLoginIsDeleted() throws Exception {
        SPUtils.setParam("qq_id", "1000000001");  // as a server whose login info names a QQ app
        mine(main);
        main.findViewById(R.id.ll_to_login).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        StartTest.show("login", login.getWindow().getDecorView());
        // Clicked before the privacy box is ticked, so the dialog refuses with a toast. A fresh
        // dialog is opened below.
        login.findViewById(R.id.tv_tourist_login).performClick();
        assertEquals("请阅读并同意用户协议与用户协议", ShadowToast.getTextOfLatestToast());
        login.dismiss();

        long visitor = visitorLogin();
        // YK marks a visitor login; QQ, ZH and WX below mark the other channels.
        assertEquals("YK", SPUtils.getParam("loginChannel", ""));
        View bind = main.findViewById(R.id.ll_bangding);
        assertEquals(View.VISIBLE, bind.getVisibility());
        StartTest.show("mine-visitor", main.getWindow().getDecorView());

        // 绑定: the QQ sign-in sends the visitor's userId, and the server binds QQ to that user
        bind.performClick();
        Dialog bindDialog = ShadowDialog.getLatestDialog();
        assertEquals("绑定QQ", ((TextView) bindDialog.findViewById(R.id.tv_qq_login)).getText().toString());
        // The bind dialog reuses the login layout, relabelling the QQ button and hiding the
        // visitor option.
        assertEquals(View.GONE, bindDialog.findViewById(R.id.tv_tourist_login).getVisibility());
        bindDialog.findViewById(R.id.img_privacy).performClick();
        bindDialog.findViewById(R.id.ll_login_qq).performClick();
        waitFor(() -> nickname.getText().toString().startsWith("QQ"));
        assertEquals("QQ", SPUtils.getParam("loginChannel", ""));
        // Binding keeps the visitor's userId rather than creating a new user.
        assertEquals(visitor, SPUtils.getParam("userId", 0L));
        assertEquals(View.GONE, bind.getVisibility());

        RecyclerView settings = main.findViewById(R.id.rv_list_1);
        clickRow(settings, "退出登录");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_enter).performClick();
        waitFor(() -> "未登录".equals(nickname.getText().toString()));
        // The "?" fallback tells a token cleared to "" apart from one that was never written.
        assertEquals("", SPUtils.getParam("token", "?"));
        assertNull(BackendServer.store().userIdOf("x"));

        // 账号登录 (shown while the device check is off), then 注销用户 removes that user on the server
        loginDialog().findViewById(R.id.ll_login_test).performClick();
        LoginActivity account = (LoginActivity) open(main);
        ((EditText) account.findViewById(R.id.edt_username)).setText("tester");
        ((EditText) account.findViewById(R.id.edt_password)).setText("secret");
        account.findViewById(R.id.ll_login_test).performClick();
        // The login screen finishes on success, and showMine then looks up the nickname view
        // again.
        waitFor(account::isFinishing);
        String userId = String.valueOf(SPUtils.getParam("userId", 0L));
        assertEquals("ZH", SPUtils.getParam("loginChannel", ""));
        showMine();
        assertEquals("tester", nickname.getText().toString());
        // The settings list is looked up again because the tab was reshown after the account
        // login.
        clickRow(settings = main.findViewById(R.id.rv_list_1), "注销用户");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_enter).performClick();
        waitFor(() -> "未登录".equals(nickname.getText().toString()));
        // Deleting the account removes the user from the server store, not just the local session.
        assertNull(BackendServer.store().user(userId));
        assertEquals("", SPUtils.getParam("token", "?"));
    }

    @Test
    public void weChatLoginCompletesWhenWeChatAnswersWXEntryActivity() throws Exception {
        SPUtils.setParam("wx_appid", "wx0000000000000000");  // as a server whose login info names a WeChat app
        Dialog login = loginDialog();
        login.findViewById(R.id.ll_login).performClick();  // no WeChat app here: the request goes nowhere
        // The dialog closes even though no WeChat reply has come yet.
        assertFalse(login.isShowing());

        // what WeChat hands back: an authorised SendAuth response with a code
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        resp.state = "wechat_yiqitan";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx0000000000000000";
        // The content, version and package passed to the checksum call repeat the extras beside
        // them, so they must change together.
        Intent intent = new Intent(main, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1);
        // Setting up WXEntryActivity with this intent delivers the response as WeChat would. The
        // app then finishes that activity and completes the login.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        waitFor(entry::isFinishing);
        waitFor(() -> nickname.getText().toString().startsWith("用户"));
        assertEquals("WX", SPUtils.getParam("loginChannel", ""));
        assertTrue(TKLApplication.getInstance().isLogin);
    }

    @Test
    public void vipPurchasePlacesAnOrderAndOnlyTheServerMakesTheUserVip() throws Exception {
        long userId = visitorLogin();
        TextView vipLine = main.findViewById(R.id.tv_vip_time);
        main.findViewById(R.id.ll_to_vip).performClick();
        VipActivity vip = (VipActivity) open(main);
        RecyclerView products = vip.findViewById(R.id.rv_list);
        // The product list fills only after the server answers, so the adapter is awaited before
        // counting.
        waitFor(() -> products.getAdapter() != null);
        assertEquals(3, products.getAdapter().getItemCount());
        // The buy button shows the price of the product selected by default.
        assertEquals("￥98.0 立即支付", ((TextView) vip.findViewById(R.id.btn_buy_vip)).getText().toString());
        StartTest.show("vip", vip.getWindow().getDecorView());

        vip.findViewById(R.id.btn_buy_vip).performClick();
        // Paying first places an order on the server. The assertions tie that order to the visitor
        // and to product 3.
        waitFor(() -> BackendServer.store().orders().size() == 1);
        Map<String, Object> order = BackendServer.store().orders().get(0);
        assertEquals(String.valueOf(userId), order.get("userId"));
        assertEquals("3", order.get("productId"));
        // The payment cannot start here, so the app shows a toast and isVip stays false. The local
        // flag changes only when the server says so.
        waitFor(() -> "发起微信支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse((Boolean) SPUtils.getParam("isVip", false));

        // a non-VIP leaving is offered the lifetime product at its discount
        vip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Pressing back as a non-VIP opens DisaccountDialog at 88.0 instead of leaving at once.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof DisaccountDialog);
        assertEquals("88.0", ((TextView) offer.findViewById(R.id.tv_price)).getText().toString());
        offer.findViewById(R.id.tv_leave).performClick();
        assertTrue(vip.isFinishing());
        mine(main);
        assertEquals("点击解锁超级终身VIP，享受10+特权", vipLine.getText().toString());
        assertFalse((Boolean) SPUtils.getParam("isVip", false));

        // Only after the server marks the user VIP does reopening 我的 bring an expiry line ending
        // in 到期 and the renew label.
        BackendServer.setVip(userId, true);
        mine(main);
        // The view is looked up again because the tab was reopened.
        TextView line = main.findViewById(R.id.tv_vip_time);
        waitFor(() -> line.getText().toString().endsWith("到期"));
        assertTrue((Boolean) SPUtils.getParam("isVip", false));
        assertEquals("立即续费", ((TextView) main.findViewById(R.id.tv_vip_name)).getText().toString());

        BackendServer.setVip(userId, false);  // the VIP runs out: status 0 with its end time
        mine(main);
        waitFor(() -> !(Boolean) SPUtils.getParam("isVip", false));
        assertEquals("点击解锁超级终身VIP，享受10+特权", ((TextView) main.findViewById(R.id.tv_vip_time)).getText().toString());
    }

    @Test
    public void aLoginAnsweredNotVipClearsTheVipOfBefore() throws Exception {
        SPUtils.setParam("qq_id", "1000000001");  // as a server whose login info names a QQ app
        long visitor = visitorLogin();
        BackendServer.setVip(visitor, true);
        showMine();
        waitFor(() -> (Boolean) SPUtils.getParam("isVip", false));
        BackendServer.setVip(visitor, false);  // the VIP runs out: status 0 with its end time
        main.findViewById(R.id.ll_bangding).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        bind.findViewById(R.id.img_privacy).performClick();
        bind.findViewById(R.id.ll_login_qq).performClick();
        waitFor(() -> nickname.getText().toString().startsWith("QQ"));
        // A login answered as not VIP must clear the isVip flag left from the earlier VIP state.
        assertFalse((Boolean) SPUtils.getParam("isVip", false));
    }

    @Test
    public void freeVipScreenshotsAreUploadedSubmittedAndListedAsWaiting() throws Exception {
        long userId = visitorLogin();
        // Granting storage and camera up front lets the picker open without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        clickRow(main.findViewById(R.id.rv_list_1), "免费领会员");
        FreeVipActivity free = (FreeVipActivity) open(main);
        StartTest.show("free-vip", free.getWindow().getDecorView());
        free.findViewById(R.id.btn_submit).performClick();
        // Submitting without screenshots is refused with a toast.
        assertEquals("请添加截图", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.img_1, R.id.img_2}) {
            free.findViewById(id).performClick();
            LocalMedia media = new LocalMedia();
            media.setPath(picture("shot" + id + ".png"));
            // Answers the activity's latest startActivityForResult with RESULT_OK and one
            // LocalMedia. Putting the resource id in each file name keeps the two pictures
            // distinct.
            shadowOf(free).receiveResult(startedForResult(free), Activity.RESULT_OK,
                    PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
            Thread.sleep(1000);  // the picker ignores a second open within 800 ms (its double-tap guard)
        }
        free.findViewById(R.id.btn_submit).performClick();
        waitFor(free::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Both pictures are uploaded before the review is stored, so both fields hold upload
        // addresses.
        List<Map<String, Object>> reviews = BackendServer.store().reviews(String.valueOf(userId));
        assertEquals(1, reviews.size());
        assertTrue(reviews.get(0).get("goodScreenshot").toString().startsWith("http://cdn.example/upload/"));
        assertTrue(reviews.get(0).get("userInfoUrl").toString().startsWith("http://cdn.example/upload/"));

        clickRow(main.findViewById(R.id.rv_list_1), "免费领会员");
        FreeVipActivity again = (FreeVipActivity) open(main);
        // The second tab lists this user's reviews. One row with the pending icon shows the
        // submission awaiting review.
        again.findViewById(R.id.ll_show_2).performClick();
        RecyclerView list = again.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        ImageView status = list.getChildAt(0).findViewById(R.id.img_3);
        assertEquals(R.mipmap.icon_daishenhe, shadowOf(status.getDrawable()).getCreatedFromResId());
        StartTest.show("free-vip-list", again.getWindow().getDecorView());
    }

    @Test
    public void feedbackWithAPictureIsUploadedAndStored() throws Exception {
        mine(main);
        clickRow(main.findViewById(R.id.rv_list_1), "意见反馈");
        FeedbackActivity feedback = (FeedbackActivity) open(main);
        StartTest.show("feedback", feedback.getWindow().getDecorView());
        feedback.findViewById(R.id.tv_submit_feedback).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.edt_feedback_title)).setText("建议");
        ((EditText) feedback.findViewById(R.id.edt_feedback_constract)).setText("13800000000");
        ((EditText) feedback.findViewById(R.id.edt_feedback_content)).setText("希望增加夜间模式");
        RecyclerView images = feedback.findViewById(R.id.rv_list);
        // Lays out the grid so its first cell exists and can be clicked.
        WallpaperJobTest.layout(images);
        images.getChildAt(0).performClick();  // the "add picture" cell
        LocalMedia media = new LocalMedia();
        // The feedback screen reads the real path, whereas the free-VIP pictures above set the
        // plain path.
        media.setRealPath(picture("feedback.png"));
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));  // the gallery's answer
        feedback.findViewById(R.id.tv_submit_feedback).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // No login happened in this case, so the feedback is looked up under user key "0".
        Map<String, Object> stored = BackendServer.store().feedback("0").get(0);
        // Each form field maps to one stored key: content to feedback, contact to phone, title to
        // title.
        assertEquals("希望增加夜间模式", stored.get("feedback"));
        assertEquals("13800000000", stored.get("phone"));
        assertEquals("建议", stored.get("title"));
        assertTrue(stored.get("url").toString().startsWith("http://cdn.example/upload/"));
    }

    @Test
    public void aboutAndThePolicyPagesOpenFromMine() throws Exception {
        mine(main);
        RecyclerView settings = main.findViewById(R.id.rv_list_1);
        clickRow(settings, "关于我们");
        AboutActivity about = (AboutActivity) open(main);
        String version = ((TextView) about.findViewById(R.id.tv_app_viersion_name)).getText().toString();
        // The version text must be 版本号：V followed by digits and dots, then the fixed suffix.
        assertTrue(version, version.matches("版本号：V[0-9.]+  沪ICP备2024102328号-30A"));
        StartTest.show("about", about.getWindow().getDecorView());

        String[][] pages = {{"用户协议", "http://privacy-02.example/prod-api/privacy/index/0456"},
                {"隐私政策", "http://privacy-01.example/prod-api/privacy/index/0455"}};
        // Each policy row must open a WebActivity whose WebView last loaded the address paired
        // with that row.
        for (String[] page : pages) {
            clickRow(settings, page[0]);
            WebActivity web = (WebActivity) open(main);
            WebView view = web.findViewById(R.id.webview1);
            assertEquals(page[1], shadowOf(view).getLastLoadedUrl());
            StartTest.show("web-" + page[0], web.getWindow().getDecorView());
        }
    }
}
