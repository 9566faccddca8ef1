/*
 * Loads one kind of player statistic for a series and shows it with one tab per match format that
 * has data. The stats kind arrives as a JSON string extra and is parsed with Gson; its header
 * becomes the title and its type goes into the request URL. loadStats puts the screen into a
 * loading state and fetches the data. On failure it shows a message and a Retry dialog that calls
 * loadStats again; on success it fills the formats list and calls setupPager. The adapter reads
 * formats directly, and each page gets the whole parsed stats plus its format label.
 */
package com.belnebex.cricworld.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.belnebex.cricworld.MainActivity;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.api.AppConfig;
import com.belnebex.cricworld.app.fragments.BestBowlingFragment;
import com.belnebex.cricworld.app.fragments.PlayerStatsFragment;
import com.belnebex.cricworld.model.stats.StatsType;
import com.belnebex.cricworld.model.stats.TypeStats;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.shashank.sony.fancygifdialoglib.FancyGifDialog;
import com.shashank.sony.fancygifdialoglib.FancyGifDialogListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsActivity extends AppCompatActivity {

    Toolbar toolbar;
    ViewPager viewPager;
    /**
     * Parsed result of the "series-stats" object. It is set in onResponse and serialised again
     * into every page's arguments in getItem.
     */
    TypeStats typeStats;
    TabLayout tabLayout;
    ProgressBar progressBar;
    TextView messageView;
    LinearLayout loadingLayout;
    String seriesId, seriesName;
    StatsType statsType;
    /**
     * Format labels in the order T20, Odi, Test, holding only the formats whose list is non-empty.
     * StatsPagerAdapter takes its count and titles from this list.
     */
    ArrayList<String> formats = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        seriesId = getIntent().getStringExtra("seriesId");
        seriesName = getIntent().getStringExtra("seriesName");
        // A missing extra leaves statsType null, and the getHeader call below needs it to be
        // non-null.
        statsType = new Gson().fromJson(getIntent().getStringExtra("statsType"), StatsType.class);

        bindViews();

        setSupportActionBar(toolbar);
        // setTitle on the activity shows on the support action bar set just above.
        setTitle(statsType.getHeader());
        getSupportActionBar().setSubtitle(seriesName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadStats();

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID_4);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);
    }

    LinearLayout bannerContainer;


    private void loadStats() {
        // Starting state for every attempt, retries included: the pager and tabs are hidden, and
        // the loading area shows the spinner with no message.
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // ApiUrls builds the URL from the series id and the stats type string; the listener runs
        // when the response or the error arrives.
        AndroidNetworking.get(ApiUrls.statisticsUrl(getApplicationContext(), seriesId, statsType.getType()))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onError(ANError anError) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        messageView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        messageView.setText("Something went wrong! \nPlease try after sometime.");

                        viewPager.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                        FancyGifDialog.Builder alertDialog = new FancyGifDialog.Builder(StatsActivity.this);
                        alertDialog.setTitle("Something went wrong");
                        alertDialog.setMessage("Something goes wrong please try again");
                        alertDialog.setPositiveBtnText("Retry");
                        alertDialog.setPositiveBtnBackground("#05336e");
                        alertDialog.setGifResource(R.drawable.no_internet);
                        // Not cancellable, so the dialog stays until Retry is pressed.
                        alertDialog.isCancellable(false);
                        // Retry loading when the dialog button is pressed
                        alertDialog.OnPositiveClicked(new FancyGifDialogListener() {
                            @Override
                            public void OnClick() {
                                loadStats();
                            }
                        });
                        alertDialog.build();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        // The pager and tabs are shown before parsing; setupPager hides them again
                        // when fewer than two formats are found.
                        viewPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        try {
                            // Turns the JSONObject back into text for Gson. getJSONObject throws
                            // JSONException when "series-stats" is missing or is not an object.
                            typeStats = new Gson().fromJson(String.valueOf(response.getJSONObject("series-stats")), TypeStats.class);

                            // Example: an empty T20 list, three Odi entries and two Test entries
                            // give formats ["Odi", "Test"], so two tabs appear.
                            if (typeStats.getT20() != null && typeStats.getT20().size() > 0)
                                formats.add("T20");
                            if (typeStats.getOdi() != null && typeStats.getOdi().size() > 0)
                                formats.add("Odi");
                            if (typeStats.getTest() != null && typeStats.getTest().size() > 0)
                                formats.add("Test");

                            // Reached only when parsing succeeds. On a JSONException no format is
                            // added, and setupPager below says so.
                            loadingLayout.setVisibility(View.GONE);

                            setupPager();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setupPager();
                        }
                    }
                });
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        progressBar = findViewById(R.id.pbLoading);
        messageView = findViewById(R.id.tvMessage);
        loadingLayout = findViewById(R.id.llLoading);


    }

    private void setupPager() {
        // Linked before setAdapter; the tab strip follows the adapter once it is set on the pager.
        tabLayout.setupWithViewPager(viewPager);
        StatsPagerAdapter adapter = new StatsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With zero formats the limit is 0, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        // One format needs no tab strip; none shows "No data found." in place of the pager; two or
        // three show the tabs.
        if (formats.size() == 1)
            tabLayout.setVisibility(View.GONE);
        else if (formats.size() == 0) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("No data found.");

        } else tabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * getCount and getPageTitle read formats directly, so the adapter reflects the list as it
     * stands when the pager queries it.
     */
    class StatsPagerAdapter extends FragmentPagerAdapter {

        public StatsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return formats.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels are upper-cased for the tab: "Odi" becomes "ODI".
            return formats.get(position).toUpperCase();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // A stats type of "bestbowling", in any letter case, gets BestBowlingFragment; every
            // other type uses PlayerStatsFragment.
            if (statsType.getType().equalsIgnoreCase("bestbowling"))
                fragment = new BestBowlingFragment();
            else fragment = new PlayerStatsFragment();

            Bundle b = new Bundle();
            b.putString("format", formats.get(position));
            b.putString("seriesId", seriesId);
            // Every page receives the full stats as JSON, together with its own format label and
            // the series id.
            b.putString("typeStats", new Gson().toJson(typeStats));

            fragment.setArguments(b);
            return fragment;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through the override below and ends on MainActivity.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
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
