/*
 * Holds app-wide values: match format codes, match-status strings, the current match id and state,
 * a refresh interval and ad unit ids, plus a connectivity check. Every field is public static and
 * non-final, so any code can read or reassign it while the app runs.
 */
package com.belnebex.cricworld.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppConfig {

    /**
     * The format codes are plain ints 1, 2 and 3; code that compares formats should read these
     * fields and not repeat the numbers.
     */
    public static int FORMAT_TEST = 1;
    public static int FORMAT_ODI = 2;
    public static int FORMAT_T20 = 3;

    public static String STATUS_BAD_LIGHT = "badlight";
    public static String STATUS_ABANDON = "abandon";
    public static String STATUS_LUNCH = "LUNCH";
    public static String STATUS_TEA = "tea";
    public static String STATUS_RAIN = "rain";
    public static String STATUS_STUMPS = "stump";
    public static String STATUS_IN_PROGRESS = "inprogress";
    public static String STATUS_INNINGS_BREAK = "innings break";
    public static String STATUS_COMPLETE = "complete";
    public static String STATUS_PREVIEW = "preview";
    public static String STATUS_UPCOMING = "upcomming";
    /**
     * Both current-match fields start empty and stay empty until some code assigns them; because
     * they are static, every screen reads the same value.
     */
    public static String CURRENT_MATCH_ID = "";
    public static String CURRENT_MATCH_STATE = "";
    public static String FB_INTERSTITIAL_PLACEMENT_ID = "";

    /**
     * 15 * 1000 = 15000 milliseconds, which is 15 seconds.
     */
    public static long REFRESH_INTERVAL_MS = 15 * 1000;

    // ADS
    public static String NATIVE_AD_UNIT_ID = "YOUR_AD_UNIT_ID_1";
    public static String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    public static String BANNER_AD_UNIT_ID = "YOUR_AD_UNIT_ID_3";
    public static String BANNER_AD_UNIT_ID_2 = "YOUR_AD_UNIT_ID_4";
    public static String BANNER_AD_UNIT_ID_3 = "YOUR_AD_UNIT_ID_5";
    public static String BANNER_AD_UNIT_ID_4 = "YOUR_AD_UNIT_ID_6";


    /**
     * method to check if internet available
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // turns that into false; a network that exists but is not yet connected also gives false
        // through isConnected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
