/*
 * Shows a menu of fastest-record statistics, each of which opens FastestTonActivity for one
 * record. onCreate sets up the toolbar and banner ad, then attaches a click listener to each of
 * ten record views. Each listener sends the same three extras: a stats endpoint in "url", a screen
 * heading in "title" and a category tag in "Fastest". Up in the toolbar behaves like the system
 * back.
 */
package com.belnebex.cricworld.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class RecordActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Records");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        // This screen uses ad unit 4. The banner is added to banner_container, which the layout
        // must provide.
        adView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID_4);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);
        // The fifty, hundred and double-hundred records all pass the tag "Ton", so only url and
        // title tell these three apart.
        findViewById(R.id.tvFF).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordActivity.this, FastestTonActivity.class);
                // Each record endpoint follows the pattern
                // topStatistics/<record>/overallseasons/all; only the <record> segment changes
                // between listeners.
                intent.putExtra("url", "http://mapps.cricbuzz.com/cbzios/topStatistics/fifty/overallseasons/all");
                intent.putExtra("title", "Fastest Fifty");
                intent.putExtra("Fastest", "Ton");
                startActivity(intent);

            }
        });
        // Same pattern as the fifty record, with the hundred segment and heading.
        findViewById(R.id.tvFH).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordActivity.this, FastestTonActivity.class);
                intent.putExtra("url", "http://mapps.cricbuzz.com/cbzios/topStatistics/hundred/overallseasons/all");
                intent.putExtra("title", "Fastest Hundred");
                intent.putExtra("Fastest", "Ton");
                startActivity(intent);
            }
        });
        // Same pattern again, with the doubleHundred segment.
        findViewById(R.id.tvFD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordActivity.this, FastestTonActivity.class);
                intent.putExtra("url", "http://mapps.cricbuzz.com/cbzios/topStatistics/doubleHundred/overallseasons/all");
                intent.putExtra("title", "Fastest Double Hundred");
                intent.putExtra("Fastest", "Ton");
                startActivity(intent);
            }
        });
        // The three aggregate-run records pass the tag "Run", and their url differs only in the
        // segment 1000runs, 5000runs or 10000runs.
        findViewById(R.id.tvF1000Run).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordActivity.this, FastestTonActivity.class);
                intent.putExtra("url", "http://mapps.cricbuzz.com/cbzios/topStatistics/1000runs/overallseasons/all");
                // The title uses a thousands separator (1,000) while the URL segment does not
                // (1000runs).
                intent.putExtra("title", "Fastest to 1,000 runs");
                intent.putExtra("Fastest", "Run");
                startActivity(intent);
            }
        });
        findViewById(R.id.tvF5000Run).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordActivity.this, FastestTonActivity.class);
                intent.putExtra("url", "http://mapps.cricbuzz.com/cbzios/topStatistics/5000runs/overallseasons/all");
                intent.putExtra("title", "Fastest to 5,000 runs");
                intent.putExtra("Fastest", "Run");
                startActivity(intent);
            }
        });
        // The view id tvF10000run ends in lower-case run, unlike tvF1000Run and tvF5000Run, and
        // must match the layout exactly.
        findViewById(R.id.tvF10000run).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordActivity.this, FastestTonActivity.class);
                intent.putExtra("url", "http://mapps.cricbuzz.com/cbzios/topStatistics/10000runs/overallseasons/all");
                intent.putExtra("title", "Fastest to 10,000 runs");
                intent.putExtra("Fastest", "Run");
                startActivity(intent);
            }
        });
        // The four wicket records pass the lower-case tag "wkt", while "Ton" and "Run" are
        // capitalised, so any exact string comparison must use this spelling.
        findViewById(R.id.tvF50wkt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordActivity.this, FastestTonActivity.class);
                // The wicket segments follow <N>wkts, here N=50; the next three listeners use 100,
                // 200 and 300.
                intent.putExtra("url", "http://mapps.cricbuzz.com/cbzios/topStatistics/50wkts/overallseasons/all");
                intent.putExtra("title", "Fastest to 50 wickets");
                intent.putExtra("Fastest", "wkt");
                startActivity(intent);
            }
        });
        findViewById(R.id.tvF100wkt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordActivity.this, FastestTonActivity.class);
                intent.putExtra("url", "http://mapps.cricbuzz.com/cbzios/topStatistics/100wkts/overallseasons/all");
                intent.putExtra("title", "Fastest to 100 wickets");
                intent.putExtra("Fastest", "wkt");
                startActivity(intent);
            }
        });
        findViewById(R.id.tvF200wkt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordActivity.this, FastestTonActivity.class);
                intent.putExtra("url", "http://mapps.cricbuzz.com/cbzios/topStatistics/200wkts/overallseasons/all");
                intent.putExtra("title", "Fastest to 200 wickets");
                intent.putExtra("Fastest", "wkt");
                startActivity(intent);
            }
        });
        findViewById(R.id.tvF300wkt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordActivity.this, FastestTonActivity.class);
                intent.putExtra("url", "http://mapps.cricbuzz.com/cbzios/topStatistics/300wkts/overallseasons/all");
                intent.putExtra("title", "Fastest to 300 wickets");
                intent.putExtra("Fastest", "wkt");
                startActivity(intent);
            }
        });

    }

    /**
     * Assigned in onCreate just before the ad view is added to it.
     */
    LinearLayout bannerContainer;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes through the default back handling, which finishes this screen and
                // returns to whatever launched it.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
