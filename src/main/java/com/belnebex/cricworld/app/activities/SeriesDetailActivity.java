/*
 * Shows one series in five tabs: matches, teams, stats, points table and news. onCreate reads the
 * series id and name from the launching intent and uses the name as the toolbar title. It then
 * builds the pager before linking the tab strip, so the tabs take the adapter's titles. Each page
 * fragment gets its own argument bundle carrying the id and name, and a banner ad is added below.
 * Both the back key and the up arrow return to MainActivity.
 */
package com.belnebex.cricworld.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnebex.cricworld.MainActivity;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.AppConfig;
import com.belnebex.cricworld.app.fragments.MatchesFragment;
import com.belnebex.cricworld.app.fragments.NewsFragment;
import com.belnebex.cricworld.app.fragments.PointsTableFragment;
import com.belnebex.cricworld.app.fragments.SeriesStatsFragment;
import com.belnebex.cricworld.app.fragments.SeriesTeamsFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SeriesDetailActivity extends AppCompatActivity {
    /**
     * Must be read before setupViewPager, since attachArguments copies whatever these hold at that
     * moment; a missing extra leaves null.
     */
    String seriesId, seriesName;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    // Returns to the main screen, clearing the activities above it.
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_detail);

        seriesId = getIntent().getStringExtra("seriesId");
        seriesName = getIntent().getStringExtra("seriesName");

        bindViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(seriesName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID_3);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        bannerContainer = findViewById(R.id.banner_container);
        // The ad view is created in code at banner size, and its first load is requested before it
        // is attached to the container.
        bannerContainer.addView(adView);
    }

    LinearLayout bannerContainer;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // Goes through the overridden onBackPressed, so the up arrow also lands on
            // MainActivity rather than on the previous screen.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
    }

    private void setupViewPager(ViewPager viewPager) {
        DetailPagerAdapter adapter = new DetailPagerAdapter(
                getSupportFragmentManager());
        // Each page is created once here. The order of the addFragment calls sets the tab order,
        // from MATCHES at position 0 to News at 4.
        Fragment fragment = new MatchesFragment();
        fragment = attachArguments(fragment);
        adapter.addFragment(fragment, "MATCHES");

        fragment = new SeriesTeamsFragment();
        fragment = attachArguments(fragment);
        adapter.addFragment(fragment, "TEAMS");

        fragment = new SeriesStatsFragment();
        fragment = attachArguments(fragment);
        adapter.addFragment(fragment, "STATS");

        fragment = new PointsTableFragment();
        fragment = attachArguments(fragment);
        adapter.addFragment(fragment, "POINTS TABLE");

        fragment = new NewsFragment();
        fragment = attachArguments(fragment);
        adapter.addFragment(fragment, "News");



        viewPager.setAdapter(adapter);
        // With five pages, the limit of 5 keeps every tab alive once created, so switching tabs
        // never destroys a page.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

    }

    /**
     * Builds a fresh Bundle on each call, so no two fragments share one arguments object. A String
     * is Serializable, so putSerializable accepts it.
     */
    private Fragment attachArguments(Fragment fragment) {
        Bundle b = new Bundle();
        b.putSerializable("seriesId", seriesId);
        b.putSerializable("seriesName", seriesName);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Holds two parallel lists. addFragment appends to both, so index i picks out a fragment and
     * its tab title together.
     */
    class DetailPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<Fragment>();
        private final List<String> tabTitles = new ArrayList<String>();

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count comes from the fragment list; getPageTitle relies on tabTitles being the
            // same length.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {

            fragments.add(fragment);
            tabTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. After the activity is recreated, FragmentPagerAdapter
            // first looks up the fragments it already holds by tag, so this method is consulted
            // only for pages it does not yet hold.
            return fragments.get(position);
        }
    }
}
