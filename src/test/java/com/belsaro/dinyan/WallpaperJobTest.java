/*
 * Drives the wallpaper screen end to end under Robolectric, against the backend that
 * BackendServer.start launches, and checks where a chosen picture ends up: the "wallpaper"
 * preference and the server's picture list. Each test starts the backend and the main screen,
 * clicks through to the wallpaper screen and builds it with open, then switches pager pages with
 * page and feeds the picture picker's result back through the shadow activity. The helpers below
 * are package-visible statics. clickRow lays the screen out first because a RecyclerView has no
 * child rows until it is measured and laid out.
 */
package com.belsaro.dinyan;

import static com.belsaro.dinyan.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belsaro.dinyan.activity.MainActivity;
import com.belsaro.dinyan.activity.WallpaperMainActivity;
import com.belsaro.dinyan.fragment.MineFragment;
import com.calbevik.common.CApplication;
import com.calbevik.common.util.SPUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import server.BackendServer;

/** Wallpapers from the server and the user's own picture become the home background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperJobTest {

    @Test
    public void recommendedAndUploadedWallpapersAreSavedListedAndShownAtHome() throws Exception {
        // Started before the app so that the list requests and uploads below reach it;
        // BackendServer.store() is read later to check what the app sent.
        BackendServer.start();
        MainActivity main = (MainActivity) StartTest.start();
        main.findViewById(R.id.ll_to_wallpaper).performClick();
        // Robolectric only records the start that the click asked for, so open builds that
        // activity from the recorded intent.
        WallpaperMainActivity wall = (WallpaperMainActivity) open(main);
        StartTest.show("wallpaper-mine", wall.getWindow().getDecorView());

        // 推荐: the server's pictures of type 20; a tap (rewarded ads off) saves the picture as the wallpaper
        wall.findViewById(R.id.ll_recommend).performClick();
        // Index 1 is the recommended page; page waits for the pager to switch before it reads that
        // page's fragment.
        RecyclerView recommended = page(wall, 1);
        // The list loads asynchronously and the adapter appears only after that, so the test polls
        // for it.
        waitFor(() -> recommended.getAdapter() != null);
        // Four pictures are expected from the server's type-20 data.
        assertEquals(4, recommended.getAdapter().getItemCount());
        StartTest.show("wallpaper-recommended", wall.getWindow().getDecorView());
        // Child 1 is the second row, whose picture URL is the .../20/2.png checked below.
        recommended.getChildAt(1).performClick();
        // The tap saves asynchronously, so poll until the preference has a value before comparing
        // it.
        waitFor(() -> !SPUtils.getParam("wallpaper", "").toString().isEmpty());
        String chosen = "http://cdn.example/wallpaper/20/2.png";
        assertEquals(chosen, SPUtils.getParam("wallpaper", ""));
        // The choice is also recorded on the server under the key "0", the same list that later
        // holds the upload.
        assertTrue(BackendServer.store().pictures("0").contains(chosen));

        // 上传: after the interstitial (a placement the server may configure) the gallery opens; the picked file is
        // uploaded and saved as "my picture", and 我的 lists it after the default entry
        CApplication.getInstance().newAdData.setCp2("interstitial_1");
        // Granted up front so the picker opens without a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);   // the picker's 800 ms guard spans tests
        wall.findViewById(R.id.ll_check_photo).performClick();
        // Polled rather than read once, because with a placement set the gallery is started after
        // the interstitial, not during the click.
        Intent gallery = startedForResult(wall);
        LocalMedia media = new LocalMedia();
        media.setPath(picture("mine.png"));
        // PictureSelector.putIntentResult packs the list the way the picker returns it;
        // receiveResult hands it to the activity's onActivityResult with RESULT_OK.
        shadowOf(wall).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Size 2 means the recommended choice plus the upload; the upload was added second, so it
        // is at index 1.
        waitFor(() -> BackendServer.store().pictures("0").size() == 2);
        String uploaded = BackendServer.store().pictures("0").get(1);
        assertTrue(uploaded, uploaded.startsWith("http://cdn.example/upload/"));
        wall.findViewById(R.id.ll_my).performClick();
        RecyclerView mine = page(wall, 0);
        // Three rows are the default entry plus the two pictures on the server, which puts the
        // upload at child 2.
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 3);
        // Idle so the adapter's rows are bound before a child is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        mine.getChildAt(2).performClick();
        // Checked without waiting, so choosing from 我的 stores the URL during the click itself.
        assertEquals(uploaded, SPUtils.getParam("wallpaper", ""));
        StartTest.show("wallpaper-mine-uploaded", wall.getWindow().getDecorView());
    }

    @Test
    public void uploadOpensTheGalleryWhenNoInterstitialIsShown() throws Exception {
        BackendServer.start();
        MainActivity main = (MainActivity) StartTest.start();
        CApplication.getInstance().newAdData.setCp2("");   // no interstitial placement
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        main.findViewById(R.id.ll_to_wallpaper).performClick();
        WallpaperMainActivity wall = (WallpaperMainActivity) open(main);
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        wall.findViewById(R.id.ll_check_photo).performClick();
        // With no placement the gallery starts during the click, so a single read without polling
        // finds it.
        Intent gallery = shadowOf(wall).getNextStartedActivity();
        assertNotNull(gallery);
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
    }

    /** The RecyclerView of the pager's page at index, once it is laid out. */
    static RecyclerView page(WallpaperMainActivity wall, int index) throws Exception {
        ViewPager pager = wall.findViewById(R.id.vp_content);
        // The click that switches pages may take effect later; reading the fragment before then
        // would give the wrong page.
        waitFor(() -> pager.getCurrentItem() == index);
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>, so the page is found without the adapter; if the page was never created
        // the lookup gives null and getView throws.
        return wall.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + index)
                .getView().findViewById(R.id.rv_list);
    }

    /** Builds the activity the given one started last. */
    static Activity open(Activity from) {
        // Pops the oldest started intent not yet taken; if nothing was started it is null and the
        // next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // Loading the class by name lets any activity be opened; setup runs create, start,
            // post-create, resume and visible in order.
            Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Idle so work the new screen posted during setup has run before the caller reads its
            // views.
            shadowOf(Looper.getMainLooper()).idle();
            return a;
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    /** The intent the activity starts for a result (after an ad, or right away). */
    static Intent startedForResult(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the entry it found, since it cannot assign a
        // local.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return started[0].intent;
    }

    /** Main screen → 我的 (menu dialog, "显示我的"). */
    static MineFragment mine(MainActivity main) {
        main.findViewById(R.id.ll_my).performClick();
        // Each idle lets the previous click take effect, first the menu dialog appearing, then the
        // fragment transaction committing, before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_show_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails if any other fragment sits in fl_content.
        return (MineFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** Clicks the row of a list that shows the text. */
    static void clickRow(RecyclerView list, String text) {
        layout(list);
        // Only rows laid out within the 1280-pixel height are children, so a row further down is
        // not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No visible row had the exact text.
        throw new AssertionError("no row " + text);
    }

    /** Idles and lays out the screen of the view at 720x1280, so that lists have their rows. */
    static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        // EXACTLY specs force the root to 720x1280 whatever its layout params say, so lists get
        // the same rows on every run.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static boolean has(View view, String text) {
        // Matches the whole text exactly; a TextView whose text merely contains it does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first through every descendant, returning at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A picture file as the gallery would hand it over. */
    static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A small single-colour picture; nothing in these tests checks its size or colour.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect; a file of the same name from an
            // earlier call is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Idles the main looper until the condition holds (answers arrive from other threads). */}
