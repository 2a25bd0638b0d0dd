/*
 * Robolectric tests for a web tab reopened from a stored page position. They cover file downloads
 * started through the WebView's download listener, the download list that opens and deletes them,
 * and video links the tab finds in loaded pages, which open VideoActivity and then FullActivity.
 * openTab saves two PageData rows and position 1 before StartTest.start(), so the main screen
 * lands on a WebFragment; the tests then call its webView's DownloadListener and WebChromeClient
 * directly instead of loading real pages. serve() runs a JDK HttpServer on a free localhost port
 * and records each requested path in a list that waitFor polls, so a test knows when the tab or a
 * player fetched something. The @After hook stops that server through the site field, and tests
 * that need the start-up config start BackendServer first.
 */
package com.belsaro.dinyan;

import static com.belsaro.dinyan.BookmarkJobTest.clickRow;
import static com.belsaro.dinyan.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belsaro.dinyan.activity.DownloadActivity;
import com.belsaro.dinyan.activity.FullActivity;
import com.belsaro.dinyan.activity.MainActivity;
import com.belsaro.dinyan.activity.VideoActivity;
import com.belsaro.dinyan.data.DownloadData;
import com.belsaro.dinyan.data.PageData;
import com.belsaro.dinyan.data.VideoData;
import com.belsaro.dinyan.fragment.WebFragment;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

