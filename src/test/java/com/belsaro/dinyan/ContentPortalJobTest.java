/*
 * Robolectric tests for four content screens. Each screen loads from a local backend that is
 * started before every test, and the test waits for the data to reach a tab bar, list or banner
 * before checking it. It then clicks an item and reads the intent the screen started from the
 * shadow activity. StartTest.show is called on the window before clicks and screenshots, and
 * StartTest.waitFor repeats a condition until the asynchronous load has filled the view.
 */
package com.belsaro.dinyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.talrator.channel.R;
import com.talrator.channel.activity.ComicActivity;
import com.talrator.channel.activity.ContentListActivity;
import com.talrator.channel.activity.ImageSActivity;
import com.talrator.channel.activity.WaimaiActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/** The content portals (comics, 韩漫 list, photo wall, takeout) load from the server and open what is tapped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentPortalJobTest {

    @Before
    public void backend() throws Exception {
        // Runs before every test, so each screen's requests find the local server whose data the
        // assertions expect.
        BackendServer.start();
    }

    @Test
    public void comicTabsListAndATapOpensTheComicAndRemembersIt() throws Exception {
        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class).setup().get();
        TabLayout tabs = comic.findViewById(R.id.tb_title);
        // The tabs arrive after an asynchronous load, so the test waits for both of them before it
        // reads the first title.
        StartTest.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("热门", tabs.getTabAt(0).getText().toString());
        RecyclerView list = comic.findViewById(R.id.rv_list);
        StartTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);  // header + 漫画一
        StartTest.show("comic", comic.getWindow().getDecorView());
        // Position 0 is the header row, so child 1 is the first comic; clicking it should fire
        // ACTION_VIEW for the comic's image.
        list.getChildAt(1).performClick();
        Intent view = shadowOf(comic).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://cdn.example/comic/1.png", view.getDataString());
        // contains is used because the "names" preference may already hold other titles before
        // this one.
        assertTrue(SPUtils.getParam("names", "").toString().contains("漫画一"));
    }

    @Test
    public void koreanComicListFillsTheBannerAndATapOpensItsPage() throws Exception {
        ContentListActivity content = Robolectric.buildActivity(ContentListActivity.class).setup().get();
        Banner banner = content.findViewById(R.id.banner);
        StartTest.waitFor(() -> banner.getAdapter() != null);
        // The server's list is expected to give two banner entries.
        assertEquals(2, banner.getRealCount());
        StartTest.show("content-list", content.getWindow().getDecorView());
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, so the first page is
        // clicked through that RecyclerView.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.getChildAt(0).performClick();
        Intent open = shadowOf(content).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("url").startsWith("http://cdn.example/cover/"));

        EditText search = content.findViewById(R.id.edt_search);
        search.setText("漫画二");
        // Delivering IME_ACTION_SEARCH acts as the keyboard's search key; the filtered reload is
        // asynchronous, hence the wait below.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartTest.waitFor(() -> banner.getRealCount() == 1);  // only the title asked for
    }

    @Test
    public void photoWallShowsTheShopPicturesAndATapOpensTheLink() throws Exception {
        ImageSActivity photos = Robolectric.buildActivity(ImageSActivity.class).setup().get();
        RecyclerView list = photos.findViewById(R.id.rv_list);
        StartTest.waitFor(() -> list.getAdapter() != null);
        // The shop list from the server holds exactly one picture.
        assertEquals(1, list.getAdapter().getItemCount());
        StartTest.show("photo-wall", photos.getWindow().getDecorView());
        list.getChildAt(0).performClick();
        assertEquals("http://cdn.example/shop/1.png", shadowOf(photos).getNextStartedActivity().getDataString());
    }

    @Test
    public void takeoutSearchesCouponsWithTheServersEngine() throws Exception {
        StartTest.start();  // the start-up config (newAdData, search template) the takeout page reads
        WaimaiActivity takeout = Robolectric.buildActivity(WaimaiActivity.class).setup().get();
        StartTest.show("takeout", takeout.getWindow().getDecorView());
        // The button opens WebActivity with a search URL built from the server's template, so the
        // exact string checks that the template was filled with the coupon keyword.
        takeout.findViewById(R.id.btn_meitaun).performClick();
        Intent open = shadowOf(takeout).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://m.baidu.com/from=1011863j/s?word=美团优惠券", open.getStringExtra("url"));
    }
}
