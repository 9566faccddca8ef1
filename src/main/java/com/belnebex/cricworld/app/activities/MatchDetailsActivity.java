/*
 * Shows one match in three tabs, ABOUT, LIVE and SCORECARD, and opens on LIVE; each tab's fragment
 * receives the extras this activity was started with. Below Android O a switch starts and binds
 * ChatHeadService, whose connection callback shows a floating chat head. Turning the switch off
 * unbinds and stops the service, while leaving the screen only unbinds it. Selecting the SCORECARD
 * tab shows an interstitial ad on every other visit, preferring the ad held by App and falling
 * back to SplashActivity's. A one-time hint over the switch is guarded by the "new" flag in
 * "myPref", and back or up always returns to MainActivity.
 */
package com.belnebex.cricworld.app.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnebex.cricworld.App;
import com.belnebex.cricworld.MainActivity;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.SplashActivity;
import com.belnebex.cricworld.api.AppConfig;
import com.belnebex.cricworld.app.fragments.LiveMatchFragment;
import com.belnebex.cricworld.app.fragments.MatchInfoFragment;
import com.belnebex.cricworld.app.fragments.ScorecardFragment;
import com.belnebex.cricworld.chathead.ChatHeadService;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MatchDetailsActivity extends AppCompatActivity {

    /**
     * These are read from intent extras in onCreate. matchId is also the key looked up in the
     * "cric" preferences to preset the switch.
     */
    String title, subTitle, matchId;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Counts visits to the SCORECARD tab; an ad may be shown only while the count is even.
     * Example: visits 1, 3 and 5 see counts 0, 2 and 4 and can show an ad. Visits 2 and 4 see
     * counts 1 and 3 and only trigger a reload.
     */
    int pageSelectCount = 0;
    Switch chatHeadSwitch;
    /**
     * This is true only between onServiceConnected and an unbind, a disconnect or onDestroy;
     * chatHeadService is called only while it is true.
     */
    private boolean chatHeadBound;

    /**
     * myPrefs stores the "new" flag that records whether the switch hint has been shown.
     * prefsEditor is created once in onCreate and reused.
     */
    SharedPreferences myPrefs;
    SharedPreferences.Editor prefsEditor;
    boolean isFirstLaunch;

    private SharedPreferences cricPrefs;

    /**
     * Gives a tab the extras this activity was started with, so every tab is handed the same match
     * keys.
     */
    private Fragment withIntentArguments(Fragment fragment) {
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    private void setupViewPager(ViewPager viewPager) {
        MatchDetailsAdapter adapter = new MatchDetailsAdapter(getSupportFragmentManager());
        Fragment infoFragment = new MatchInfoFragment();
        adapter.addFragment(withIntentArguments(infoFragment), "ABOUT");
        Fragment liveFragment = new LiveMatchFragment();
        adapter.addFragment(withIntentArguments(liveFragment), "LIVE");
        Fragment scoreCardFragment = new ScorecardFragment();
        adapter.addFragment(withIntentArguments(scoreCardFragment), "SCORECARD");
        viewPager.setAdapter(adapter);
        // getCount() returns fragments.size(), so all three tabs stay alive while swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        // Positions are 0 ABOUT, 1 LIVE and 2 SCORECARD. Opening on 1 does not reach the ad logic,
        // which reacts only to position 2.
        viewPager.setCurrentItem(1);
    }

    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        chatHeadSwitch = findViewById(R.id.chatHeadSwitch);

        // The switch is shown only below API 26. On newer versions it stays hidden, although its
        // listener is still attached below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            chatHeadSwitch.setVisibility(View.VISIBLE);
        } else {
            chatHeadSwitch.setVisibility(View.GONE);
        }
        // Only the presence of the key matters, not its value. This runs before the change
        // listener is attached, so presetting the switch does not start the service.
        if (cricPrefs.contains(matchId)) {
            chatHeadSwitch.setChecked(true);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 2) {
                    // On an even count, the App interstitial is shown if it is loaded. Otherwise
                    // SplashActivity's ad is shown if it is loaded, and App's ad is asked to load
                    // for next time. On an odd count, or when neither ad is loaded, only
                    // SplashActivity's ad is asked to load.
                    if (pageSelectCount % 2 == 0 && App.interstitialAd.isAdLoaded()) {
                        App.interstitialAd.show();
                    } else if (pageSelectCount % 2 == 0 && SplashActivity.interstitialAd.isLoaded()) {
                        App.loadInterstitialAd();
                        SplashActivity.interstitialAd.show();
                    } else {
                        SplashActivity.loadInterstitialAd();
                    }
                    // Both listeners are set again on every SCORECARD visit. Closing either ad
                    // reloads that same ad, so a later even visit has one ready.
                    App.interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            App.loadInterstitialAd();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });

                    SplashActivity.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            SplashActivity.loadInterstitialAd();
                        }
                    });

                    // The visit is counted whether or not an ad appeared.
                    pageSelectCount++;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        chatHeadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.e("Switch", String.valueOf(isChecked));
                // From API 23 the overlay permission must be granted at runtime. Below that
                // version, the else branch repeats the same start, bind and stop steps with no
                // permission check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The chat head needs the overlay permission before it can be shown
                    if (!Settings.canDrawOverlays(MatchDetailsActivity.this)) {
                        Intent overlayPermissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        // The user is sent to the overlay permission screen, and the switch is
                        // turned back off because no service has been started.
                        startActivityForResult(overlayPermissionIntent, 0);
                        chatHeadSwitch.setChecked(false);
                    } else {
                        if (isChecked) {
                            // An existing binding is reused: the counter is reset and onTap is
                            // called on the running service instead of binding again.
                            if (chatHeadBound) {
                                chatHeadService.resetCounter();
                                chatHeadService.onTap();
                            } else {
                                // startService keeps the service running after the binding ends,
                                // which onDestroy relies on, and BIND_AUTO_CREATE connects to it.
                                // The chat head appears only when onServiceConnected runs later,
                                // not during this call.
                                Intent intent = new Intent(MatchDetailsActivity.this, ChatHeadService.class);
                                startService(intent);
                                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                            }
                        } else {
                            // Unbound first: a bound service outlives stopService
                            if (chatHeadBound) {
                                chatHeadService.resetCounter();
                                unbindService(serviceConnection);
                                chatHeadBound = false;
                            }
                            Intent intent = new Intent(MatchDetailsActivity.this, ChatHeadService.class);
                            stopService(intent);
                        }
                    }
                } else {
                    if (isChecked) {
                        if (chatHeadBound) {
                            chatHeadService.resetCounter();
                            chatHeadService.onTap();
                        } else {
                            Intent intent = new Intent(MatchDetailsActivity.this, ChatHeadService.class);
                            startService(intent);
                            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                        }
                    } else {
                        if (chatHeadBound) {
                            chatHeadService.resetCounter();
                            unbindService(serviceConnection);
                            chatHeadBound = false;
                        }
                        Intent intent = new Intent(MatchDetailsActivity.this, ChatHeadService.class);
                        stopService(intent);
                    }
                }
            }
        });
    }

    /**
     * This field is null until the first connection. It is set from the binder and kept after a
     * disconnect, so chatHeadBound, not this field, tells whether calls are allowed.
     */
    private ChatHeadService chatHeadService;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast expects ChatHeadService's LocalBinder and throws ClassCastException for any
            // other binder.
            ChatHeadService.LocalBinder binder = (ChatHeadService.LocalBinder) iBinder;
            chatHeadService = binder.getService();
            chatHeadBound = true;
            // This runs on every new connection, so each bind shows the chat head.
            chatHeadService.showChatHead();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called only when the connection is lost unexpectedly, not after unbindService. A
            // later switch-on then binds again.
            chatHeadBound = false;
        }
    };

    void showChatHeadTapTarget() {
        // The flag is written synchronously before anything is shown, so the hint appears at most
        // once, even if it is dismissed or the app closes meanwhile.
        prefsEditor.putBoolean("new", false);
        prefsEditor.commit();

        final TapTargetSequence sequence = new TapTargetSequence(this);

        SpannableString ss = new SpannableString("Now you can see Cricket Live Score with CricHead Service Feature");
        ss.setSpan(new UnderlineSpan(), ss.length(), ss.length(), 0);

        // This is called from onCreate after setContentView, so the switch view already exists
        // even though setupViews has not run yet.
        TapTarget target = TapTarget.forView(findViewById(R.id.chatHeadSwitch), "CricHead", ss);
        target.drawShadow(true);
        target.titleTextDimen(R.dimen._15sdp);
        target.textColor(R.color.white);
        target.outerCircleColor(R.color.colorPrimary);
        target.targetCircleColorInt(getResources().getColor(R.color.black));
        target.textTypeface(Typeface.SANS_SERIF);
        target.tintTarget(true);
        target.drawShadow(true);
        target.cancelable(true);
        target.tintTarget(false);

        // TapTargetView draws the highlight over this activity's window; tapping the switch target
        // starts the sequence built above.
        TapTargetView.showFor(this, target, new TapTargetView.Listener() {
            @Override
            public void onOuterCircleClick(TapTargetView view) {
                super.onOuterCircleClick(view);
            }

            @Override
            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                Log.d("TapTargetViewSample", "You dismissed me :(");
            }

            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
                sequence.start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP reuses an existing MainActivity in this task and removes the screens above it.
        // This activity also finishes itself, so back and up always lead to MainActivity, wherever
        // this screen was opened from.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        subTitle = getIntent().getStringExtra("subTitle");

        setContentView(R.layout.activity_match_detail);

        // Must be opened before setupViews, which reads it.
        cricPrefs = getSharedPreferences("cric", Context.MODE_PRIVATE);

        matchId = getIntent().getStringExtra("matchId");

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID_2);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);

        myPrefs = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        prefsEditor = myPrefs.edit();
        // A missing "new" key reads as true, so a fresh install counts as the first launch.
        isFirstLaunch = myPrefs.getBoolean("new", true);

        // The hint is shown only where the switch itself is visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && isFirstLaunch) {
            showChatHeadTapTarget();
        }

        chatHeadBound = false;

        // setupViews needs cricPrefs and matchId already set, and it attaches the page listener
        // before setupViewPager selects the LIVE tab.
        setupViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(subTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * The started service and its chat head outlive the screen; only the binding ends here.
     */
    @Override
    protected void onDestroy() {
        if (chatHeadBound) {
            unbindService(serviceConnection);
            chatHeadBound = false;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * fragments and titles are parallel lists kept at the same length by addFragment; an entry's
     * index is its tab position.
     */
    class MatchDetailsAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public MatchDetailsAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Filled in onCreate with the banner ad view.
     */
    LinearLayout bannerContainer;

}
