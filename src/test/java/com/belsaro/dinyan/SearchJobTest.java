/*
 * Runs the search flow against the local BackendServer. The main screen waits for the URL template
 * the server provides, then opens SearchActivity, which loads the hot words. The typed term comes
 * back as a result URL that MainActivity loads in its current web tab. The activity result is
 * passed back to MainActivity by hand, because Robolectric only records started activities.
 */
package com.belsaro.dinyan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belsaro.dinyan.activity.MainActivity;
import com.belsaro.dinyan.activity.SearchActivity;
import com.belsaro.dinyan.fragment.WebFragment;
import com.belsaro.dinyan.model.SearchHistroy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/** Search from the home page with the server's engine template, the result opens in the tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobTest {

    @Test
    public void searchFromHomeOpensTheResultInTheTabAndKeepsTheHistory() throws Exception {
        BackendServer.start();
        MainActivity main = (MainActivity) StartTest.start();
        // browserUrl is filled in by a network answer on another thread, so the test polls for it
        // instead of reading it at once.
        StartTest.waitFor(() -> TKLApplication.getInstance().browserUrl != null);
        String template = TKLApplication.getInstance().browserUrl;

        main.findViewById(R.id.tv_search).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        // SearchActivity is built from the very intent main recorded, so it sees the extras main
        // put there.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        RecyclerView hot = search.findViewById(R.id.rv_list1);
        StartTest.waitFor(() -> hot.getAdapter() != null);
        assertEquals(8, hot.getAdapter().getItemCount());  // the server's hot words
        StartTest.show("search", search.getWindow().getDecorView());

        ((EditText) search.findViewById(R.id.edt_search)).setText("天气 & 雨");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        // the term goes into the query encoded, so " & " stays part of it
        assertEquals(template.replace("{搜索词}", "%E5%A4%A9%E6%B0%94%20%26%20%E9%9B%A8"), result.getStringExtra("url"));
        // The history is stored through LitePal; get(0) expects this search to be the first or
        // only record.
        assertEquals("天气 & 雨", LitePal.findAll(SearchHistroy.class).get(0).getContent());

        // This hands the search screen's result to main as if the search activity had returned it.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        WebFragment web = (WebFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The WebFragment's WebView must have loaded exactly the URL that came back.
        assertEquals(result.getStringExtra("url"), shadowOf(web.webView).getLastLoadedUrl());
    }
}
