/*
 * Hosts a PlayerSearchFragment for a search keyword from the launching intent. It passes all the
 * extras to the fragment as arguments and shows the keyword in quotes as the toolbar title.
 */
package com.belnebex.cricworld.app.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belnebex.cricworld.R;
import com.belnebex.cricworld.app.fragments.PlayerSearchFragment;

public class TransporterActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transporter);

        String keyword = getIntent().getStringExtra("keyword");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // String concatenation turns a missing keyword into the text null, so the title reads
        // 'null'; a keyword abc shows as 'abc'.
        getSupportActionBar().setTitle("'" + keyword + "'");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A recreated activity gets its search page back from the fragment manager.
        if (savedInstanceState == null) {
            Fragment fragment = new PlayerSearchFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.flContent, fragment);
            fragmentTransaction.commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no onBackPressed override here, so up uses the default back behaviour.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

}
