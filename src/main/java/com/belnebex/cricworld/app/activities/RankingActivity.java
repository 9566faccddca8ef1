/*
 * Shows player rankings in four tabs, Batsmen, Bowlers, All Rounders and Teams, under a "Player
 * Ranking" toolbar with a banner ad. The adapter creates a new RankingFragment for each page and
 * passes the tab index as the "selection" argument. The tab strip takes its labels from the
 * adapter, and Up behaves like the system back.
 */
package com.belnebex.cricworld.app.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.AppConfig;
import com.belnebex.cricworld.app.fragments.RankingFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private void setupViewPager(ViewPager viewPager) {

        RankingPagerAdapter adapter = new RankingPagerAdapter(getSupportFragmentManager());
        // getCount is valid before setAdapter because the adapter's constructor fills the titles;
        // a limit of 4 keeps every page alive after it is first created.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void bindViews() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        // Must run before the toolbar and pager setup below, which use the views it finds.
        bindViews();


        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Player Ranking");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViewPager(viewPager);

        // Runs after setupViewPager so the adapter exists when the tabs are built.
        tabLayout.setupWithViewPager(viewPager);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        // The banner uses BANNER_AD_UNIT_ID and is added to banner_container, which the layout
        // must provide.
        adView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);
    }
    LinearLayout bannerContainer;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The title list also sets the page count, and its order fixes the selection value each tab
     * sends, from 0 for Batsmen to 3 for Teams.
     */
    class RankingPagerAdapter extends FragmentPagerAdapter {
        private final List<String> tabTitles = new ArrayList<>();

        public RankingPagerAdapter(FragmentManager fm) {
            super(fm);
            tabTitles.add("Batsmen");
            tabTitles.add("Bowlers");
            tabTitles.add("All Rounders");
            tabTitles.add("Teams");
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment on each call. FragmentPagerAdapter calls getItem only when no
            // fragment exists yet for that position, so this does not run on every swipe.
            Fragment rankingFragment = new RankingFragment();
            Bundle bundle = new Bundle();
            // Example: the All Rounders tab is at position 2, so its fragment gets selection=2.
            bundle.putInt("selection", position);
            rankingFragment.setArguments(bundle);
            return rankingFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

    }
}
