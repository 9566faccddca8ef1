/*
 * Fetches the list of stat types and shows each one's header as a tappable row. A tap opens
 * StatsActivity with the series id, the series name and the chosen type as JSON. onViewCreated
 * binds the views, attaches the adapter and starts the first load, and pull-to-refresh and the
 * retry button repeat it. Each response replaces the shared statsTypes list that the adapter
 * reads, and an empty list or a failure shows the no-internet panel with a matching message.
 */
package com.belnebex.cricworld.app.fragments;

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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.app.activities.StatsActivity;
import com.belnebex.cricworld.model.stats.StatsType;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stat types of a series and opens StatsActivity for the tapped one. It needs the
 * "seriesId" and "seriesName" arguments.
 */
public class SeriesStatsFragment extends Fragment {

    RecyclerView recyclerView;
    TextView messageView;
    LinearLayout noInternetLayout;
    ImageView gifView;
    Button retryButton;
    /**
     * seriesId and seriesName are not part of the request. They are only handed on to
     * StatsActivity when a row is tapped.
     */
    String seriesId;
    String seriesName;
    StatsTypeAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    ArrayList<StatsType> statsTypes = new ArrayList<>();

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rvSquad);
        messageView = view.findViewById(R.id.tvMessage);
        noInternetLayout = view.findViewById(R.id.llNoInternet);
        retryButton = view.findViewById(R.id.btnRetry);
        gifView = view.findViewById(R.id.imgGif);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument bundle must be present before onCreateView. Both values are kept for the
        // tap handler.
        this.seriesId = getArguments().getString("seriesId");
        this.seriesName = getArguments().getString("seriesName");
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Draws a divider between consecutive rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new StatsTypeAdapter();
        recyclerView.setAdapter(adapter);

        loadStatsTypes();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStatsTypes();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadStatsTypes();
            }
        });

        Glide.with(getActivity()).load(R.drawable.no_internet).into(gifView);
    }

    private void loadStatsTypes() {
        // The spinner is turned on for every load, and both callbacks turn it off.
        refreshLayout.setRefreshing(true);
        // The request URL is built from the context alone and does not depend on seriesId.
        AndroidNetworking.get(ApiUrls.seriesStatsUrl(getContext()))
                .build()
                .getAsObjectList(StatsType.class, new ParsedRequestListener<List<StatsType>>() {
                    @Override
                    public void onResponse(List<StatsType> response) {
                        // The list is cleared before the size check, so an empty response also
                        // removes types left from an earlier load.
                        statsTypes.clear();
                        refreshLayout.setRefreshing(false);
                        if (response.size() > 0) {
                            noInternetLayout.setVisibility(View.GONE);
                            statsTypes.addAll(response);
                        } else {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            messageView.setText("No data found!");
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError anError) {
                        refreshLayout.setRefreshing(false);
                        noInternetLayout.setVisibility(View.VISIBLE);
                        // statsTypes is left as it was, so rows from an earlier load stay behind
                        // the panel. The no-internet text is chosen only when the error's cause
                        // has an IOException as its own cause.
                        if (anError.getCause() != null && anError.getCause().getCause() instanceof IOException)
                            messageView.setText("No internet connection");
                        else messageView.setText("Something went wrong! \nPlease try after some time");
                    }
                });
    }

    class StatsTypeAdapter extends RecyclerView.Adapter<StatsTypeAdapter.StatsTypeViewHolder> {

        @Override
        public StatsTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StatsTypeViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_series, parent, false));
        }

        @Override
        public void onBindViewHolder(StatsTypeViewHolder holder, int position) {
            // Only the header of each type is shown.
            holder.nameView.setText(statsTypes.get(position).getHeader());
        }

        @Override
        public int getItemCount() {
            return statsTypes.size();
        }

        class StatsTypeViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;

            public StatsTypeViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tvSeriesName);

                // StatsActivity reads the type back from its JSON.
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The type is looked up through getAdapterPosition at tap time rather than
                        // captured when the holder is made. The listener is set once in the
                        // constructor, while the holder is reused for other positions.
                        startActivity(new Intent(getActivity(), StatsActivity.class)
                                .putExtra("seriesId", seriesId)
                                .putExtra("seriesName", seriesName)
                                .putExtra("statsType", new Gson().toJson(statsTypes.get(getAdapterPosition()))));
                    }
                });
            }
        }
    }
}
