/*
 * Shows one news story as HTML in a WebView, with a banner ad. onCreate reads the story id from
 * the intent, binds the views and calls loadStory. loadStory hides the WebView and fetches the
 * story JSON. On success it removes anchor tags from the content, loads the HTML and shows the
 * view again. Back and the toolbar Up button both return to MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finish this screen.
 */
package com.belnebex.cricworld.app.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.belnebex.cricworld.MainActivity;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.api.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailsActivity extends AppCompatActivity {

    Toolbar toolbar;
    WebView newsWebView;
    /**
     * storyContent starts empty and each successful response overwrites it. storyId must be set
     * before loadStory runs, because the request URL is built from it.
     */
    String storyId, storyContent = "";
    LinearLayout bannerContainer;
    private void loadStory() {
        // The WebView stays hidden until a response is loaded, so a failed request leaves it gone
        // instead of showing a blank page.
        newsWebView.setVisibility(View.GONE);
        AndroidNetworking.get(ApiUrls.newsDetailHtmlUrl(getApplicationContext(), storyId)).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                // On failure only a log entry is written; the WebView stays hidden and the request
                // is not retried.
                Log.e("StoryNews : ", "Error" + storyId);
            }

            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Log.e("StoryNews : ", "Success : " + storyId);
                    // Expects the response shape {"content": {"content": html}}. A missing key
                    // throws JSONException, which skips the load and leaves the view hidden.
                    JSONObject content = jsonObject.getJSONObject("content");
                    storyContent = content.getString("content");
                    Log.e("StoryNews", "story : " + storyContent);
                    // Strip links but keep their text
                    storyContent = storyContent.replaceAll("<a[^>]*>(.*?)</a>", "$1");
                    newsWebView.getSettings().setJavaScriptEnabled(true);
                    newsWebView.loadDataWithBaseURL("", storyContent, "text/html", "UTF-8", "");
                    newsWebView.setBackgroundColor(Color.TRANSPARENT);
                    newsWebView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        newsWebView = findViewById(R.id.wvNews);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(NewsDetailsActivity.this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity and returns to it,
        // instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        // The "story" extra is the id used in the detail URL, so it is read before loadStory is
        // called.
        storyId = getIntent().getStringExtra("story");
        bindViews();

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("News");

        loadStory();


        // The banner is built in code with BANNER_AD_UNIT_ID_2 and added to banner_container,
        // which the layout must provide.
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

        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes through onBackPressed, so it also returns to MainActivity rather than to
                // the parent activity.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
