/*
 * Shows the squads of the two teams in a match as two swipeable tabs named after the teams,
 * opening on the tab given by the "position" extra. onCreate rebuilds a MatchDetail from the
 * "matchDetails" extra with Gson. Each tab's SquadFragment gets its tab index, the series id and
 * its team id, and a banner ad is added last.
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
import com.belnebex.cricworld.app.fragments.SquadFragment;
import com.belnebex.cricworld.model.MatchDetail;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MatchSquadsActivity extends AppCompatActivity  {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MatchDetail matchDetail;
    int position = 0;

    /**
     * Reads matchDetail, so it may run only after onCreate has parsed it.
     */
    private Fragment withSquadArguments(Fragment fragment, int position, String teamId) {
        Bundle bundle = new Bundle();

        bundle.putInt("position", position);
        bundle.putString("seriesId", matchDetail.getSrsid());
        bundle.putString("teamId", teamId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupViewPager(ViewPager viewPager) {
        MatchSquadsPagerAdapter adapter = new MatchSquadsPagerAdapter(this.getSupportFragmentManager());
        Fragment team1Fragment = new SquadFragment();
        // Team 1 is always tab 0 and team 2 is tab 1, each titled with its team's name.
        adapter.addFragment(withSquadArguments(team1Fragment, 0, matchDetail.getTeam1().getId()), matchDetail.getTeam1().getName());
        Fragment team2Fragment = new SquadFragment();
        adapter.addFragment(withSquadArguments(team2Fragment, 1, matchDetail.getTeam2().getId()), matchDetail.getTeam2().getName());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());

        // ViewPager clamps the index into the page range, so a "position" of 5 opens tab 1 and a
        // negative value opens tab 0.
        viewPager.setCurrentItem(position);
    }

    private void initViews() {

        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra is turned into text with String.valueOf and parsed as JSON. A missing extra
        // becomes the text "null", which Gson maps to a null MatchDetail, so the toolbar title
        // call below throws.
        matchDetail = new Gson().fromJson(String.valueOf(getIntent().getSerializableExtra("matchDetails")), MatchDetail.class);
        // Defaults to the first team's tab.
        position = getIntent().getIntExtra("position", 0);

        setContentView(R.layout.activity_squad);

        initViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(matchDetail.getHeader().getMchDesc());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        // This screen's banner uses BANNER_AD_UNIT_ID rather than the _2 id.
        adView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * fragments and titles are parallel lists filled together by addFragment. The fragment
     * instances are created up front in setupViewPager.
     */
    class MatchSquadsPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public MatchSquadsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    LinearLayout bannerContainer;

}
