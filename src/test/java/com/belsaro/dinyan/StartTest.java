/*
 * Robolectric tests that drive the app from its launcher activity to the main screen, then check
 * the tab count, the stored pages and the tab and menu dialogs. start() gets the launch intent
 * from the package manager and builds that activity. It taps agree on the privacy dialog when one
 * is showing, polls with waitForStartedActivities for the activity the app opens next, and builds
 * that one too. Each step goes through show(), which lays the view out at 720x1280, writes a PNG
 * and prints the visible texts. The static helpers (start, waitFor, blackBack, show) are called
 * from other test classes, and the static field started keeps the intents from the latest start().
 */
package com.belsaro.dinyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaro.dinyan.activity.MainActivity;
import com.belsaro.dinyan.data.PageData;
import com.belsaro.dinyan.dialog.MyDialog;
import com.belsaro.dinyan.dialog.WebPageDialog;
import com.belsaro.dinyan.fragment.HomeFragment;
import com.belsaro.dinyan.fragment.WebFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.BackendServer;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start: the launcher (found through the manifest) to the main screen. start() prints what each screen
 * shows and writes target/screenshots/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** No backend: the start-up config fetch fails, and the start still reaches the main screen. */
    @Before
    public void noBackend() {
        // Runs before every test in this class only, so the start-up config request has no server
        // to answer it here.
        BackendServer.stop();
    }

    @Test
    public void launcherReachesMainScreenWithOneHomeTab() throws Exception {
        // start() returns whatever activity the app opened after the welcome screen, so the
        // instanceof check is what proves it was the main screen.
        Activity main = start();
        assertTrue(main instanceof MainActivity);
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_page_size)).getText().toString());
        // With no stored page position, the content container holds the home fragment.
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof HomeFragment);
        // A first start stores exactly one PageData row, the "主页" home tab, and the tab counter
        // shows 1 to match.
        assertEquals(1, LitePal.findAll(PageData.class).size());
        assertEquals("主页", LitePal.findAll(PageData.class).get(0).getTitle());
    }

    @Test
    public void refusingThePrivacyTermsLeavesBeforeAnyScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built directly rather than through start(), so the privacy dialog is left open for this
        // test to refuse; setup() runs create, start and resume.
        Activity welcome = Robolectric.buildActivity(com.belsaro.dinyan.activity.WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        // Idling runs any work the click posted, such as finishing the activity, before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
        // Null from getNextStartedActivity means no activity was started at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void storedPagePositionReopensThatWebTab() throws Exception {
        // LitePal needs initializing before save() can reach the database, and the rows must exist
        // before start() so the app finds them.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        new PageData(R.mipmap.icon_home_page_bg, "主页", "").save();
        new PageData(R.mipmap.icon_home_page_bg, "example", "http://www.example/page").save();
        // Position 1 is the second saved row (index 0 is the home page), so the main screen
        // reopens the web tab and counts two tabs.
        TKLApplication.getInstance().setPagePosition(1);
        MainActivity main = (MainActivity) start();
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_page_size)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof WebFragment);
    }

    @Test
    public void mainScreenAddsATabFromTheTabDialogAndOpensTheMenu() throws Exception {
        MainActivity main = (MainActivity) start();
        // ll_show_page opens the tab dialog; getLatestDialog returns the newest dialog created,
        // which must be that WebPageDialog.
        main.findViewById(R.id.ll_show_page).performClick();
        Dialog tabs = ShadowDialog.getLatestDialog();
        assertTrue(tabs instanceof WebPageDialog && tabs.isShowing());
        show("tabs", tabs.getWindow().getDecorView());
        // img_web_page_2 adds a tab; after idling there are two tabs and two rows, and the stored
        // position 1 shows the new tab is the selected one.
        tabs.findViewById(R.id.img_web_page_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_page_size)).getText().toString());
        assertEquals(2, LitePal.findAll(PageData.class).size());
        assertEquals(1, TKLApplication.getInstance().getPagePosition());

        // ll_my opens the menu; the idle lets the dialog show before it is fetched.
        main.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof MyDialog && menu.isShowing());
        show("menu", menu.getWindow().getDecorView());
    }

    /** Starts the launcher activity, agrees to the privacy dialog and follows the app to the next screen. */
    static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity from the manifest, so the
        // test follows the manifest rather than naming a class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        // The class is loaded by name and narrowed with asSubclass, so a non-Activity entry fails
        // with ClassCastException; passing the intent lets the activity read it through
        // getIntent().
        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show("welcome", welcome.getWindow().getDecorView());
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Both a missing dialog and one not showing are allowed, so start() also works when no
        // privacy dialog appears.
        if (privacy != null && privacy.isShowing()) {
            show("privacy", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.tv_agree).performClick();
        }
        // Only the first, oldest intent is followed; the rest stay in started.
        started = waitForStartedActivities(app);
        Intent next = started.get(0);
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Idling after setup runs posted work such as fragment transactions before the screenshot
        // and the callers' checks.
        shadowOf(Looper.getMainLooper()).idle();
        show("main", main.getWindow().getDecorView());
        return main;
    }

    /** Activities the start opened, in the order it opened them. */
    static List<Intent> started;

    /** Runs the main looper until the app starts other activities (network answers arrive on other threads). */
    static List<Intent> waitForStartedActivities(Application app) throws InterruptedException {
        // 600 rounds with a 50 ms sleep give roughly 30 seconds of sleeping before the
        // AssertionError.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> intents = new ArrayList<>();
            // Robolectric hands started activities back newest first
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Inserting each at index 0 reverses the drained order: B then A drained gives [A,
                // B].
                intents.add(0, next);
            }
            // Returns in the first round where anything was started; activities started later are
            // not collected.
            if (!intents.isEmpty()) {
                return intents;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    /** Idles the main looper until the condition holds (network answers arrive on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Same budget as waitForStartedActivities: up to 600 idles with 50 ms sleeps in between.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so results that other threads posted to
            // the main looper are applied before it is read.
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // The latest toast, or null if none, is shown in the failure because it is often the only
        // sign of what the app reported.
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Whether the screen's back button shows the black back arrow. */
    static boolean blackBack(Activity screen) {
        // Assumes img_back holds a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_back)).getDrawable()).getBitmap();
        // Bitmap.sameAs compares size, config and every pixel, so a scaled or tinted arrow would
        // not match.
        return shown.sameAs(((BitmapDrawable) screen.getDrawable(R.mipmap.img_back_black_bg)).getBitmap());
    }

    /** Prints the texts a screen shows and writes it as a PNG. */
    static void show(String name, View root) throws Exception {
        int w = 720, h = 1280;
        // EXACTLY specs force the root to 720x1280 whatever its own layout parameters ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        // Layout must follow measure so children have positions before draw; without it the image
        // would be empty.
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode this draws real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        // The folder is relative to the working directory; an existing file of the same name is
        // overwritten.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // Prints e.g. "[tabs] |a|b -> target/screenshots/tabs.png", texts in depth-first order.
        System.out.println("[" + name + "] " + texts + " -> " + out);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden texts are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; EditText and Button are TextViews, so their contents are
        // collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
