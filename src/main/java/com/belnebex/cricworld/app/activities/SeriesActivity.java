/*
 * Shows cricket series in four tabbed categories after downloading a series calendar as JSON.
 * onCreate binds the views, sets up the toolbar, starts the download when a network is reported
 * available and adds a banner ad. The download's callback parses the "series" array with Gson into
 * the static seriesList. It then builds the pager adapter and links the tab strip to it, so the
 * pager gets an adapter only after a successful parse. Each tab page is a SeriesListFragment that
 * is told its category by position.
 */
package com.belnebex.cricworld.app.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.AppConfig;
import com.belnebex.cricworld.app.fragments.SeriesListFragment;
import com.belnebex.cricworld.model.commentary.Series;
import com.belnebex.cricworld.network.JsonRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SeriesActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Public and static, so the parsed series outlive this activity instance and can be read from
     * other classes. fetchSeries clears it before refilling it, so a second fetch replaces the
     * list instead of appending to it.
     */
    public static ArrayList<Series> seriesList = new ArrayList<>();
    ProgressBar progressBar;
    private static String TAG = "SeriesActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);

        bindViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Series");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadSeriesIfConnected();
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID_4);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);
    }

    LinearLayout bannerContainer;
    /**
     * When offline no request is made, the pager never gets an adapter and the tabs stay empty.
     */
    void loadSeriesIfConnected() {
        if (AppConfig.isNetworkAvailable(this)) {
            fetchSeries();
        }
    }

    private void bindViews() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);

    }

    public void fetchSeries() {
        // Shown before the request, and hidden again both after a parse and after any exception in
        // the result handler.
        progressBar.setVisibility(View.VISIBLE);
        try {
            new JsonRequest(this).request("http://mapps.cricbuzz.com/cbzandroid/2.0/sch_calendar.json", null, new JsonRequest.Callback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(String response) {
                    // Logs the whole raw response body at error level.
                    Log.e(TAG, "Response Commentary : " + response);


                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Reads the "series" array, turns it back into text and lets Gson map it
                        // to Series objects. A missing key or a non-array value throws and lands
                        // in the catch below.
                        ArrayList<Series> series = new Gson().fromJson(jsonObject.getJSONArray("series").toString(), new TypeToken<ArrayList<Series>>() {
                        }.getType());
                        if (series != null) {
                            seriesList.clear();
                            seriesList.addAll(series);
                            // The adapter must be in place before setupWithViewPager, because the
                            // tab strip takes its tabs from the adapter's page titles.
                            setupViewPager(viewPager);
                            tabLayout.setupWithViewPager(viewPager);
                        }
                        progressBar.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            // Catches only what is thrown while building or sending the request itself; parse
            // failures are handled inside onResult.
            e.printStackTrace();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // SeriesActivity does not override onBackPressed, so the up arrow gives the default back
        // behaviour.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager(ViewPager viewPager) {
        SeriesPagerAdapter seriesPagerAdapter = new SeriesPagerAdapter(getSupportFragmentManager());
        // A limit equal to the count of 4 keeps every category page alive, so swiping between tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(seriesPagerAdapter.getCount());
        viewPager.setAdapter(seriesPagerAdapter);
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
     * Fixed four-tab adapter: the titles list decides both the page count and the tab labels, so
     * adding a title adds a page.
     */
    class SeriesPagerAdapter extends FragmentPagerAdapter {
        private final List<String> tabTitles = new ArrayList<String>();

        public SeriesPagerAdapter(FragmentManager fm) {
            super(fm);
            tabTitles.add("INTERNATIONAL");
            tabTitles.add("T20 LEAGUES");
            tabTitles.add("DOMESTIC");
            tabTitles.add("WOMEN");

        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a position whose fragment it does not
            // already hold. The position becomes the "selection" argument and follows the title
            // order; for example, position 2 is the DOMESTIC tab and gets selection 2.
            Fragment fragment = new SeriesListFragment();
            Bundle b = new Bundle();
            b.putInt("selection", position);

            fragment.setArguments(b);

            return fragment;
        }
    }
}
