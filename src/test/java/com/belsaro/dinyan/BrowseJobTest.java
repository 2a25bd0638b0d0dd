/*
 * Exercises browsing with the backend stopped. Page loads are simulated by pushing entries onto
 * the shadow WebView's history and calling its WebChromeClient with progress and title. Results
 * are checked through LitePal rows (PageData tabs, WebHistroyData, SearchHistroy) and through
 * TKLApplication's page position and incognito flag. Menus and tab lists open as dialogs after a
 * click and a main-looper idle, then ShadowDialog.getLatestDialog() fetches them. RecyclerView
 * rows are measured and laid out by hand before a row is taken. Screens started for a result are
 * built separately and their result is handed back to MainActivity with receiveResult.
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
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belsaro.dinyan.activity.MainActivity;
import com.belsaro.dinyan.activity.SearchActivity;
import com.belsaro.dinyan.activity.WebHistroyActivity;
import com.belsaro.dinyan.data.PageData;
import com.belsaro.dinyan.data.WebHistroyData;
import com.belsaro.dinyan.dialog.ClearDialog;
import com.belsaro.dinyan.fragment.HomeFragment;
import com.belsaro.dinyan.fragment.WebFragment;
import com.belsaro.dinyan.model.SearchHistroy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import server.BackendServer;

/** Browse in a tab, manage tabs, web history, incognito, clear data. No backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseJobTest {

    @Before
    public void noBackend() {
        // This stops a BackendServer left running by another test class, so every flow here runs
        // without it.
        BackendServer.stop();
    }

    @Test
    public void aPageOpensInTheTabWithItsTitleBackForwardAndHome() throws Exception {
        MainActivity main = (MainActivity) StartTest.start();
        WebFragment web = openFromSearch(main, "http://www.example/a");
        // The shadow records each loadUrl call; this shows the search result was loaded into the
        // tab's WebView.
        assertEquals("http://www.example/a", shadowOf(web.webView).getLastLoadedUrl());
        page(web, "http://www.example/a", "Page A");
        // The finished page's title replaces the URL in the address box and is stored on the
        // current tab's PageData row.
        assertEquals("Page A", ((EditText) main.findViewById(R.id.edt_url)).getText().toString());
        assertEquals("Page A", currentTab().getTitle());
        assertEquals("http://www.example/a", currentTab().getUrl());
        // With a single history entry there is nothing to go back to, so the back icon shows its
        // plain image.
        assertEquals(R.mipmap.icon_home_bottom_1_bg, icon(main, R.id.img_can_go_back));

        page(web, "http://www.example/b", "Page B");  // a link followed in the page
        // A second history entry makes going back possible, so the back icon switches to its
        // pressed image.
        assertEquals(R.mipmap.icon_home_bottom_1_press_bg, icon(main, R.id.img_can_go_back));
        StartTest.show("web", main.getWindow().getDecorView());
        main.findViewById(R.id.ll_can_go_back).performClick();
        // The shadow WebView moves its history index on goBack, so getUrl reports the earlier
        // page.
        assertEquals("http://www.example/a", web.webView.getUrl());
        // The icons are refreshed on completed progress, not on goBack itself, so a 100 is
        // reported before checking them.
        progress(web);
        assertEquals(R.mipmap.icon_home_bottom_1_bg, icon(main, R.id.img_can_go_back));
        assertEquals(R.mipmap.icon_home_bottom_2_press_bg, icon(main, R.id.img_can_go_forward));
        main.findViewById(R.id.ll_can_go_forward).performClick();
        assertEquals("http://www.example/b", web.webView.getUrl());
        // The JsResult is built with no receiver; its shadow still records whether it was
        // confirmed or cancelled.
        JsResult answer = new JsResult(null);
        // Returning true means the app handled the confirm itself instead of the WebView showing
        // its own dialog.
        assertTrue(shadowOf(web.webView).getWebChromeClient().onJsConfirm(web.webView, "http://www.example/b", "OK?", answer));
        assertTrue(shadowOf(answer).wasCancelled());  // the page's script goes on, as if dismissed

        main.findViewById(R.id.ll_to_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(main) instanceof HomeFragment);
        // Going home turns the current tab back into a home tab titled "主页".
        assertEquals("主页", currentTab().getTitle());
    }

    @Test
    public void tabsAreSelectedDeletedAndAllClosedAfterConfirm() throws Exception {
        MainActivity main = (MainActivity) StartTest.start();
        page(openFromSearch(main, "http://www.example/a"), "http://www.example/a", "Page A");
        tabDialog(main).findViewById(R.id.img_web_page_2).performClick();  // second tab, home
        page(openFromSearch(main, "http://www.example/b"), "http://www.example/b", "Page B");
        tabDialog(main).findViewById(R.id.img_web_page_2).performClick();  // third tab, home
        // The tab counter shows 3 after one page tab and two home tabs.
        assertEquals("3", pageSize(main));

        Dialog tabs = tabDialog(main);
        StartTest.show("tabs-3", tabs.getWindow().getDecorView());
        RecyclerView list = tabs.findViewById(R.id.rv_list);
        // Rows follow tab order: row 1 is the second tab, which now holds Page B.
        assertEquals("Page B", ((TextView) row(list, 1).findViewById(R.id.tv_title)).getText().toString());
        row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting row 0 makes it the current tab and reloads its stored URL into a WebFragment.
        assertEquals(0, TKLApplication.getInstance().getPagePosition());
        WebFragment web = (WebFragment) content(main);
        assertEquals("http://www.example/a", shadowOf(web.webView).getLastLoadedUrl());

        // deleting the shown tab moves to the last one left
        row(tabDialog(main).findViewById(R.id.rv_list), 0).findViewById(R.id.img_delete_web_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", pageSize(main));
        // With tab 0 of three shown and deleted, two tabs remain and the last one (position 1) is
        // shown; it was a home tab.
        assertEquals(1, TKLApplication.getInstance().getPagePosition());
        assertTrue(content(main) instanceof HomeFragment);
        // deleting an earlier tab keeps the shown one selected
        row(tabDialog(main).findViewById(R.id.rv_list), 0).findViewById(R.id.img_delete_web_page).performClick();
        assertEquals("1", pageSize(main));
        // With position 1 shown, deleting row 0 shifts that tab down to position 0, so the same
        // tab stays current.
        assertEquals(0, TKLApplication.getInstance().getPagePosition());

        tabDialog(main).findViewById(R.id.img_web_page_1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_cancle).performClick();
        // Cancelling the close-all confirmation leaves the one tab's row in the database.
        assertEquals(1, LitePal.findAll(PageData.class).size());
        tabDialog(main).findViewById(R.id.img_web_page_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<PageData> left = LitePal.findAll(PageData.class);
        assertEquals(1, left.size());
        // Confirming close-all leaves a single fresh home tab rather than none.
        assertEquals("主页", left.get(0).getTitle());
        assertEquals("1", pageSize(main));
        assertTrue(content(main) instanceof HomeFragment);
    }

    @Test
    public void historyListsNewestFirstOpensAnEntryAndClears() throws Exception {
        MainActivity main = (MainActivity) StartTest.start();
        WebFragment web = openFromSearch(main, "http://www.example/a");
        page(web, "http://www.example/a", "Page A");
        page(web, "http://www.example/b", "Page B");
        // Each completed page adds one history row, so two pages give two rows.
        assertEquals(2, LitePal.findAll(WebHistroyData.class).size());
        main.findViewById(R.id.ll_to_home).performClick();

        // Menu item 1 opens the web history list for a result.
        Intent open = menuItem(main, 1);
        assertEquals(WebHistroyActivity.class.getName(), open.getComponent().getClassName());
        WebHistroyActivity history = Robolectric.buildActivity(WebHistroyActivity.class, open).setup().get();
        StartTest.show("history", history.getWindow().getDecorView());
        RecyclerView list = history.findViewById(R.id.rv_list);
        // The newest visit, Page B, comes first.
        assertEquals("Page B", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        row(list, 1).performClick();
        // Tapping an entry finishes the list with RESULT_OK; Robolectric does not deliver that
        // result, so it is handed back to MainActivity by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(main) instanceof WebFragment);
        // The chosen entry, Page A, is loaded into a WebFragment, and the earlier fragment's
        // WebView reports it.
        assertEquals("http://www.example/a", shadowOf(web.webView).getLastLoadedUrl());

        // the Mine page's 历史 opens the list for the same result
        row(BookmarkJobTest.mine(main), 1).performClick();
        Intent fromMine = shadowOf(main).getNextStartedActivityForResult().intent;
        WebHistroyActivity again = Robolectric.buildActivity(WebHistroyActivity.class, fromMine).setup().get();
        row(again.findViewById(R.id.rv_list), 0).performClick();
        // Only the result code is passed back here, with no data intent.
        shadowOf(main).receiveResult(fromMine, shadowOf(again).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.example/b", shadowOf(((WebFragment) content(main)).webView).getLastLoadedUrl());

        // The history screen's clear button asks for confirmation; confirming removes every
        // history row and empties the list on screen.
        history.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_enter).performClick();
        assertEquals(0, LitePal.findAll(WebHistroyData.class).size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void incognitoRecordsNoHistoryUntilTurnedOff() throws Exception {
        MainActivity main = (MainActivity) StartTest.start();
        Dialog tabs = tabDialog(main);
        // The third button in the tab dialog turns incognito mode on, and its icon switches to the
        // incognito image.
        tabs.findViewById(R.id.img_web_page_3).performClick();
        assertTrue(TKLApplication.getInstance().isIncognitoMode());
        assertEquals(R.mipmap.icon_set_5_tre_bg, shadowOf(((ImageView) tabs.findViewById(R.id.img_web_page_3)).getDrawable()).getCreatedFromResId());
        tabs.dismiss();

        main.findViewById(R.id.tv_search).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("天气");
        search.findViewById(R.id.tv_search).performClick();
        // A search made in incognito mode stores no search history.
        assertEquals(0, LitePal.findAll(SearchHistroy.class).size());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        WebFragment web = (WebFragment) content(main);
        page(web, "http://www.example/a", "Page A");
        // The tab's title is still kept in incognito mode; only history recording stops.
        assertEquals("Page A", currentTab().getTitle());
        assertEquals(0, LitePal.findAll(WebHistroyData.class).size());

        main.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        row(menu.findViewById(R.id.rv_list), 4).performClick();  // 无痕模式 off again
        assertTrue(!TKLApplication.getInstance().isIncognitoMode());
        page(web, "http://www.example/b", "Page B");
        // Once incognito mode is off, recording resumes: Page B adds the single row.
        assertEquals(1, LitePal.findAll(WebHistroyData.class).size());
    }

    @Test
    public void searchHistoryEditWorksInIncognito() throws Exception {
        MainActivity main = (MainActivity) StartTest.start();
        SearchHistroy searched = new SearchHistroy();
        searched.setContent("天气");
        // One saved search gives the edit mode something to delete.
        searched.save();
        tabDialog(main).findViewById(R.id.img_web_page_3).performClick();  // 无痕模式 on
        main.findViewById(R.id.tv_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        search.findViewById(R.id.img_delete).performClick();
        // The delete icon switches the list into edit mode and shows the delete-all bar.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_show_delete).getVisibility());
        search.findViewById(R.id.tv_delete_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_enter).performClick();
        assertEquals(0, LitePal.findAll(SearchHistroy.class).size());
        // Finishing the edit hides the bar and brings the delete icon back.
        search.findViewById(R.id.tv_complete).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.img_delete).getVisibility());
    }

    @Test
    public void menuAndMinePageShowTheIncognitoStateWhenShown() throws Exception {
        MainActivity main = (MainActivity) StartTest.start();
        // The menu dialog is first built here, with incognito off; later checks read this same
        // dialog's list.
        main.findViewById(R.id.ll_my).performClick();  // the menu, built while incognito is off
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.dismiss();
        tabDialog(main).findViewById(R.id.img_web_page_3).performClick();  // 无痕模式 on
        main.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening the menu after incognito was turned on must refresh row 4's icon in the dialog
        // built earlier.
        assertEquals(R.mipmap.icon_set_5_tre_bg, rowIcon(menu.findViewById(R.id.rv_list), 4));
        // The Mine page's row 3 must show its checked image too.
        assertEquals(R.mipmap.icon_mine_5_check_bg, rowIcon(BookmarkJobTest.mine(main), 3));
    }

    @Test
    public void clearDeletesOnlyTheCheckedData() throws Exception {
        MainActivity main = (MainActivity) StartTest.start();
        page(openFromSearch(main, "http://www.example/a"), "http://www.example/a", "Page A");
        SearchHistroy searched = new SearchHistroy();
        searched.setContent("天气");
        searched.save();
        // A file in the cache directory shows whether the cache is cleared.
        File cached = new File(main.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());

        main.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Menu row 6 opens the clear-data dialog.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), 6).performClick();
        Dialog clear = ShadowDialog.getLatestDialog();
        assertTrue(clear instanceof ClearDialog && clear.isShowing());
        StartTest.show("clear", clear.getWindow().getDecorView());
        clear.findViewById(R.id.img_clear_2).performClick();  // keep the search history
        clear.findViewById(R.id.tv_dialog_enter).performClick();
        assertTrue(!clear.isShowing());
        // Only the checked kinds go: web history and the cache file are removed, while the
        // unchecked search history keeps its row.
        assertEquals(0, LitePal.findAll(WebHistroyData.class).size());
        assertEquals(1, LitePal.findAll(SearchHistroy.class).size());
        assertFalse(cached.exists());  // 缓存 was left checked
    }

    /** Types a URL into the home page's search screen; the app opens it in the tab. */
    private static WebFragment openFromSearch(MainActivity main, String url) {
        // Idling first lets pending fragment work finish before the search box is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_search).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText(url);
        search.findViewById(R.id.tv_search).performClick();
        // The search screen's result code and intent are handed back to MainActivity, which opens
        // the URL.
        shadowOf(main).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // This assumes the URL was shown in a WebFragment in the content container.
        return (WebFragment) content(main);
    }

    /** What the WebView reports while it loads url (Robolectric's WebView loads nothing itself). */
    private static void page(WebFragment web, String url, String title) {
        // The pushed entry makes getUrl and back/forward reflect the page the way a real
        // navigation would.
        shadowOf(web.webView).pushEntryToHistory(url);
        WebChromeClient chrome = shadowOf(web.webView).getWebChromeClient();
        // Partway progress, then the title, then completion mirror the order of a real load; the
        // app records the title and history from this sequence.
        chrome.onProgressChanged(web.webView, 50);
        chrome.onReceivedTitle(web.webView, title);
        progress(web);
    }

    private static void progress(WebFragment web) {
        // Progress 100 marks a finished load; after back or forward it is reported alone, since no
        // new title arrives.
        shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 100);
    }

    /** Opens the menu and taps its item at position; returns the screen it started for a result. */
    private static Intent menuItem(MainActivity main, int position) {
        main.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), position).performClick();
        // This returns the screen the tapped item started for a result; it throws if the item
        // started nothing that way.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    private static Dialog tabDialog(MainActivity main) {
        main.findViewById(R.id.ll_show_page).performClick();
        // Idling lets the click's posted work show the dialog before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static View row(RecyclerView list, int position) {
        // View holders exist only after measure and layout: 720 wide exactly and up to 1280 tall.
        // A row beyond that height has no holder, and the itemView access then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rowIcon(RecyclerView list, int position) {
        // getCreatedFromResId gives the drawable's source resource, so icons are compared by
        // resource id.
        return shadowOf(((ImageView) row(list, position).findViewById(R.id.img_set_icon)).getDrawable()).getCreatedFromResId();
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private static PageData currentTab() {
        // This assumes findAll returns the tab rows in the same order as the app's page positions.
        return LitePal.findAll(PageData.class).get(TKLApplication.getInstance().getPagePosition());
    }

    private static String pageSize(MainActivity main) {
        // The counter is read as text, which is why tab counts are compared as strings like "3".
        return ((TextView) main.findViewById(R.id.tv_page_size)).getText().toString();
    }

    private static int icon(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
