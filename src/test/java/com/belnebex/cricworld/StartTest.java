/*
 * Robolectric tests of the splash screen's start. Each call to splashOpens launches a new splash
 * and waits for the screen it hands over to, so one test can change what FeedServer answers for
 * the ad config address between launches and check that every outcome still reaches MainActivity.
 * After each launch the checks read the ad unit ids the splash left in AppConfig's static fields
 * and the "cric" preferences.
 */
package com.belnebex.cricworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.belnebex.cricworld.api.AppConfig;
import com.belnebex.cricworld.standin.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Address the splash fetches its ad unit ids from; the second test makes FeedServer.serve
     * answer it with a chosen body.
     */
    static final String AD_CONFIG = "https://ads-config.example/API/cricads.php";

    /** Launches the splash, waits until it opens the next screen and answers that screen's class. */
    static String splashOpens() {
        SplashActivity splash = Host.launch(SplashActivity.class);
        // The splash opens the next screen only after its own work finishes, so this polls with
        // peek, which leaves the started intent queued for the get below.
        Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashTakesAdUnitIdsAndOpensMain() {
        Host.prepare();
        Context app = RuntimeEnvironment.getApplication();
        // a chat head mark left from the last run is wiped on start
        app.getSharedPreferences("cric", Context.MODE_PRIVATE).edit().putString("5001", "5001").commit();
        assertEquals(MainActivity.class.getName(), splashOpens());
        // No document is served in this test, so these expected ids rest on what Host.prepare
        // arranges for the ad config address.
        assertEquals("standin-native", AppConfig.NATIVE_AD_UNIT_ID);
        assertEquals("standin-banner-1", AppConfig.BANNER_AD_UNIT_ID);
        assertEquals("standin-banner-2", AppConfig.BANNER_AD_UNIT_ID_2);
        assertEquals("standin-banner-3", AppConfig.BANNER_AD_UNIT_ID_3);
        assertEquals("standin-banner-4", AppConfig.BANNER_AD_UNIT_ID_4);
        assertEquals("standin-interstitial", AppConfig.INTERSTITIAL_AD_UNIT_ID);
        assertFalse(app.getSharedPreferences("cric", Context.MODE_PRIVATE).contains("5001"));
    }

    @Test
    public void failedOrPartialAdConfigStillOpensMain() {
        Host.prepare();
        // Known old values let the test tell which fields the partial document overwrote.
        AppConfig.NATIVE_AD_UNIT_ID = "old-native";
        AppConfig.BANNER_AD_UNIT_ID = "old-banner";
        // a document without some keys takes those before the first missing one
        FeedServer.serve(AD_CONFIG, "{\"data\": {\"admob_native\": \"new-native\"}}");
        assertEquals(MainActivity.class.getName(), splashOpens());
        assertEquals("new-native", AppConfig.NATIVE_AD_UNIT_ID);
        assertEquals("old-banner", AppConfig.BANNER_AD_UNIT_ID);

        // An unparsable body, a null body and a stopped server each make the load fail, and each
        // launch must still reach MainActivity.
        FeedServer.serve(AD_CONFIG, "not json");
        assertEquals(MainActivity.class.getName(), splashOpens());

        FeedServer.serve(AD_CONFIG, null);
        assertEquals(MainActivity.class.getName(), splashOpens());

        FeedServer.stop();
        assertEquals(MainActivity.class.getName(), splashOpens());
        // The banner id is still the old one after all three failed loads, so a failed load leaves
        // the earlier ids in place.
        assertEquals("old-banner", AppConfig.BANNER_AD_UNIT_ID);
    }
}
