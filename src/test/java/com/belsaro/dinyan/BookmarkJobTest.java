/*
 * Exercises bookmark folders and bookmarks through the real screens against BackendServer,
 * checking both the on-screen lists and the server's store. The first test seeds two PageData tabs
 * with LitePal and adds a folder. It then files the current page through the add dialog and walks
 * Mine → folder → bookmark list, handing each finishing screen's result back by hand until main's
 * WebFragment loads the URL. The second test builds folders and bookmarks and deletes selections
 * of each. The helpers lay out a RecyclerView at a fixed size so view holders exist before taps,
 * and idle the main looper after each tap. menu, mine, clickRow and longClickRow are
 * package-visible and reused by BrowseJobTest.
 */
package com.belsaro.dinyan;

import static com.belsaro.dinyan.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsaro.dinyan.activity.BookmarkActivity;
import com.belsaro.dinyan.activity.BookmarkDirActivity;
import com.belsaro.dinyan.activity.MainActivity;
import com.belsaro.dinyan.data.PageData;
import com.belsaro.dinyan.dialog.AddHomeBookmarkDialog;
import com.belsaro.dinyan.fragment.WebFragment;
import com.belsaro.dinyan.model.bookmarkDirectory.BookmarkDirectoryData;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import server.BackendServer;

/** Bookmark folders and bookmarks kept by the server, added from the menu, opened in the current tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookmarkJobTest {

    @Test
    public void bookmarkAddedFromTheMenuOpensInTheCurrentTab() throws Exception {
        BackendServer.start();
        // LitePal is initialised before the saves so the rows land in the database the app reads
        // when it starts.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        new PageData(R.mipmap.icon_home_page_bg, "主页", "").save();
        new PageData(R.mipmap.icon_home_page_bg, "example", "http://www.example/page").save();
        TKLApplication.getInstance().setPagePosition(1);
        MainActivity main = (MainActivity) StartTest.start();

        // 菜单 "书签" → folder screen (request 1002); "+" adds a folder through the edit dialog
        ShadowActivity.IntentForResult toDirs = menu(main, 0);
        // 1002 is the request code the menu uses for the folder screen; the folder screen uses
        // 1001 for the bookmark list below.
        assertEquals(1002, toDirs.requestCode);
        BookmarkDirActivity dirs = Robolectric.buildActivity(BookmarkDirActivity.class, toDirs.intent).setup().get();
        dirs.findViewById(R.id.tv_right).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edt_content)).setText("常用网站");
        edit.findViewById(R.id.btn_submit).performClick();
        RecyclerView dirList = dirs.findViewById(R.id.rv_list);
        waitFor(() -> row(dirList, "常用网站") >= 0);  // the server's store lasts for the run: rows found by name
        // Exactly one folder with this name is stored under "0", so the submit made a single row.
        assertEquals(1, BackendServer.store().directories("0", "常用网站").size());
        StartTest.show("bookmark_dirs", dirs.getWindow().getDecorView());
        dirs.finish();

        // 菜单 "添加书签": the current page, filed in the folder picked from the server's list
        menu(main, 2);
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add instanceof AddHomeBookmarkDialog && add.isShowing());
        EditText url = add.findViewById(R.id.edt_url);
        // The URL is prefilled from the current tab, tab 1.
        assertEquals("http://www.example/page", url.getText().toString());
        ((EditText) add.findViewById(R.id.edt_title)).setText("示例新闻");
        // The URL is typed without a scheme so the stored form can be checked at the end.
        url.setText("www.example/news");
        add.findViewById(R.id.tv_dir).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        RecyclerView pickList = pick.findViewById(R.id.rv_list);
        // The picker loads folders from the server, so the row appears only after its answer
        // arrives.
        waitFor(() -> row(pickList, "常用网站") >= 0);
        clickRow(pickList, row(pickList, "常用网站"));
        assertEquals("常用网站", ((TextView) add.findViewById(R.id.tv_dir)).getText().toString());
        StartTest.show("add_bookmark", add.getWindow().getDecorView());
        add.findViewById(R.id.tv_agree).performClick();
        // The folder id comes back as a Long and is needed to query the folder's bookmarks.
        long dirId = (Long) BackendServer.store().directories("0", "常用网站").get(0).get("id");
        // The store is read only after the dialog has closed, which follows the save.
        waitFor(() -> !add.isShowing());
        Map<String, Object> stored = BackendServer.store().bookmarks("0", dirId, "").get(0);
        assertEquals("https://www.example/news", stored.get("url"));  // no scheme typed: https:// is put in front

        // the Mine page's "书签" → folder → bookmark list filtered by title → tap opens it in this tab
        clickRow(mine(main), 0);
        // toDirs now holds the Mine page's request, which is reused when the result goes back to
        // main.
        toDirs = shadowOf(main).getNextStartedActivityForResult();
        dirs = Robolectric.buildActivity(BookmarkDirActivity.class, toDirs.intent).setup().get();
        RecyclerView dirList2 = dirs.findViewById(R.id.rv_list);
        waitFor(() -> row(dirList2, "常用网站") >= 0);
        clickRow(dirList2, row(dirList2, "常用网站"));
        ShadowActivity.IntentForResult toBookmarks = shadowOf(dirs).getNextStartedActivityForResult();
        assertEquals(1001, toBookmarks.requestCode);
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, toBookmarks.intent).setup().get();
        RecyclerView list = bookmarks.findViewById(R.id.rv_list);
        // The adapter is null until the server's first answer arrives, hence the null check before
        // counting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        ((EditText) bookmarks.findViewById(R.id.edt_search)).setText("天气");
        // 天气 matches no title and 新闻 matches 示例新闻, so the count goes 1, 0, 1.
        bookmarks.findViewById(R.id.tv_search).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        ((EditText) bookmarks.findViewById(R.id.edt_search)).setText("新闻");
        bookmarks.findViewById(R.id.tv_search).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        StartTest.show("bookmarks", bookmarks.getWindow().getDecorView());
        // Tapping a bookmark sets RESULT_OK and finishes; Robolectric delivers no results, so each
        // one is handed back with receiveResult.
        clickRow(list, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(bookmarks).getResultCode());
        assertTrue(bookmarks.isFinishing());
        // The result travels from the bookmark list to the folder screen, which finishes in turn,
        // then to main, which gets the folder screen's result code.
        shadowOf(dirs).receiveResult(toBookmarks.intent, Activity.RESULT_OK, null);
        assertTrue(dirs.isFinishing());
        shadowOf(main).receiveResult(toDirs.intent, shadowOf(dirs).getResultCode(), null);
        // Idling runs the fragment switch and the load that main queued.
        shadowOf(Looper.getMainLooper()).idle();

        WebFragment web = (WebFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The stored https form is what loads, not the typed URL.
        assertEquals("https://www.example/news", shadowOf(web.webView).getLastLoadedUrl());
        // Tab 1 takes the bookmark's title and the counter still shows 2, so the bookmark opened
        // in the current tab, not a new one.
        PageData tab = LitePal.findAll(PageData.class).get(1);
        assertEquals("示例新闻", tab.getTitle());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_page_size)).getText().toString());
    }

    /** Long press selects; deleting a folder takes its bookmarks with it, deleting a bookmark leaves the folder. */
    @Test
    public void selectedBookmarksAndFoldersAreDeletedOnTheServer() throws Exception {
        BackendServer.start();
        // Built without an intent; the folders go into the same store as the other test's, which
        // is why rows are found by name.
        BookmarkDirActivity dirs = Robolectric.buildActivity(BookmarkDirActivity.class).setup().get();
        RecyclerView dirList = dirs.findViewById(R.id.rv_list);
        for (String name : new String[]{"新闻", "工具"}) {
            dirs.findViewById(R.id.tv_right).performClick();
            Dialog edit = ShadowDialog.getLatestDialog();
            ((EditText) edit.findViewById(R.id.edt_content)).setText(name);
            edit.findViewById(R.id.btn_submit).performClick();
            // Each add is waited for before the next dialog opens, so getLatestDialog returns the
            // new one.
            waitFor(() -> row(dirList, name) >= 0);
        }
        clickRow(dirList, row(dirList, "工具"));
        // Opening 工具 starts its bookmark list; the add dialog below shows that folder's name.
        Intent toTools = shadowOf(dirs).getNextStartedActivityForResult().intent;
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, toTools).setup().get();
        RecyclerView list = bookmarks.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null);
        String[] titles = {"翻译", "地图"};
        for (int i = 0; i < titles.length; i++) {
            bookmarks.findViewById(R.id.tv_right).performClick();
            Dialog add = ShadowDialog.getLatestDialog();
            assertEquals("工具", ((TextView) add.findViewById(R.id.tv_dir)).getText().toString());
            ((EditText) add.findViewById(R.id.edt_title)).setText(titles[i]);
            ((EditText) add.findViewById(R.id.edt_url)).setText("https://tool" + i + ".example/");
            add.findViewById(R.id.tv_agree).performClick();
            // count is an effectively final copy of i, which the lambda cannot capture.
            int count = i + 1;
            waitFor(() -> list.getAdapter().getItemCount() == count);
        }
        // A long press enters selection mode and shows the delete bar; the tap that follows
        // selects row 0, 翻译.
        longClickRow(list, 0);
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.ll_delete).getVisibility());
        clickRow(list, 0);
        bookmarks.findViewById(R.id.tv_delete).performClick();
        // tv_dialog_enter confirms the delete in the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_enter).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, bookmarks.findViewById(R.id.ll_delete).getVisibility());

        long tools = (Long) BackendServer.store().directories("0", "工具").get(0).get("id");
        // Only 地图 is left under 工具, so only the selected bookmark went.
        assertEquals("地图", BackendServer.store().bookmarks("0", tools, "").get(0).get("title"));
        // A long press on any row enters selection mode; 工具 is then tapped by name.
        longClickRow(dirList, 0);
        clickRow(dirList, row(dirList, "工具"));
        dirs.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_enter).performClick();
        waitFor(() -> row(dirList, "工具") < 0);
        // 新闻 survives, while 工具 and every bookmark filed under it are gone.
        assertEquals(1, BackendServer.store().directories("0", "新闻").size());
        assertTrue(BackendServer.store().directories("0", "工具").isEmpty());
        assertTrue(BackendServer.store().bookmarks("0", tools, "").isEmpty());
    }

    /** Position of the folder named name in a folder list, -1 when it is not listed. */
    private static int row(RecyclerView list, String name) {
        // A null adapter means no answer yet; reporting -1 lets callers keep waiting.
        if (list.getAdapter() == null) {
            return -1;
        }
        // Every row is cast to BookmarkDirectoryData, so use this only on folder lists.
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            // With duplicate names the lowest position is returned.
            if (name.equals(((BookmarkDirectoryData) data.get(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps an entry of the main screen's menu dialog; returns what it started for a result, if anything. */
    static ShadowActivity.IntentForResult menu(MainActivity main, int position) throws Exception {
        // ll_my opens the menu dialog; idling lets it show before getLatestDialog reads it.
        main.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), position);
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when the tapped entry started nothing for a result, as with 添加书签.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Opens the Mine page from the menu; returns its grid (书签, 历史, 添加书签, 无痕模式, 下载, 清理). */
    static RecyclerView mine(MainActivity main) {
        main.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ll_show_mine puts the Mine page in fl_content; the grid is then found inside that
        // fragment's view.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_show_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView().findViewById(R.id.rv_list);
    }

    static void clickRow(RecyclerView list, int position) {
        rowView(list, position).performClick();
        // Idling runs whatever the click handler posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void longClickRow(RecyclerView list, int position) {
        rowView(list, position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View rowView(RecyclerView list, int position) {
        // Measuring 720 wide and at most 1280 tall and then laying out makes RecyclerView bind the
        // rows that fit, so findViewHolderForAdapterPosition finds them; a row outside that height
        // gives null and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Idles the main looper until the condition holds (server answers arrive on other threads). */}
