/*
 * Shows three match lists as swipeable tabs. Once the layout exists, onViewCreated finds the tab
 * strip and the pager, builds a TabPagerAdapter holding the live, upcoming and recent pages, and
 * links the tabs to the pager. TabPagerAdapter keeps the pages and their titles in two parallel
 * lists, filled together by addFragment, so index i in one always matches index i in the other.
 */
package com.belnebex.cricworld.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnebex.cricworld.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MatchFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentActivity mActivity;

    /**
     * Pages are added in tab order, and the title given with each becomes its tab label. Item 0
     * (LIVE) is the page shown first.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(mActivity.getSupportFragmentManager());
        adapter.addFragment(new LiveFragment(), "LIVE");
        adapter.addFragment(new MiniScoreCardFragment2(), "UPCOMING");
        adapter.addFragment(new MiniScoreCardFragment(), "RECENT");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must be set before setupViewPager runs, because the adapter is built from this
        // activity's fragment manager.
        mActivity = getActivity();

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewpager);

        setupViewPager(viewPager);
        // The tab strip reads each page's title from the adapter through getPageTitle, giving one
        // tab per page.
        tabLayout.setupWithViewPager(viewPager);
    }

    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Both lists grow together, so getCount, getItem and getPageTitle always agree on the
         * number of pages.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
