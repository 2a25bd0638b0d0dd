/*
 * Robolectric tests for the short-drama screens of the com.talrator.channel package. They cover
 * search with paged loading, a detail screen whose later episodes need a reward unlock, and the
 * favourites and history lists that the detail screen fills. The tests use StartTest.waitFor to
 * idle the main looper while answers arrive from other threads, StartTest.show for screenshots,
 * and the local text() helper to find a shown TextView by its exact text. The second test starts
 * BackendServer and runs StartTest.start() first so the start-up config is loaded before any
 * detail screen opens; its steps must stay in order because the favourites and history screens
 * list what the detail screen recorded.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talrator.channel.R;
import com.talrator.channel.activity.DJDetailActivity;
import com.talrator.channel.activity.HistroyActivity;
import com.talrator.channel.activity.MyCollectionActivity;
import com.talrator.channel.activity.SearchDramaActivity;
import com.talrator.channel.dialog.UnlockDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import server.BackendServer;

/** Short dramas (search, detail with the unlock dialog, favourites, history), on the content SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TalratorDramaStoryJobTest {

    @Test
    public void searchFindsDramasAndATapOpensTheDetail() throws Exception {
        // setup() runs create, start and resume, so the screen is ready to take text and the
        // search action.
        SearchDramaActivity search = Robolectric.buildActivity(SearchDramaActivity.class).setup().get();
        EditText query = search.findViewById(R.id.edt_sarch);
        query.setText("短剧1");
        // IME_ACTION_SEARCH on the field triggers the search as the keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.rv_list);
        // Waits for both 11 items and laid-out rows, since getChildAt(0) below needs a bound row.
        StartTest.waitFor(() -> list.getAdapter().getItemCount() >= 11 && list.getChildCount() > 0);
        // 11 of a page of 20: load-more ends there instead of asking for further pages
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // brvah_load_end is the list adapter library's end-of-list text; text() finds it only once
        // that footer is shown.
        StartTest.waitFor(() -> text(search, search.getString(com.chad.library.R.string.brvah_load_end)) != null);
        StartTest.show("search-drama", search.getWindow().getDecorView());
        assertEquals("短剧1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // The second row's drama carries id 1010; the click only records the intent, which
        // Robolectric does not launch.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DJDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1010L, detail.getLongExtra("djId", 0));

        // a new query starts with load-more open: its full first page (all 20) leads to page 2, which ends it
        query.setText("短剧");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartTest.waitFor(() -> list.getAdapter().getItemCount() >= 20);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartTest.waitFor(() -> text(search, search.getString(com.chad.library.R.string.brvah_load_end)) != null);
        // pageNum is read by reflection; 2 means exactly one further page was asked for after the
        // first full page.
        assertEquals(2, (int) ReflectionHelpers.getField(search, "pageNum"));
    }

    @Test
    public void lockedEpisodeUnlocksAfterTheRewardVideoAndTheDramaIsKeptAsFavouriteAndHistory() throws Exception {
        // The server is started here so the start-up config and drama answers come from it.
        BackendServer.start();
        StartTest.start();  // the start-up config: the "内容解锁激励视频" placement
        Intent open = new Intent().putExtra("djId", 1003L);
        // create() without start or resume, then destroy at once, so the screen is gone before its
        // request answers.
        Robolectric.buildActivity(DJDetailActivity.class, new Intent().putExtra("djId", 1001L)).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();  // its drama came after the screen was left: not opened, not watched
        DJDetailActivity detail = Robolectric.buildActivity(DJDetailActivity.class, open).setup().get();
        // The first episode label appears once the drama 1003 answer has been applied.
        StartTest.waitFor(() -> text(detail, "短剧3 第1集") != null);
        StartTest.show("drama-detail", detail.getWindow().getDecorView());
        // Episodes 1 and 2 open without a dialog; only the tap on episode 3 brings up the
        // UnlockDialog.
        text(detail, "短剧3 第1集").performClick();
        text(detail, "短剧3 第2集").performClick();
        text(detail, "短剧3 第3集").performClick();  // past the 3 free episodes
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof UnlockDialog && unlock.isShowing());
        // The dialog's tv_lock text states that one watched video unlocks one episode.
        assertEquals("看完即可解锁1集剧集", ((TextView) unlock.findViewById(R.id.tv_lock)).getText().toString());
        StartTest.show("drama-unlock", unlock.getWindow().getDecorView());
        // img_close dismisses without unlocking, so tapping episode 3 again shows a new dialog.
        unlock.findViewById(R.id.img_close).performClick();
        assertFalse(unlock.isShowing());
        assertTrue(text(detail, "短剧3 第3集") != null);

        text(detail, "短剧3 第3集").performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // ll_enter takes the reward path; the test treats the "短剧3 第4集" label becoming shown as
        // the sign the unlock went through.
        again.findViewById(R.id.ll_enter).performClick();
        StartTest.waitFor(() -> text(detail, "短剧3 第4集") != null);
        assertFalse(again.isShowing());
        // Tapping "收藏" stores the drama as a favourite for the next screen to list.
        text(detail, "收藏").performClick();

        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView saved = favourites.findViewById(R.id.rv_list);
        StartTest.waitFor(() -> saved.getChildCount() > 0);
        StartTest.show("drama-favourites", favourites.getWindow().getDecorView());
        assertEquals("短剧3", ((TextView) saved.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        saved.getChildAt(0).performClick();
        // A favourite row reopens the detail screen with that drama's djId, 1003.
        assertEquals(1003L, shadowOf(favourites).getNextStartedActivity().getLongExtra("djId", 0));

        HistroyActivity history = Robolectric.buildActivity(HistroyActivity.class).setup().get();
        ViewPager pages = history.findViewById(R.id.vp_content);
        RecyclerView watched = pages.getChildAt(0).findViewById(R.id.rv_list);
        StartTest.waitFor(() -> watched.getChildCount() > 0);
        StartTest.show("drama-history", history.getWindow().getDecorView());
        assertEquals("短剧3", ((TextView) watched.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Exactly one history entry shows the destroyed screen for drama 1001 was not recorded as
        // watched.
        assertEquals(1, watched.getAdapter().getItemCount());
        pages.getChildAt(0).findViewById(R.id.btn_clear_histroy).performClick();
        // The confirm button comes from the shared common module's dialog layout.
        ShadowDialog.getLatestDialog().findViewById(com.calbevik.common.R.id.tv_dialog_enter).performClick();
        // The list empties only after the clear is confirmed and carried out.
        StartTest.waitFor(() -> watched.getAdapter().getItemCount() == 0);
    }

    /** The view that shows exactly this text, or null. */
    static View text(Activity activity, String text) {
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the query, ignoring case, so
        // the loop keeps only exact matches.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // isShown also needs every ancestor visible, so texts on hidden pages or dismissed
            // dialogs are skipped; the cast assumes only TextViews matched.
            if (view.isShown() && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        // Null when no shown view has exactly this text, which lets waitFor poll until it appears.
        return null;
    }
}
