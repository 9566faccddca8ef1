/*
 * Application subclass that sets up the Audience Network SDK when the process starts, creates one
 * shared interstitial for the placement id in AppConfig, and starts loading it. attachBaseContext
 * installs MultiDex before anything else runs.
 */
package com.belnebex.cricworld;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.belnebex.cricworld.api.AppConfig;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

public class App extends Application {

    public static InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        interstitialAd = new InterstitialAd(this, AppConfig.FB_INTERSTITIAL_PLACEMENT_ID);
        loadInterstitialAd();
    }

    /**
     * A static entry point so other screens can request a fresh ad. It relies on onCreate having
     * assigned interstitialAd first; before that it throws NullPointerException.
     */
    public static void loadInterstitialAd(){
        interstitialAd.loadAd();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
