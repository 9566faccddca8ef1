/*
 * Shows fastest-record statistics for one record kind in T20, ODI and TEST tabs. onCreate reads
 * the url, the kind (the "Fastest" extra) and the title from the launching intent, then sets up
 * the views and toolbar. Only when a network is available does fetchFastestStats request the url.
 * Its callback parses the three arrays under "series-stats" into the static lists of the matching
 * kind and adds a tab title for each non-empty list. Only then does it build the pager, with one
 * FastestListFragment per title, each told its title and the kind. A banner ad is added to
 * banner_container at the end of onCreate.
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
import com.belnebex.cricworld.app.fragments.FastestListFragment;
import com.belnebex.cricworld.model.commentary.FastestRun;
import com.belnebex.cricworld.model.commentary.FastestTon;
import com.belnebex.cricworld.model.commentary.FastestWkt;
import com.belnebex.cricworld.network.JsonRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class FastestTonActivity extends AppCompatActivity {


    /**
     * These lists belong to the class, so they outlive this activity and other classes can read
     * them. Each list is cleared and refilled only when a response for its kind parses to a
     * non-null list. A null parse leaves the earlier contents in place, and those contents still
     * count toward the list's tab below.
     */
    public static ArrayList<FastestTon> tonT20 = new ArrayList<>();
    public static ArrayList<FastestTon> tonOdi = new ArrayList<>();
    public static ArrayList<FastestTon> tonTest = new ArrayList<>();
    public static ArrayList<FastestRun> fastestRunT20 = new ArrayList<>();
    public static ArrayList<FastestRun> fastestRunOdi = new ArrayList<>();
    public static ArrayList<FastestRun> fastestRunTest = new ArrayList<>();
    public static ArrayList<FastestWkt> fastestWktT20 = new ArrayList<>();
    public static ArrayList<FastestWkt> fastestWktOdi = new ArrayList<>();
    public static ArrayList<FastestWkt> fastestWktTest = new ArrayList<>();
    /**
     * Both values come from intent extras and stay null if the extra is missing. A null
     * fastestType makes the equals call in onResult throw; the catch there leaves the screen with
     * no tabs and a hidden progress bar.
     */
    String url = "";
    String fastestType = "";
    LinearLayout bannerContainer;
    /**
     * Only the response callback appends to this list, always in T20, ODI, TEST order. The pager
     * adapter keeps this same list rather than a copy, so its page count is this list's size.
     */
    ArrayList<String> tabTitles = new ArrayList<>();
    ProgressBar progressBar;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private static String LOG_TAG = FastestTonActivity.class.getSimpleName();

    /**
     * Builds one page per entry in tabTitles, so it runs only after a response has filled that
     * list. getCount() returns titles.size(), so every page is kept alive at once.
     */
    private void setupViewPager(ViewPager viewPager) {
        FastestPagerAdapter adapter = new FastestPagerAdapter(this.getSupportFragmentManager(), tabTitles);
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

    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * With no network nothing is requested. The pager is built only inside the response callback,
     * so the screen then shows no tabs.
     */
    void loadDataIfConnected() {
        if (AppConfig.isNetworkAvailable(this)) {
            fetchFastestStats();
        }
    }

    public void fetchFastestStats() {
        // The bar is made visible before the request and hidden again only inside onResult, either
        // after the tabs are built or when parsing throws.
        progressBar.setVisibility(View.VISIBLE);
        try {

            // This outer catch covers only exceptions thrown while starting the request; anything
            // thrown while handling the response is caught inside onResult.
            new JsonRequest(this).request(url, null, new JsonRequest.Callback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onResult(String response) {
                    Log.e(LOG_TAG, "Response Commentary : " + response);

                    try {
                        // getJSONObject and getJSONArray throw when "series-stats" or any of
                        // "T20", "Odi" or "Test" is absent. Lists parsed before the missing key
                        // keep their new contents, but no tabs are built.
                        JSONObject jObj = new JSONObject(response);

                        Gson gson = new Gson();

                        // This picks the record kind. "Ton" and "Run" must match exactly; any
                        // other non-null value, whatever its text, is treated as wickets.
                        if(fastestType.equals("Ton"))
                        {
                            // Each JSONArray is turned back into text so Gson can map it into a
                            // typed list. The anonymous TypeToken subclass carries the generic
                            // element type, which a plain class literal would lose.
                            ArrayList<FastestTon> t20List = gson.fromJson(jObj.getJSONObject("series-stats").getJSONArray("T20").toString(), new TypeToken<ArrayList<FastestTon>>() {
                            }.getType());
                            if (t20List != null) {
                                tonT20.clear();
                                tonT20.addAll(t20List);
                            }
                            ArrayList<FastestTon> odiList = gson.fromJson(jObj.getJSONObject("series-stats").getJSONArray("Odi").toString(), new TypeToken<ArrayList<FastestTon>>() {
                            }.getType());
                            if (odiList != null) {
                                tonOdi.clear();
                                tonOdi.addAll(odiList);
                            }
                            ArrayList<FastestTon> testList = gson.fromJson(jObj.getJSONObject("series-stats").getJSONArray("Test").toString(), new TypeToken<ArrayList<FastestTon>>() {
                            }.getType());
                            if (testList != null) {
                                tonTest.clear();
                                tonTest.addAll(testList);
                            }
                            // One tab is added per non-empty list, in a fixed order. Example: 5
                            // T20 entries, no ODI entries and 2 Test entries give the titles
                            // ["T20", "TEST"], so page 1 shows the Test list.
                            if (tonT20.size() > 0) {
                                tabTitles.add("T20");
                            }
                            if (tonOdi.size() > 0) {
                                tabTitles.add("ODI");
                            }
                            if (tonTest.size() > 0) {
                                tabTitles.add("TEST");
                            }
                        }
                        else if(fastestType.equals("Run"))
                        {
                            // Same steps as the "Ton" branch, filling the FastestRun lists.
                            ArrayList<FastestRun> t20List = gson.fromJson(jObj.getJSONObject("series-stats").getJSONArray("T20").toString(), new TypeToken<ArrayList<FastestRun>>() {
                            }.getType());
                            if (t20List != null) {
                                fastestRunT20.clear();
                                fastestRunT20.addAll(t20List);
                            }
                            ArrayList<FastestRun> odiList = gson.fromJson(jObj.getJSONObject("series-stats").getJSONArray("Odi").toString(), new TypeToken<ArrayList<FastestRun>>() {
                            }.getType());
                            if (odiList != null) {
                                fastestRunOdi.clear();
                                fastestRunOdi.addAll(odiList);
                            }
                            ArrayList<FastestRun> testList = gson.fromJson(jObj.getJSONObject("series-stats").getJSONArray("Test").toString(), new TypeToken<ArrayList<FastestRun>>() {
                            }.getType());
                            if (testList != null) {
                                fastestRunTest.clear();
                                fastestRunTest.addAll(testList);
                            }
                            if (fastestRunT20.size() > 0) {
                                tabTitles.add("T20");
                            }
                            if (fastestRunOdi.size() > 0) {
                                tabTitles.add("ODI");
                            }
                            if (fastestRunTest.size() > 0) {
                                tabTitles.add("TEST");
                            }
                        }
                        else
                        {
                            // Same steps again, filling the FastestWkt lists.
                            ArrayList<FastestWkt> t20List = gson.fromJson(jObj.getJSONObject("series-stats").getJSONArray("T20").toString(), new TypeToken<ArrayList<FastestWkt>>() {
                            }.getType());
                            if (t20List != null) {
                                fastestWktT20.clear();
                                fastestWktT20.addAll(t20List);
                            }
                            ArrayList<FastestWkt> odiList = gson.fromJson(jObj.getJSONObject("series-stats").getJSONArray("Odi").toString(), new TypeToken<ArrayList<FastestWkt>>() {
                            }.getType());
                            if (odiList != null) {
                                fastestWktOdi.clear();
                                fastestWktOdi.addAll(odiList);
                            }
                            ArrayList<FastestWkt> testList = gson.fromJson(jObj.getJSONObject("series-stats").getJSONArray("Test").toString(), new TypeToken<ArrayList<FastestWkt>>() {
                            }.getType());
                            if (testList != null) {
                                fastestWktTest.clear();
                                fastestWktTest.addAll(testList);
                            }
                            if (fastestWktT20.size() > 0) {
                                tabTitles.add("T20");
                            }
                            if (fastestWktOdi.size() > 0) {
                                tabTitles.add("ODI");
                            }
                            if (fastestWktTest.size() > 0) {
                                tabTitles.add("TEST");
                            }
                        }
                        // The pager is built only after tabTitles is complete for this response,
                        // because the adapter reads the list's size as its page count.
                        // setupWithViewPager then makes one tab per page, titled from
                        // getPageTitle. If all three lists are empty there are no pages, and
                        // ViewPager raises the offscreen limit of 0 to its minimum of 1.
                        setupViewPager(viewPager);
                        tabLayout.setupWithViewPager(viewPager);

                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fastest_ton);

        // getStringExtra returns null for a missing key. url and fastestType must be set before
        // loadDataIfConnected below uses them.
        url = getIntent().getStringExtra("url");
        fastestType = getIntent().getStringExtra("Fastest");

        initViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        loadDataIfConnected();

        // The banner is created in code and placed into banner_container; it loads independently
        // of the stats request started above.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID_2);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key; the result of super is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This is an inner class, so getItem reads the activity's current fastestType at the moment it
     * creates a page.
     */
    class FastestPagerAdapter extends FragmentPagerAdapter {

        ArrayList<String> titles;

        public FastestPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only for a position that has no fragment in the
            // FragmentManager yet. The new fragment gets its tab title (for example "ODI") as
            // "selection" and the record kind as "type".
            Fragment fragment = new FastestListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("selection", titles.get(position));
            bundle.putString("type", fastestType);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

}