/** Downloads from a web page and videos found in a web page, from a tab the app reopens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageJobTest {

    /**
     * Set by serve(); stays null in tests that serve nothing.
     */
    private HttpServer site;

    @After
    public void stopSite() {
        // The download tests never call serve(), so site may be null here.
        if (site != null) {
            // stop(0) closes the server without waiting for open exchanges to finish.
            site.stop(0);
        }
    }

    /** Serves pages (by path; "none" for any other) on localhost, noting each path asked; returns the site's root. */
    private String serve(Map<String, String> pages, List<String> asked) throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 asks for the system default.
        site = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        // The root context "/" receives every path.
        site.createContext("/", exchange -> {
            // getPath leaves out the query, so "/play.html?from=..." is served as "/play.html";
            // unknown paths get the body "none" with status 200.
            byte[] page = pages.getOrDefault(exchange.getRequestURI().getPath(), "none").getBytes(StandardCharsets.UTF_8);
            // The body is encoded first so its exact length can be sent as a fixed Content-Length.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            // The path is recorded only after the exchange closes, so a path seen in asked means
            // its answer was already sent.
            asked.add(exchange.getRequestURI().getPath());
        });
        site.start();
        return "http://localhost:" + site.getAddress().getPort();
    }

    /** Waits until the tab opens the video screen; returns what it was started with. */
    private static Intent videoScreen() throws Exception {
        // A list holds the result because the lambda cannot assign to a local variable.
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            // Each poll takes one started intent off the queue; intents for other activities are
            // dropped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(VideoActivity.class.getName())) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        // The first VideoActivity intent seen is returned.
        return started.get(0);
    }

    /** The main screen on a web tab showing url. */
    private static WebFragment openTab(String url) throws Exception {
        // Same set-up as StartTest's stored-position case: position 1 is the second row, so the
        // main screen opens a web tab on url.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        new PageData(R.mipmap.icon_home_page_bg, "主页", "").save();
        new PageData(R.mipmap.icon_home_page_bg, "page", url).save();
        TKLApplication.getInstance().setPagePosition(1);
        MainActivity main = (MainActivity) StartTest.start();
        // The cast fails if the container holds any fragment other than a WebFragment.
        return (WebFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void fileLinkDownloadsIntoTheListWhichOpensAndDeletesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as on a device, the public folders lie in the external storage that FileProvider's external-path names
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The tab's address is only stored; the download is started by calling the listener
        // directly.
        WebFragment web = openTab("http://cdn.example/files/");
        MainActivity main = (MainActivity) web.getActivity();
        String fileUrl = "http://cdn.example/files/report.pdf";

        // without the storage permission the download only asks for it (request 1) and is not retried
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Arguments are url, user agent, content disposition, MIME type and content length.
        shadowOf(web.webView).getDownloadListener().onDownloadStart(fileUrl, "", "", "application/pdf", 1024);
        // The last permission request carries request code 1, and no row was stored.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(LitePal.findAll(DownloadData.class).isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Same call with the permission granted, which now stores a row and queues a request.
        shadowOf(web.webView).getDownloadListener().onDownloadStart(fileUrl, "", "", "application/pdf", 1024);
        DownloadData row = LitePal.findAll(DownloadData.class).get(0);
        // The stored path is relative to the public Download folder: the package name as a folder,
        // then the last URL segment.
        assertEquals("com.belsaro.dinyan/report.pdf", row.getFilePath());
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow download manager returns the request queued under this id, which shows the
        // row keeps the id from the enqueue.
        DownloadManager.Request request = shadowOf(manager).getRequest(row.getDownloadId());
        assertEquals(fileUrl, shadowOf(request).getUri().toString());

        // the download manager finishes: the file is in Download/, the completion broadcast marks the row
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                row.getFilePath());
        // The package folder is made and a few bytes with a PDF header written, so there is a file
        // to open and later delete.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "%PDF-1.4".getBytes(StandardCharsets.US_ASCII));
        // With the request marked successful, a query on its id reports success when the broadcast
        // handler checks it.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, row.getDownloadId()));
        // Idling delivers the broadcast to the registered receiver before the row is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, LitePal.findAll(DownloadData.class).get(0).getDownloadStatus());

        // 菜单 "下载" → the list; tapping the pdf hands it to a viewer
        BookmarkJobTest.menu(main, 5);
        // Robolectric only records started activities, so the list screen is built here from the
        // recorded intent.
        Intent toList = shadowOf(main).getNextStartedActivity();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, toList).setup().get();
        // The download list's back button must show the black arrow.
        assertTrue(StartTest.blackBack(downloads));
        RecyclerView list = downloads.findViewById(R.id.rv_list);
        clickRow(list, 0);
        assertEquals("report.pdf", ((TextView) list.getChildAt(0).findViewById(R.id.tv_file_name)).getText().toString());
        StartTest.show("downloads", downloads.getWindow().getDecorView());
        // The tap on the row started ACTION_VIEW with the file's MIME type and a URI ending in the
        // file name.
        Intent view = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().toString().endsWith("/report.pdf"));

        // 管理 → select → 完成 → confirm: file and row are gone
        TextView manage = downloads.findViewById(R.id.tv_right);
        // First tap enters manage mode, the row tap selects, and the second tap asks for
        // confirmation.
        manage.performClick();
        clickRow(list, 0);
        manage.performClick();
        // tv_dialog_enter confirms; idling lets the file and row removal and the list update run.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertTrue(LitePal.findAll(DownloadData.class).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        // After the deletion the right-hand label returns to "管理", so manage mode has ended.
        assertEquals("管理", manage.getText().toString());
    }

    @Test
    public void videoLinksInALoadedPageOpenThePlayerAndFullScreen() throws Exception {
        // Copy-on-write because the server thread appends while the test thread reads.
        List<String> asked = new CopyOnWriteArrayList<>();
        // The page holds ep1 in a video tag, a poster image, and ep2 in a script with escaped
        // slashes; exactly two video URLs are expected, so the image is not counted.
        String pageUrl = serve(Map.of("/play.html", "<html><body><video src=\"https://cdn.example/hls/ep1.m3u8\"></video><img src=\"https://cdn.example/poster.jpg\">"
                + "<script>var list={\"url\":\"https:\\/\\/cdn.example\\/hls\\/ep2.m3u8\"};</script></body></html>"), asked) + "/play.html";
        // The backend serves the start-up config that holds the list of sites not to scan.
        BackendServer.start();
        // The from parameter names a site on that list; the server ignores query strings, so only
        // the tab's check treats this load differently.
        WebFragment web = openTab(pageUrl + "?from=m.baidu.com");
        WebView webView = web.webView;

        // a page of a site on the start-up config's list is not scanned
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(Looper.getMainLooper()).idle();
        // No request reached the site, and the video button stays hidden.
        assertTrue(asked.isEmpty());
        assertEquals(View.GONE, web.getView().findViewById(R.id.tv_video).getVisibility());

        // any other page is fetched again when it has loaded; its .m3u8 links open the video screen
        webView.loadUrl(pageUrl);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        // Waits for the VideoActivity intent started from the second fetch.
        Intent toVideo = videoScreen();
        assertEquals(View.VISIBLE, web.getView().findViewById(R.id.tv_video).getVisibility());
        VideoData found = (VideoData) toVideo.getSerializableExtra("data");
        // ep1 and the unescaped ep2 make the 2 URLs.
        assertEquals(2, found.getVideoUrls().size());
        assertTrue(found.getVideoUrls().contains("https://cdn.example/hls/ep2.m3u8"));

        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, toVideo).setup().get();
        // The array follows getVideoUrls' order, whose first entry starts playing at once.
        String[] urls = found.getVideoUrls().toArray(new String[0]);
        StyledPlayerView player = video.findViewById(R.id.video_view);
        assertEquals(urls[0], player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayer().getPlayWhenReady());
        RecyclerView list = video.findViewById(R.id.rv_list);
        // Tapping row 1 switches the player to urls[1], and that row's path text takes the colour
        // 0xFF5858FF.
        clickRow(list, 1);
        StartTest.show("video", video.getWindow().getDecorView());
        assertEquals(urls[1], player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(0xFF5858FF, ((TextView) list.getChildAt(1).findViewById(R.id.tv_path)).getCurrentTextColor());

        // ll_full hands the clip playing now to the full screen through the "url" extra.
        video.findViewById(R.id.ll_full).performClick();
        Intent toFull = shadowOf(video).getNextStartedActivity();
        assertEquals(urls[1], toFull.getStringExtra("url"));
        FullActivity full = Robolectric.buildActivity(FullActivity.class, toFull).setup().get();
        StyledPlayerView fullPlayer = full.findViewById(R.id.video_view);
        assertEquals(urls[1], fullPlayer.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        StartTest.show("video_full", full.getWindow().getDecorView());
        // Setting up the full screen starts no further activity.
        assertNull(shadowOf(full).getNextStartedActivity());
    }

    @Test
    public void aDownloadFinishingUnderAnotherScreenIsMarkedDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebFragment web = openTab("http://cdn.example/files/");
        MainActivity main = (MainActivity) web.getActivity();
        // Granted up front, so the first call queues the download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(web.webView).getDownloadListener().onDownloadStart("http://cdn.example/files/report.pdf", "", "", "application/pdf", 1024);
        DownloadData row = LitePal.findAll(DownloadData.class).get(0);

        // 菜单 "下载": the list opens over the main screen, which pauses; then the download manager finishes
        BookmarkJobTest.menu(main, 5);
        Intent toList = shadowOf(main).getNextStartedActivity();
        // Robolectric does not pause an activity when another is started, so main is paused by
        // hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        Robolectric.buildActivity(DownloadActivity.class, toList).setup();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        shadowOf(shadowOf(manager).getRequest(row.getDownloadId())).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast arrives while main is paused, and the row is still marked successful
        // afterwards.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, row.getDownloadId()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, LitePal.findAll(DownloadData.class).get(0).getDownloadStatus());
    }

    @Test
    public void aPageWithLinksButNoVideosLeavesTheNextPageOpeningItsVideos() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        // The same link is on both pages, so only play.html has videos.
        String links = "<a href=\"https://www.example/news\">news</a>";
        String root = serve(Map.of("/news.html", links, "/play.html", links
                + "<video src=\"https://cdn.example/hls/ep1.m3u8\"></video><video src=\"https://cdn.example/hls/ep2.m3u8\"></video>"), asked);
        BackendServer.start();
        WebFragment web = openTab(root + "/news.html");
        shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 100);
        // Waits until the tab has fetched the news page after its load finished.
        waitFor(() -> asked.contains("/news.html"));
        Thread.sleep(1000);  // the tab reads the fetched page
        shadowOf(Looper.getMainLooper()).idle();
        // No videos were found, so the video button stays hidden.
        assertEquals(View.GONE, web.getView().findViewById(R.id.tv_video).getVisibility());

        web.webView.loadUrl(root + "/play.html");
        shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 100);
        shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 100);  // 100 twice for one page
        // Both video tags give the 2 URLs.
        assertEquals(2, ((VideoData) videoScreen().getSerializableExtra("data")).getVideoUrls().size());
        // Each of the two progress-100 calls fetches the page, so the site sees "/play.html"
        // twice.
        waitFor(() -> asked.stream().filter("/play.html"::equals).count() == 2);
        Thread.sleep(1000);  // the tab reads the second fetch
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());  // the video screen opens once
    }

    /** The players load again after full screen and after the background: the site sees each clip asked for. */
    @Test
    public void afterFullScreenATappedLinkPlays() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        // An empty map makes every path answer "none", which no player can use as a playlist.
        String root = serve(Map.of(), asked);
        VideoData data = new VideoData();
        // LinkedHashSet keeps ep1 before ep2, so ep1 is the clip that plays first.
        data.setVideoUrls(new LinkedHashSet<>(List.of(root + "/ep1.m3u8", root + "/ep2.m3u8")));
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("data", data)).setup();
        // The first request is the first clip's playlist.
        waitFor(() -> asked.size() == 1);  // the first clip plays
        video.get().findViewById(R.id.ll_full).performClick();
        // The video screen is paused and stopped as it would be under the full screen.
        video.pause().stop();
        ActivityController<FullActivity> full = Robolectric.buildActivity(FullActivity.class,
                shadowOf(video.get()).getNextStartedActivity()).setup();
        // Each new player load is one more request to the site.
        waitFor(() -> asked.size() == 2);
        full.pause().stop().restart().start().resume();  // to the background and back
        waitFor(() -> asked.size() == 3);

        // img_back leaves full screen; the full screen is then destroyed and the video screen
        // comes back.
        full.get().findViewById(R.id.img_back).performClick();
        full.pause().stop().destroy();
        video.restart().start().resume();
        waitFor(() -> asked.size() == 4);  // the selected clip loads again
        StyledPlayerView player = video.get().findViewById(R.id.video_view);
        waitFor(() -> {  // and fails, as the site serves no playlist
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // the player's clock moves on
            return player.getPlayer().getPlayerError() != null;
        });
        // Tapping row 1 after the error must still load ep2, recorded by path without the host.
        clickRow(video.get().findViewById(R.id.rv_list), 1);
        waitFor(() -> asked.contains("/ep2.m3u8"));
    }
}
