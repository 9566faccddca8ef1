/*
 * Shows a team's squad in a single SquadFragment, with the team name as the action-bar title and
 * the series name as the subtitle, and adds a banner ad. The fragment receives all of the
 * launching intent's extras as its arguments. Back and up both return to MainActivity.
 */
package com.belnebex.cricworld.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belnebex.cricworld.MainActivity;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.AppConfig;
import com.belnebex.cricworld.app.fragments.SquadFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class TeamSquadActivity extends AppCompatActivity {
    private String seriesName;
    String teamName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamsquad);
        // A recreated activity gets its squad page back from the fragment manager.
        if (savedInstanceState == null) {
            Fragment fragment = new SquadFragment();
            // Passes the intent's extras Bundle on as it is, so the fragment sees every key the
            // caller put in the intent.
            fragment.setArguments(getIntent().getExtras());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.flSquad, fragment);
            fragmentTransaction.commit();
        }

        teamName = getIntent().getStringExtra("teamName");
        seriesName = getIntent().getStringExtra("seriesName");

        // No toolbar is set in this activity, so this is the action bar supplied by the theme, and
        // these calls need one to exist.
        getSupportActionBar().setTitle(teamName);
        getSupportActionBar().setSubtitle(seriesName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);
    }

    LinearLayout bannerContainer;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Calls the override below, so up also leads to MainActivity.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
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
