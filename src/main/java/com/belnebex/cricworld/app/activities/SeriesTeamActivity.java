/*
 * Shows one team within a series in three tabs: matches, squad and news. The series and team
 * details and the starting tab position come from the launching intent. The team name becomes the
 * toolbar title and the series name its subtitle. Pages are built up front with the same set of
 * arguments, the pager opens at the requested tab, and a banner ad is added. Back and up both
 * return to MainActivity.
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
import com.belnebex.cricworld.app.fragments.NewsFragment;
import com.belnebex.cricworld.app.fragments.SquadFragment;
import com.belnebex.cricworld.app.fragments.TeamMatchesFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SeriesTeamActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    String seriesId, seriesName, teamId, teamName;
    /**
     * Index of the tab to open first; it defaults to 0 (MATCHES) when the intent has no "position"
     * extra.
     */
    int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_team);

        // Read before setupViewPager, which passes it to setCurrentItem.
        position = getIntent().getIntExtra("position", 0);
        seriesId = getIntent().getStringExtra("seriesId");
        seriesName = getIntent().getStringExtra("seriesName");
        teamId = getIntent().getStringExtra("teamId");
        teamName = getIntent().getStringExtra("teamName");


        bindViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(teamName);
        getSupportActionBar().setSubtitle(seriesName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViewPager(viewPager);
        // Linked after the adapter is set, so the tabs are taken from its titles.
        tabLayout.setupWithViewPager(viewPager);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID_3);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);
    }


    LinearLayout bannerContainer;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // Goes through the override at the end of the class, so the up arrow leads to
            // MainActivity.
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
        TeamPagerAdapter adapter = new TeamPagerAdapter(
                getSupportFragmentManager());
        // Tab order follows the addFragment calls: 0 MATCHES, 1 SQUAD, 2 News.
        Fragment fragment = new TeamMatchesFragment();
        fragment = attachArguments(fragment);
        adapter.addFragment(fragment, "MATCHES");

        fragment = new SquadFragment();
        fragment = attachArguments(fragment);
        adapter.addFragment(fragment, "SQUAD");

        fragment = new NewsFragment();
        fragment = attachArguments(fragment);
        adapter.addFragment(fragment, "News");

        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // Must follow setAdapter, since the pager has no pages before that. For example, position
        // 1 opens SQUAD; ViewPager clamps values outside 0 to 2 to the nearest page.
        viewPager.setCurrentItem(position);

    }

    /**
     * Each fragment gets its own bundle with the series id, team id and series name. The team name
     * is shown in the toolbar but is not passed on.
     */
    private Fragment attachArguments(Fragment fragment) {
        Bundle b = new Bundle();
        b.putSerializable("seriesId", seriesId);
        b.putSerializable("teamId", teamId);
        b.putSerializable("seriesName", seriesName);
        fragment.setArguments(b);
        return fragment;
    }


    /**
     * Same parallel-list structure as DetailPagerAdapter: addFragment keeps fragments and titles
     * in step, and getCount reads the fragment list.
     */
    class TeamPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<Fragment>();
        private final List<String> tabTitles = new ArrayList<String>();

        public TeamPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {

            fragments.add(fragment);
            tabTitles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


    // Returns to the main screen, clearing the activities above it.
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
