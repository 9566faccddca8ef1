/*
 * Fills the parent's shared matches list from a series feed and displays it with the parent's
 * adapter and views. onCreateView stores seriesId, inflates the shared layout and binds views,
 * then loadSeriesMatches fetches the series URL and replaces the list with every returned match.
 * Unlike the parent's load, it keeps matches of any state and adds no Authentication header.
 * Pull-to-refresh and retry both call the same loader.
 */
package com.belnebex.cricworld.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.model.Match;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.List;

/**
 * Lists every match of one series with the recent list's rows and taps. It needs the "seriesId"
 * argument; the list reloads on open, on pull and on retry.
 */
public class MatchesFragment extends MiniScoreCardFragment {

    String seriesId;

    /**
     * Reads seriesId, so the URL is only correct after onCreateView has stored the argument.
     */
    String matchesUrl() {
        return ApiUrls.seriesMatchesUrl(getContext(), seriesId, 0);
    }

    private void loadSeriesMatches() {
        // During a swipe refresh the centre bar stays hidden, so only one indicator shows.
        if (swipeRefresh.isRefreshing()) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        AndroidNetworking.get(matchesUrl()).build().getAsObjectList(Match.class, new ParsedRequestListener<List<Match>>() {
            @Override
            public void onError(ANError anError) {
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                noInternetLayout.setVisibility(View.VISIBLE);
                // Only the cause of the cause is checked. When there is no cause, the generic
                // message shows.
                if (anError.getCause() != null && anError.getCause().getCause() instanceof IOException) {
                    messageView.setText("No internet connection");
                } else {
                    messageView.setText("Something went wrong! \nPlease try after some time");
                }
            }

            @Override
            public void onResponse(List<Match> mList) {
                // No state filter is applied, so the adapter's colouring decides how preview,
                // complete, abandoned and other matches look.
                matches.clear();
                matches.addAll(mList);
                adapter.notifyDataSetChanged();
                // An empty series reuses the error layout, so its retry button also reloads.
                if (adapter.getItemCount() == 0) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    messageView.setText("No Matches Found");
                } else {
                    noInternetLayout.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Binds the same views and adapter as the recent list, without its timer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView does not call the parent's version, so no refresh timer starts. handler
        // stays null, and the parent's onDestroyView skips its removal step.
        seriesId = getArguments().getString("seriesId");
        rootView = inflater.inflate(R.layout.fragment_miniscorecard, container, false);
        activity = getActivity();
        bindViews();
        loadSeriesMatches();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSeriesMatches();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSeriesMatches();
            }
        });
        Glide.with(getActivity()).load(R.drawable.no_internet).into(gifView);
        return rootView;
    }
}
