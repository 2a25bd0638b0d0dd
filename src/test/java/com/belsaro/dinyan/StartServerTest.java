/*
 * Starts the local backend, reads the same data.json file it serves, and checks that the start
 * flow copies its values into the application singletons. newAdData and browserSearchUrl go into
 * CApplication, and browserUrl goes into TKLApplication. It also checks that the launch opens the
 * splash activity after the main screen.
 */
package com.belsaro.dinyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belsaro.dinyan.activity.MainActivity;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.activity.SplashAdShowActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.BackendServer;

/**
 * The start with the replacement backend (stubs/server) running: the launcher fetches its start-up config over
 * https and the main screen its search URL template, both from stubs/server/data.json. Also the README's start
 * command (with StartTest's printing and screenshots).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartServerTest {

    @Test
    public void startGetsConfigAndSearchTemplateFromServer() throws Exception {
        BackendServer.start();
        // The expected values come from the file the server serves, so editing data.json keeps
        // this test in step with it.
        JsonObject data = JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        String template = data.get("browserUrl").getAsString();

        Activity main = StartTest.start();

        assertTrue(main instanceof MainActivity);
        // This is set only when the launcher's config fetch succeeded.
        assertNotNull(CApplication.getInstance().newAdData);
        assertEquals(data.getAsJsonObject("startConfig").get("browserSearchUrl").getAsString(),
                CApplication.getInstance().browserSearchUrl);
        // browserUrl arrives after the main screen is built, so the test polls for it.
        StartTest.waitFor(() -> TKLApplication.getInstance().browserUrl != null);
        // SearchJobTest replaces this placeholder with the encoded search term.
        assertTrue(template.contains("{搜索词}"));
        assertEquals(template, TKLApplication.getInstance().browserUrl);
        // the config names a cold-start splash placement, so the splash screen opens over the main screen
        Intent splash = StartTest.started.get(1);
        assertEquals(SplashAdShowActivity.class.getName(), splash.getComponent().getClassName());
        // A "times" extra of 1 is what the splash activity receives on this start.
        assertEquals(1, splash.getIntExtra("times", 0));
    }
}
