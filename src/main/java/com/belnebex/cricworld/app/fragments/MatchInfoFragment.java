/*
 * Shows the details of one match as a list of titled rows, with two team buttons that open the
 * squads screen. onCreateView reads the match path from the arguments. onViewCreated binds the
 * views, attaches an InfoAdapter that reads the shared infoList, and then calls loadMatch.
 * loadMatch requests the match detail for dataPath. On success the result is stored in
 * matchDetail, and populateInfo rebuilds infoList and refreshes the adapter. On failure the list
 * area is hidden and a message is shown. Pull-to-refresh repeats loadMatch, and each team button
 * passes the last loaded matchDetail on as JSON.
 */
package com.belnebex.cricworld.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.app.activities.MatchSquadsActivity;
import com.belnebex.cricworld.model.Info;
import com.belnebex.cricworld.model.MatchDetail;
import com.belnebex.cricworld.util.DateFormatter;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class MatchInfoFragment extends Fragment {
    /**
     * Each instance keeps the path of its own match, read from its arguments in onCreateView.
     */
    public String dataPath;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView messageText, team1Name, team2Name;
    InfoAdapter adapter;
    /**
     * This stays null until the first successful response. The team buttons serialize whatever it
     * holds when they are tapped.
     */
    MatchDetail matchDetail;
    /**
     * populateInfo writes this list and InfoAdapter reads it. It is cleared and refilled in place,
     * so the adapter keeps using the same list object.
     */
    ArrayList<Info> infoList = new ArrayList<>();
    /**
     * This is a scratch reference, reassigned to a fresh Info for each row that is built.
     */
    Info currentInfo;
    LinearLayout team1Layout, team2Layout, squadsLayout, infoLayout;

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rvInfo);
        messageText = view.findViewById(R.id.tvMessage);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        team1Name = view.findViewById(R.id.tvTeam1);
        team2Name = view.findViewById(R.id.tvTeam2);
        team1Layout = view.findViewById(R.id.llTeam1);
        team2Layout = view.findViewById(R.id.llTeam2);
        squadsLayout = view.findViewById(R.id.llSquads);
        infoLayout = view.findViewById(R.id.llInfo);
        // The info and squads sections stay hidden until match data arrives, and populateInfo
        // makes them visible.
        infoLayout.setVisibility(View.GONE);
        squadsLayout.setVisibility(View.GONE);
    }

    private void loadMatch() {
        messageText.setVisibility(View.GONE);
        // The message is hidden first so that an earlier error does not stay on screen while the
        // spinner runs.
        swipeRefreshLayout.setRefreshing(true);
        AndroidNetworking.get(ApiUrls.commentaryUrl(getContext(), dataPath)).build().getAsObject(MatchDetail.class, new ParsedRequestListener<MatchDetail>() {
            @Override
            public void onError(ANError error) {
                error.printStackTrace();
                // The spinner is stopped only if it is running, since the request may fail after
                // the user has already dismissed it.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                messageText.setVisibility(View.VISIBLE);
                // The whole refresh area, list included, is hidden on failure. Only onResponse
                // makes it visible again.
                swipeRefreshLayout.setVisibility(View.GONE);

                // The network type is read two levels down the cause chain. Any of these I/O
                // exceptions shows the connection message, and every other failure, including one
                // with no cause, gets the generic text.
                if (error.getCause() != null && (error.getCause().getCause() instanceof IOException ||
                        error.getCause().getCause() instanceof ConnectException ||
                        error.getCause().getCause() instanceof SocketTimeoutException ||
                        error.getCause().getCause() instanceof UnknownHostException))
                    messageText.setText("No internet connection");
                else
                    messageText.setText("Something went wrong! \nPlease try after some time");
            }

            @Override
            public void onResponse(MatchDetail match) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                // The match is stored before populateInfo runs, because populateInfo and the team
                // click handlers read this field.
                matchDetail = match;
                populateInfo();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void populateInfo() {
        infoLayout.setVisibility(View.VISIBLE);
        squadsLayout.setVisibility(View.VISIBLE);
        team1Name.setText(matchDetail.getTeam1().getName());
        team2Name.setText(matchDetail.getTeam2().getName());
        infoList.clear();
        // Match number, series and toss rows are added only when their text is non-empty, while
        // date, time and venue are always added. The list therefore holds four to six rows, in the
        // order Match, Series, Date, Time, Toss, Venue.
        if (!matchDetail.getHeader().getMnum().isEmpty()) {
            currentInfo = new Info();
            currentInfo.setTitle("Match");
            currentInfo.setDescription(matchDetail.getHeader().getMnum());
            infoList.add(currentInfo);
        }

        if (!matchDetail.getSrs().isEmpty()) {
            currentInfo = new Info();
            currentInfo.setTitle("Series");
            currentInfo.setDescription(matchDetail.getSrs());
            infoList.add(currentInfo);
        }

        // Start time is in seconds; appending "000" turns it into milliseconds
        currentInfo = new Info();
        currentInfo.setTitle("Date");
        currentInfo.setDescription(DateFormatter.format("EEE, MMM dd", String.format("%s000", matchDetail.getHeader().getStart_time())));
        infoList.add(currentInfo);

        currentInfo = new Info();
        currentInfo.setTitle("Time");
        // The same millisecond value is formatted a second time, now as a 12-hour clock time with
        // an AM/PM marker.
        currentInfo.setDescription(DateFormatter.format("hh:mm a", String.format("%s000", matchDetail.getHeader().getStart_time())));
        infoList.add(currentInfo);

        if (!matchDetail.getHeader().getTW().isEmpty()) {
            currentInfo = new Info();
            currentInfo.setTitle("Toss");
            // The toss winner and the decision are joined with a hyphen, as in winner-decision.
            currentInfo.setDescription(matchDetail.getHeader().getTW() + "-" + matchDetail.getHeader().getDecisn());
            infoList.add(currentInfo);
        }

        currentInfo = new Info();
        currentInfo.setTitle("Venue");
        // Ground and city are joined with a comma and no space, giving ground,city.
        currentInfo.setDescription(matchDetail.getHeader().getGrnd() + "," + matchDetail.getHeader().getVcity());
        infoList.add(currentInfo);

        // A full refresh is used because the list was rebuilt from scratch, not changed row by
        // row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When there are no arguments, dataPath keeps its previous value.
        if (getArguments() != null)
            dataPath = getArguments().getString("dataPath");

        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new InfoAdapter();
        recyclerView.setAdapter(adapter);

        // The first load starts only after the adapter is attached, so that the notify call in
        // populateInfo reaches a live adapter.
        loadMatch();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMatch();
            }
        });

        // "position" selects which team's squad is shown first
        team1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MatchSquadsActivity.class).putExtra("matchDetails", new Gson().toJson(matchDetail)).putExtra("position", 0));
            }
        });

        team2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 1 means the second team's squad is shown first.
                startActivity(new Intent(getActivity(), MatchSquadsActivity.class).putExtra("matchDetails", new Gson().toJson(matchDetail)).putExtra("position", 1));
            }
        });
    }

    /**
     * Reads infoList from the enclosing fragment directly and uses a single view type, so every
     * row is a title and description pair.
     */
    class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return infoList.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns InfoViewHolder.
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            infoViewHolder.titleView.setText(infoList.get(position).getTitle());
            infoViewHolder.descriptionView.setText(infoList.get(position).getDescription());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InfoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_info, parent, false));
        }

        class InfoViewHolder extends RecyclerView.ViewHolder {
            TextView titleView, descriptionView;

            public InfoViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.tvTitle);
                descriptionView = view.findViewById(R.id.tvDescription);
            }
        }
    }
}
