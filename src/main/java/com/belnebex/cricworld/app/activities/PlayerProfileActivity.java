/*
 * Shows a player's profile in three swipeable tabs, INFO, Batting and Bowling, under a toolbar
 * titled with the "title" extra. setupViewPager builds one fragment per tab and gives each the
 * activity's intent extras plus a "position" index. TabLayout is then linked to the pager, so the
 * tab labels come from the adapter's page titles.
 */
package com.belnebex.cricworld.app.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnebex.cricworld.R;
import com.belnebex.cricworld.app.fragments.PlayerProfileFragment;
import com.belnebex.cricworld.app.fragments.PlayerProfileFragment2;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PlayerProfileActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    String title;

    /**
     * Adds the tab index to the intent's extras Bundle and sets that Bundle as the fragment's
     * arguments, so the fragment also receives extras such as "playerId". If the intent has no
     * extras, getExtras returns null and putInt throws.
     */
    private Fragment attachPosition(Fragment frag, int postion) {
        Bundle args = getIntent().getExtras();
        args.putInt("position", postion);
        frag.setArguments(args);
        return frag;
    }

    private void setupViewPager(ViewPager viewPager) {


        PlayerPagerAdapter adapter = new PlayerPagerAdapter(getSupportFragmentManager());
        PlayerProfileFragment overviewFragment = new PlayerProfileFragment();

        // The return value is not needed, because setArguments changes the fragment object passed
        // in.
        attachPosition(overviewFragment, 0);
        adapter.addFragment(overviewFragment, "INFO");

        // Batting and Bowling use the same PlayerProfileFragment2 class and differ only in
        // position, 1 or 2.
        PlayerProfileFragment2 battingFragment = new PlayerProfileFragment2();

        attachPosition(battingFragment, 1);
        adapter.addFragment(battingFragment, "Batting");

        PlayerProfileFragment2 bowlingFragment = new PlayerProfileFragment2();

        attachPosition(bowlingFragment, 2);
        adapter.addFragment(bowlingFragment, "Bowling");

        viewPager.setAdapter(adapter);
        // The limit equals the tab count (3), so every page stays alive once created and is not
        // rebuilt when the user swipes.
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        getIntent().getStringExtra("playerId");
        // This layout must contain the toolbar, tabLayout and viewpager ids that bindViews looks
        // up.
        setContentView(R.layout.activity_match_detail);
        bindViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViewPager(viewPager);
        // Runs after setupViewPager so the tabs are built from an adapter that already has its
        // titles.
        tabLayout.setupWithViewPager(viewPager);


    }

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
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i of
     * one always matches index i of the other.
     */
    class PlayerPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> fragmentTitles = new ArrayList<>();

        public PlayerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            fragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager. FragmentPagerAdapter calls this only
            // when its fragment manager has no fragment for that position yet.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles.get(position);
        }
    }
}
