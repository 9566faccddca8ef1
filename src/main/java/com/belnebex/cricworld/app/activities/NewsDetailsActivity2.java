/*
 * Displays one news article in native views: a headline, a date, an HTML body in a TextView and a
 * thumbnail. onCreate binds the four views, reads the article id from the "id" extra and calls
 * loadNews. loadNews fetches the article as a string, parses it as JSON and fills the views. Back
 * returns to MainActivity and clears the activities above it.
 */
package com.belnebex.cricworld.app.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.belnebex.cricworld.MainActivity;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailsActivity2 extends AppCompatActivity {
    TextView headlineView, dateView, detailsView;
    ImageView thumbView;

    /**
     * Public with a single View parameter, so a layout onClick attribute can call it; it takes the
     * same path as the back key.
     */
    public void btn_back(View view) {
        onBackPressed();
    }

    String newsId;

    void loadNews() {

        AndroidNetworking.get(ApiUrls.newsFullUrl(newsId)).build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError anError) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    headlineView.setText(object.getString("title"));
                    // Removes the " | Published : " separator, so "X | Published : Y" becomes
                    // "XY".
                    dateView.setText(object.getString("date").replace(" | Published : ", ""));
                    // FROM_HTML_MODE_COMPACT exists only from API 24 (N); older versions use the
                    // one-argument fromHtml.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        detailsView.setText(Html.fromHtml(object.getString("fullnews"), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        detailsView.setText(Html.fromHtml(object.getString("fullnews")));

                    }
                    // Glide is bound to this activity, so the image load follows its lifecycle and
                    // stops when it is destroyed.
                    Glide.with(NewsDetailsActivity2.this).load(object.getString("thumb")).into(thumbView);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(NewsDetailsActivity2.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details2);
        headlineView = findViewById(R.id.tvHeadLine);
        dateView = findViewById(R.id.tvDate);
        detailsView = findViewById(R.id.tvDetails);
        thumbView = findViewById(R.id.ivThumb);
        newsId = getIntent().getStringExtra("id");
        loadNews();

    }

}
