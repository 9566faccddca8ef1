/*
 * Lists news headlines with thumbnails, fetched from one of three feeds chosen by the fragment
 * arguments: a team feed, a series feed, or the general list. onCreateView reads teamId and
 * seriesId, and onViewCreated picks newsUrl from them and calls loadNews. Pull-to-refresh and the
 * retry button call loadNews again. loadNews fetches the response as a string, takes its "news"
 * array with JSONObject, maps it to NewsList items with Gson, and puts them into the shared news
 * list. NewsAdapter holds that list by reference, and tapping a row opens the detail screen with
 * that item's id.
 */
package com.belnebex.cricworld.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.app.activities.NewsDetailsActivity2;
import com.belnebex.cricworld.model.commentary.NewsList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * The adapter holds this same list object, so clearing and refilling it here is all the
     * adapter needs apart from a notify call.
     */
    List<NewsList> news = new ArrayList<>();
    NewsAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    TextView messageText;
    LinearLayout noInternetLayout, newsLayout;
    Button retryButton;
    ImageView noInternetImage;
    /**
     * Both stay null unless the arguments supply them. If both are given, teamId takes precedence
     * in onViewCreated.
     */
    String seriesId = null, teamId = null;
    /**
     * This is set once in onViewCreated before the first loadNews call. Refreshes and retries
     * reuse it.
     */
    String newsUrl;

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rvNews);
        swipeRefresh = view.findViewById(R.id.swNews);
        messageText = view.findViewById(R.id.tvMessage);
        noInternetLayout = view.findViewById(R.id.llNoInternet);
        retryButton = view.findViewById(R.id.btnRetry);
        noInternetImage = view.findViewById(R.id.imgGif);
    }

    private void loadNews() {
        swipeRefresh.setRefreshing(true);
        AndroidNetworking.get(newsUrl).build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError error) {
                // The error overlay is shown, but the list is left untouched, so items from an
                // earlier load remain behind it.
                noInternetLayout.setVisibility(View.VISIBLE);
                if (news.size() == 0)
                    messageText.setText("No news found");

                // The cause chain decides the final text. A network I/O exception two levels down
                // shows the connection message, and anything else shows the generic message.
                if (error.getCause() != null && (error.getCause().getCause() instanceof IOException ||
                        error.getCause().getCause() instanceof ConnectException ||
                        error.getCause().getCause() instanceof SocketTimeoutException ||
                        error.getCause().getCause() instanceof UnknownHostException))
                    messageText.setText("No internet connection");
                else
                    messageText.setText("Something went wrong!. \nPlease try after some time");
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                // The list is emptied before parsing, so a parse failure leaves an empty list
                // rather than stale items.
                noInternetLayout.setVisibility(View.GONE);
                news.clear();
                swipeRefresh.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Type type = new TypeToken<ArrayList<NewsList>>(){}.getType();
                    // getJSONArray throws JSONException when "news" is missing or is not an array,
                    // and the list stays empty with the no-news message below.
                    ArrayList<NewsList> newses = new Gson().fromJson(jsonObject.getJSONArray("news").toString(), type);
                    // Items are appended only when Gson produced a list.
                    if (newses != null)
                        news.addAll(newses);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response without a usable "news" array brings back the overlay that was
                    // hidden at the start of onResponse.
                    noInternetLayout.setVisibility(View.VISIBLE);
                    messageText.setText("No news found");
                }
                // The adapter is notified on both the success path and the parse-failure path, so
                // an emptied list is always redrawn.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            seriesId = getArguments().getString("seriesId");
            teamId = getArguments().getString("teamId");
        }
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NewsAdapter(news, getActivity());
        // newsLayout is looked up here rather than in bindViews. It must be found before the feed
        // choice below sets its visibility.
        newsLayout = view.findViewById(R.id.llNews);
        recyclerView.setAdapter(adapter);

        // The news header is only shown for the general news list
        if (teamId != null) {
            newsUrl = ApiUrls.teamUrl(getContext(), teamId);
            newsLayout.setVisibility(View.GONE);
        } else if (seriesId != null) {
            newsUrl = ApiUrls.seriesUrl(getContext(), seriesId);
            newsLayout.setVisibility(View.GONE);
        } else {
            newsUrl = ApiUrls.newsListUrl(getContext());
            newsLayout.setVisibility(View.VISIBLE);
        }
        loadNews();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNews();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNews();
            }
        });
        // The no_internet drawable is loaded into the overlay image through Glide.
        Glide.with(getActivity()).load(R.drawable.no_internet).into(noInternetImage);
    }

    class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

        /**
         * After the constructor runs, this refers to the fragment's news list, not to the empty
         * list created here.
         */
        List<NewsList> items = new ArrayList<>();

        public NewsAdapter(List<NewsList> items, Activity activity) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(NewsViewHolder holder, int position) {
            // This local variable shadows the fragment's news field inside this method.
            NewsList news = items.get(position);
            holder.headlineView.setText(news.title);
            holder.dateView.setText(news.date);
            RequestCreator request;
            if (news.thumb != null) {
                request = Picasso.get().load(news.thumb);
            } else {
                request = Picasso.get().load(news.thumb);
            }
            // A grey colour fills the cover while the image loads and stays if loading fails.
            request.placeholder(R.color.grey_500);
            request.error(R.color.grey_500);
            request.into(holder.coverView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_list, parent, false));
        }

        class NewsViewHolder extends RecyclerView.ViewHolder {

            TextView dateView, headlineView;
            ImageView coverView;

            public NewsViewHolder(View view) {
                super(view);
                dateView = view.findViewById(R.id.tvDate);
                headlineView = view.findViewById(R.id.tvHeadLine);
                coverView = view.findViewById(R.id.ivCover);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so the id belongs to the row
                        // currently bound to this holder, not the row it was created for. A row
                        // not yet laid out after a refresh has no position.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // The selected item's id is passed under the "id" extra, for the detail
                        // screen to load.
                        startActivity(new Intent(getActivity(), NewsDetailsActivity2.class).putExtra("id", items.get(getAdapterPosition()).id));
                    }
                });
            }
        }

    }

}
