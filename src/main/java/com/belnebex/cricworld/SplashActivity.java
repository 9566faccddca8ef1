/*
 * Splash screen that runs full-screen, clears the "cric" preferences, and fetches ad unit ids from
 * a remote JSON endpoint into AppConfig before opening MainActivity. Both the success and error
 * callbacks set the interstitial's unit id, start loading it, open MainActivity and finish the
 * splash, so the app moves on whether or not the fetch works. The interstitial here is the Google
 * ads one, held in a static field and separate from App's Audience Network ad.
 */
package com.belnebex.cricworld;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.belnebex.cricworld.api.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Flags for sticky immersive mode: the content is laid out under the hidden status and
     * navigation bars, and a swipe brings the bars back only temporarily.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    public static InterstitialAd interstitialAd;


    /**
     * Uses whatever unit id was set last. It throws NullPointerException if called before onCreate
     * has assigned interstitialAd.
     */
    public static void loadInterstitialAd(){
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void setFullScreenImmersive() {
        // The immersive sticky flags need API 19, so older devices keep the normal system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    // Hide the system bars again once they become visible
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
                    }

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreenImmersive();
        setContentView(R.layout.activity_splash);
        // interstitialAd is static and replaced on each onCreate, so loadInterstitialAd acts on
        // the latest instance. It holds the application, not this short-lived screen.
        interstitialAd = new InterstitialAd(getApplicationContext());

        // Wipes every value in the "cric" preference file on each splash launch. commit writes
        // synchronously, so the file is already empty when the fetch starts.
        this.preferences = getSharedPreferences("cric", Context.MODE_PRIVATE);
        this.preferencesEditor = this.preferences.edit();
        this.preferencesEditor.clear().commit();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        fetchAdConfig();
    }

    void fetchAdConfig() {
        final String AD_URL = "https://ads-config.example/API/cricads.php";
        // The request runs asynchronously; the splash stays on screen until one of the two
        // callbacks below fires.
        AndroidNetworking.get(AD_URL).build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError error) {

                // On error, INTERSTITIAL_AD_UNIT_ID keeps whatever value it already had.
                interstitialAd.setAdUnitId(AppConfig.INTERSTITIAL_AD_UNIT_ID);
                loadInterstitialAd();
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onResponse(String jsonString) {
                try {
                    // Keys are read in order, and getString throws on a missing key. For example,
                    // if admob_bnr3 is absent, the native, first and second banner ids are
                    // updated, while the third and fourth banner ids and the interstitial id keep
                    // their old values.
                    JSONObject response = new JSONObject(jsonString);
                    JSONObject data = response.getJSONObject("data");
                    AppConfig.NATIVE_AD_UNIT_ID = data.getString("admob_native");
                    AppConfig.BANNER_AD_UNIT_ID = data.getString("admob_bnr");
                    AppConfig.BANNER_AD_UNIT_ID_2 = data.getString("admob_bnr2");
                    AppConfig.BANNER_AD_UNIT_ID_3 = data.getString("admob_bnr3");
                    AppConfig.BANNER_AD_UNIT_ID_4 = data.getString("admob_bnr4");
                    AppConfig.INTERSTITIAL_AD_UNIT_ID = data.getString("admob_int");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This runs after the catch as well, so a malformed response still continues on to
                // MainActivity, using whatever ids AppConfig holds at that point.
                interstitialAd.setAdUnitId(AppConfig.INTERSTITIAL_AD_UNIT_ID);
                loadInterstitialAd();
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so back from MainActivity
                // cannot return here.
                finish();
            }
        });
    }
}
