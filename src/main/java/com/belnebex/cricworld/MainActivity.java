/*
 * Hosts the main screen: a banner ad, four tab buttons that switch which of four panels is
 * visible, and four text links that open the series, rankings, records and search screens. Each
 * tab handler shows one panel, one indicator dot and one selected icon, and hides the other three.
 * Each handler also records in isHomeSelected whether the home tab is current. Back goes to the
 * home tab first and leaves only from there. The banner is built in onCreate and destroyed in
 * onDestroy.
 */
package com.belnebex.cricworld;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belnebex.cricworld.api.AppConfig;
import com.belnebex.cricworld.app.activities.RankingActivity;
import com.belnebex.cricworld.app.activities.RecordActivity;
import com.belnebex.cricworld.app.activities.SearchActivity;
import com.belnebex.cricworld.app.activities.SeriesActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity{

    /**
     * View references filled by setupBannerAd (bannerContainer) and initViews (all the rest). They
     * are null until onCreate has run those methods.
     */
    LinearLayout homeButton, matchesButton, newsButton, moreButton, bannerContainer;
    LinearLayout homePanel, matchesPanel, newsPanel, morePanel;
    ImageView homeIcon, matchesIcon, newsIcon, moreIcon;
    View homeDot, matchesDot, newsDot, moreDot;
    /**
     * Starts true, matching the home state that onBackPressed restores. Every tab handler and the
     * back handler update it, and onBackPressed reads it to choose between exiting and switching
     * to home.
     */
    boolean isHomeSelected = true;
    /**
     * Kept as a field so onDestroy can destroy the banner that setupBannerAd created.
     */
    AdView adView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupBannerAd and initViews, because both look up views by
        // id, and findViewById returns null without a content view.
        setContentView(R.layout.activity_main);

        setupBannerAd();
        initViews();
    }

    /**
     * Creates a standard-size banner in code, starts its load, and places it in banner_container.
     * Each activity instance gets its own banner.
     */
    void setupBannerAd(){
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        // The splash screen may overwrite BANNER_AD_UNIT_ID from remote config, so its value is read at
        // this point.
        adView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        bannerContainer =  findViewById(R.id.banner_container);
        bannerContainer.addView(adView);

    }

    /**
     * Looks up the tab buttons, icons, indicator dots and panels, and wires the four More-section
     * links. Only then does it attach the tab listeners, because setupTabListeners calls methods
     * on the button fields, which would still be null before this point.
     */
    void initViews(){
        homeButton = findViewById(R.id.btnHome);
        matchesButton = findViewById(R.id.btnMatches);
        newsButton = findViewById(R.id.btnNews);
        moreButton = findViewById(R.id.btnMore);

        homeIcon = findViewById(R.id.imgHome);
        matchesIcon = findViewById(R.id.imgMatches);
        newsIcon = findViewById(R.id.imgNews);
        moreIcon = findViewById(R.id.imgMore);

        homeDot = findViewById(R.id.dotHome);
        matchesDot = findViewById(R.id.dotMatches);
        newsDot = findViewById(R.id.dotNews);
        moreDot = findViewById(R.id.dotMore);

        homePanel = findViewById(R.id.fmHome);
        matchesPanel = findViewById(R.id.fmMatches);
        newsPanel = findViewById(R.id.fmNews);
        morePanel = findViewById(R.id.fmMore);

        // Each link starts a new activity on top of this one, so pressing back there returns here
        // with the current tab unchanged.
        findViewById(R.id.tvMoreSeries).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SeriesActivity.class));
            }
        });
        findViewById(R.id.tvMoreRankings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RankingActivity.class));
            }
        });
        findViewById(R.id.tvMoreRecords).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RecordActivity.class));
            }
        });
        findViewById(R.id.tvMoreSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
            }
        });

        setupTabListeners();
    }

    /**
     * Each of the four listeners rewrites the state of all four tabs, not just the old and new
     * ones, so no record of the previous selection is needed. Adding a tab means editing every
     * handler and onBackPressed.
     */
    void setupTabListeners(){
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: pressing Matches and then Home sets the flag to false and then back to
                // true, so the next back press exits instead of switching tabs.
                isHomeSelected = true;
                homePanel.setVisibility(View.VISIBLE);
                matchesPanel.setVisibility(View.GONE);
                newsPanel.setVisibility(View.GONE);
                morePanel.setVisibility(View.GONE);

                homeDot.setVisibility(View.VISIBLE);
                matchesDot.setVisibility(View.GONE);
                newsDot.setVisibility(View.GONE);
                moreDot.setVisibility(View.GONE);

                homeIcon.setImageResource(R.drawable.ic_home_sel);
                matchesIcon.setImageResource(R.drawable.ic_matches);
                newsIcon.setImageResource(R.drawable.ic_news);
                moreIcon.setImageResource(R.drawable.ic_more);

            }
        });

        matchesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-home tab clears the flag, so the next back press returns to home instead
                // of exiting.
                isHomeSelected = false;
                homePanel.setVisibility(View.GONE);
                matchesPanel.setVisibility(View.VISIBLE);
                newsPanel.setVisibility(View.GONE);
                morePanel.setVisibility(View.GONE);

                homeDot.setVisibility(View.GONE);
                matchesDot.setVisibility(View.VISIBLE);
                newsDot.setVisibility(View.GONE);
                moreDot.setVisibility(View.GONE);

                homeIcon.setImageResource(R.drawable.ic_home);
                matchesIcon.setImageResource(R.drawable.ic_matches_sel);
                newsIcon.setImageResource(R.drawable.ic_news);
                moreIcon.setImageResource(R.drawable.ic_more);
            }
        });

        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHomeSelected = false;
                homePanel.setVisibility(View.GONE);
                matchesPanel.setVisibility(View.GONE);
                newsPanel.setVisibility(View.VISIBLE);
                morePanel.setVisibility(View.GONE);

                homeDot.setVisibility(View.GONE);
                matchesDot.setVisibility(View.GONE);
                newsDot.setVisibility(View.VISIBLE);
                moreDot.setVisibility(View.GONE);

                homeIcon.setImageResource(R.drawable.ic_home);
                matchesIcon.setImageResource(R.drawable.ic_matches);
                newsIcon.setImageResource(R.drawable.ic_news_sel);
                moreIcon.setImageResource(R.drawable.ic_more);
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHomeSelected = false;
                homePanel.setVisibility(View.GONE);
                matchesPanel.setVisibility(View.GONE);
                newsPanel.setVisibility(View.GONE);
                morePanel.setVisibility(View.VISIBLE);

                homeDot.setVisibility(View.GONE);
                matchesDot.setVisibility(View.GONE);
                newsDot.setVisibility(View.GONE);
                moreDot.setVisibility(View.VISIBLE);

                homeIcon.setImageResource(R.drawable.ic_home);
                matchesIcon.setImageResource(R.drawable.ic_matches);
                newsIcon.setImageResource(R.drawable.ic_news);
                moreIcon.setImageResource(R.drawable.ic_more_sel);
            }
        });
    }

    /**
     * Two-step exit. From any other tab, back shows home. From home, finishAffinity finishes this
     * activity and any below it in the task; the splash has already finished itself, so the app
     * closes.
     */
    @Override
    public void onBackPressed() {
        if(isHomeSelected)
            finishAffinity();
        else{
            // Produces the same state as the home tab's click handler, so the two blocks must be
            // changed together or back and the Home button will disagree.
            isHomeSelected = true;
            homePanel.setVisibility(View.VISIBLE);
            matchesPanel.setVisibility(View.GONE);
            newsPanel.setVisibility(View.GONE);
            morePanel.setVisibility(View.GONE);

            homeDot.setVisibility(View.VISIBLE);
            matchesDot.setVisibility(View.GONE);
            newsDot.setVisibility(View.GONE);
            moreDot.setVisibility(View.GONE);

            homeIcon.setImageResource(R.drawable.ic_home_sel);
            matchesIcon.setImageResource(R.drawable.ic_matches);
            newsIcon.setImageResource(R.drawable.ic_news);
            moreIcon.setImageResource(R.drawable.ic_more);

        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // adView is null if onCreate never reached setupBannerAd. Destroying it before
        // super.onDestroy frees the banner before the activity itself is torn down.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }
}
