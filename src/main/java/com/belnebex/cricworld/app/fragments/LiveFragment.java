/*
 * Shows live cricket matches as a scrolling list of score cards. onCreateView inflates the layout,
 * binds the views and the adapter, fetches once, and starts a handler loop that fetches again
 * every REFRESH_INTERVAL_MS. Swipe-to-refresh and the retry button call the same fetch. Each
 * successful fetch rebuilds the shared matches list from the in-play entries of the response, and
 * the inner adapter draws its rows straight from that list. Tapping a card opens match details,
 * and tapping the schedule strip opens series details; both read the row's match at click time.
 */
package com.belnebex.cricworld.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.api.AppConfig;
import com.belnebex.cricworld.app.activities.MatchDetailsActivity;
import com.belnebex.cricworld.app.activities.SeriesDetailActivity;
import com.belnebex.cricworld.model.Match;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends Fragment {

    /**
     * Host activity, captured in onCreateView; it is the context for the layout manager and for
     * inflating rows.
     */
    Activity activity;
    RecyclerView miniScoreList;
    ProgressBar progressBar;

    LinearLayout noInternetLayout;
    TextView messageText;
    Button retryButton;
    ImageView gifImage;
    SwipeRefreshLayout refreshLayout;

    View rootView;
    MatchAdapter adapter;
    /**
     * The adapter's only data source. It is cleared and refilled in place on each successful
     * response, so the adapter always reads the same list object.
     */
    ArrayList<Match> matches = new ArrayList<>();

    /**
     * The handler and the runnable stay null until onCreateView runs, which is why onDestroyView
     * checks both.
     */
    Handler handler;
    Runnable refreshRunnable;
    /**
     * Set to true on every successful response and never reset when a fetch fails.
     */
    boolean dataLoaded;

    // ================= REFRESH RUNNABLE =================
    private void createRefreshRunnable() {
        // Each run turns on the swipe indicator before fetching, so fetchMatches hides the
        // progress bar and only one spinner shows.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                fetchMatches();

                // The runnable re-posts itself, so refreshes repeat every REFRESH_INTERVAL_MS
                // until onDestroyView removes it.
                handler.postDelayed(refreshRunnable, AppConfig.REFRESH_INTERVAL_MS);
            }
        };
    }

    // ================= API FETCH =================
    private void fetchMatches() {

        // The swipe indicator already shows progress while refreshing
        if (refreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The endpoint URL is built from the fragment's context, so the fragment must be attached
        // when a fetch starts.
        ANRequest.GetRequestBuilder request = AndroidNetworking.get(ApiUrls.currentMatchesUrl(getContext()));
        // Current time in milliseconds with the last four digits cut off
        String time = String.valueOf(System.currentTimeMillis());
        // For example, a millisecond string of 123456789012 becomes 12345678, so the header value
        // changes only once every ten seconds.
        String authKey = time.substring(0, time.length() - 4);
        request.addHeaders("Authentication", authKey);

        // The body is parsed into a list of Match objects. Both callbacks stop the progress bar
        // and the swipe indicator, so neither spinner stays on after a request ends.
        request.build().getAsObjectList(Match.class, new ParsedRequestListener<List<Match>>() {
            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                progressBar.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // The cause is taken two levels deep: the error's cause, then that cause's cause.
                // If the first level is absent the result is null, and the generic message is
                // shown.
                Throwable cause = anError.getCause() != null ? anError.getCause().getCause() : null;

                // Network-type failures get the connection message. Every other error, including a
                // null cause, gets the generic one. Both use the same overlay, which also holds
                // the retry button.
                if (cause instanceof IOException || cause instanceof ConnectException
                        || cause instanceof SocketTimeoutException || cause instanceof UnknownHostException) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    messageText.setText("No internet connection");

                } else {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    messageText.setText("Something went wrong! \nPlease try after some time");
                }


            }

            @Override
            public void onResponse(List<Match> response) {
                // Clearing first means matches from an earlier fetch that are no longer in play
                // drop out of the list.
                matches.clear();
                dataLoaded = true;

                // Only matches whose state equals one of the six in-play constants are kept. For
                // example, a response holding an in-progress match, a completed match and one at
                // stumps leaves two rows.
                for (int i = 0; i < response.size(); i++) {
                    if (response.get(i).getHeader().getMchState().equals(AppConfig.STATUS_IN_PROGRESS) ||
                            response.get(i).getHeader().getMchState().equals(AppConfig.STATUS_INNINGS_BREAK) ||
                            response.get(i).getHeader().getMchState().equals(AppConfig.STATUS_LUNCH) ||
                            response.get(i).getHeader().getMchState().equals(AppConfig.STATUS_RAIN) ||
                            response.get(i).getHeader().getMchState().equals(AppConfig.STATUS_STUMPS) ||
                            response.get(i).getHeader().getMchState().equals(AppConfig.STATUS_TEA)) {
                        matches.add(response.get(i));
                    }
                }

                // A full data-set change is signalled because the list is rebuilt rather than
                // patched.
                adapter.notifyDataSetChanged();

                // An empty filtered list reuses the error overlay to show the empty state, and a
                // non-empty result hides any earlier error message.
                if (adapter.getItemCount() == 0) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    messageText.setText("No Live Matches Found");
                } else {
                    noInternetLayout.setVisibility(View.GONE);
                }

                progressBar.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }


            }

              
        });
    }

    // ================= INIT VIEWS =================
    private void bindViews() {
        // Must run after rootView has been inflated, because every lookup is made on it.
        messageText = rootView.findViewById(R.id.tvMessage);
        noInternetLayout = rootView.findViewById(R.id.llNoInternet);
        retryButton = rootView.findViewById(R.id.btnRetry);
        gifImage = rootView.findViewById(R.id.imgGif);

        miniScoreList = rootView.findViewById(R.id.rvMiniScore);
        progressBar = rootView.findViewById(R.id.progressBar);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        // The adapter reads the fragment's matches field directly, so no data is passed to it
        // here.
        adapter = new MatchAdapter();
        miniScoreList.setAdapter(adapter);
        miniScoreList.setLayoutManager(new LinearLayoutManager(activity));
    }

    // ================= ON CREATE VIEW =================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_miniscorecard, container, false);
        activity = getActivity();

        bindViews();

        // The first fetch runs at once; the loop's first run comes one full interval later.
        fetchMatches();

        // Created without an explicit looper on the thread running onCreateView, which is the main
        // thread, so the runnable and its view updates run there.
        handler = new Handler();
        createRefreshRunnable();
        handler.postDelayed(refreshRunnable, AppConfig.REFRESH_INTERVAL_MS);

        // The swipe layout has already turned on its indicator when this callback runs, so the
        // fetch hides the progress bar.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchMatches();

            }
        });
        // Retry fetches again without hiding the overlay first. The overlay goes away only when a
        // response leaves at least one row.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               fetchMatches();

            }
        });
        // Loads the animated image shown inside the no-internet overlay.
        Glide.with(getActivity())
                .load(R.drawable.no_internet)  // GIF in drawable folder
                .into(gifImage);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both fields are checked because they are only set in onCreateView. Removing the callback
        // stops the self-rescheduling loop; a new view starts a new one.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    // ================= ADAPTER =================
    class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchViewHolder> {

        @Override
        public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with the host activity and not attached to the parent;
            // RecyclerView attaches them itself.
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_miniscard, parent, false);

            return new MatchViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MatchViewHolder holder, int position) {
            Match match = matches.get(position);

            // The flag images are loaded by team id into this holder's image views, which are
            // reused as rows scroll.
            Picasso.get()
                    .load(ApiUrls.legacyFlagUrl(getContext(), match.getTeam1().getId()))
                    .into(holder.team1Flag);

            Picasso.get()
                    .load(ApiUrls.legacyFlagUrl(getContext(), match.getTeam2().getId()))
                    .into(holder.team2Flag);

            holder.seriesText.setText(match.getSrs());
            holder.matchDescText.setText(match.getHeader().getMnum());
            holder.statusText.setText(String.format("%s %s", match.getHeader().getAddnStatus(),
                    match.getHeader().getStatus()));

            // Both run layouts are reset to visible first because holders are recycled. The
            // no-miniscore branch below hides them again.
            holder.team1RunsLayout.setVisibility(View.VISIBLE);
            holder.team2RunsLayout.setVisibility(View.VISIBLE);

            // The status colour is chosen by state, ignoring case: preview is brown, complete is
            // blue, abandoned is black, and any other state is red.
            if (match.getHeader().getMchState().equalsIgnoreCase(AppConfig.STATUS_PREVIEW)) {
                holder.statusText.setTextColor(getResources().getColor(R.color.brown_500));
            } else if (match.getHeader().getMchState().equalsIgnoreCase(AppConfig.STATUS_COMPLETE)) {
                holder.statusText.setTextColor(getResources().getColor(R.color.blue_500));
            } else if (match.getHeader().getMchState().equalsIgnoreCase(AppConfig.STATUS_ABANDON)) {
                holder.statusText.setTextColor(getResources().getColor(R.color.black));
            } else {
                holder.statusText.setTextColor(getResources().getColor(R.color.red_500));
            }

            // With a miniscore, short team names are shown and the two score lines are placed by
            // which team is batting.
            if (match.getMiniscore() != null) {
                holder.team1Name.setText(match.getTeam1().getsName());
                holder.team2Name.setText(match.getTeam2().getsName());

                // The batting team's line gets the batting score and overs, and the other team's
                // line gets the bowling team's score and overs. For example, a batting score of
                // 145/3 after 18.2 overs is shown as "145/3 (18.2)".
                if (match.getMiniscore().getBatteamid().equals(match.getTeam1().getId())) {

                    holder.team1Run.setText(String.format("%s (%s)", match.getMiniscore().getBatteamscore(), match.getMiniscore().getOvers()));
                    holder.team2Run.setText(String.format("%s (%s)", match.getMiniscore().getBowlteamscore(), match.getMiniscore().getBowlteamovers()));

                    holder.team1Run.setVisibility(View.VISIBLE);
                    // The fielding side's line is hidden when its overs are null or empty or its
                    // score is empty. Otherwise it is shown.
                    if (match.getMiniscore().getBowlteamovers() == null ||
                            match.getMiniscore().getBowlteamovers().equals("") ||
                            match.getMiniscore().getBowlteamscore().equals(""))
                        holder.team2Run.setVisibility(View.GONE);
                    else
                        holder.team2Run.setVisibility(View.VISIBLE);

                } else if (match.getMiniscore().getBatteamid().equals(match.getTeam2().getId())) {

                    holder.team2Run.setText(String.format("%s (%s)", match.getMiniscore().getBatteamscore(), match.getMiniscore().getOvers()));
                    holder.team1Run.setText(String.format("%s (%s)", match.getMiniscore().getBowlteamscore(), match.getMiniscore().getBowlteamovers()));

                    holder.team2Run.setVisibility(View.VISIBLE);
                    if (match.getMiniscore().getBowlteamovers() == null || match.getMiniscore().getBowlteamovers().equals("") ||
                            match.getMiniscore().getBowlteamscore().equals(""))
                        holder.team1Run.setVisibility(View.GONE);
                    else
                        holder.team1Run.setVisibility(View.VISIBLE);

                } else {
                    // If the batting team id matches neither team, both score lines are hidden but
                    // the short names stay.
                    holder.team1Run.setVisibility(View.GONE);
                    holder.team2Run.setVisibility(View.GONE);
                }

            } else {
                // Without a miniscore, both run layouts are hidden and full team names are used
                // instead of short ones.
                holder.team1RunsLayout.setVisibility(View.GONE);
                holder.team2RunsLayout.setVisibility(View.GONE);

                holder.team1Name.setText(match.getTeam1().getName());
                holder.team2Name.setText(match.getTeam2().getName());
            }
        }

        @Override
        public int getItemCount() {
            return matches.size();
        }

        class MatchViewHolder extends RecyclerView.ViewHolder {
            TextView seriesText, statusText, matchDescText;
            ImageView team1Flag, team2Flag;
            CardView cardView;
            TextView team1Name, team2Name, team1Run, team2Run;
            /**
             * scheduleLayout opens the series screen; the team run layouts are toggled on each
             * bind.
             */
            LinearLayout scheduleLayout, team1RunsLayout, team2RunsLayout;

            public MatchViewHolder(View itemView) {
                super(itemView);

                team1Name = itemView.findViewById(R.id.tvTeam1Name);
                team2Name = itemView.findViewById(R.id.tvTeam2Name);
                team1Run = itemView.findViewById(R.id.tvTeam1Run);
                team2Run = itemView.findViewById(R.id.tvTeam2Run);

                TextView scheduleText = itemView.findViewById(R.id.tvSchedule);
                TextView pointsTableText = itemView.findViewById(R.id.tvPointsTable);

                scheduleLayout = itemView.findViewById(R.id.llSchedule);
                team1RunsLayout = itemView.findViewById(R.id.llTeam1Runs);
                team2RunsLayout = itemView.findViewById(R.id.llTeam2Runs);

                seriesText = itemView.findViewById(R.id.tvSeries);
                statusText = itemView.findViewById(R.id.tvStatus);
                matchDescText = itemView.findViewById(R.id.tvMatchDesc);

                team1Flag = itemView.findViewById(R.id.ivTeam1Flag);
                team2Flag = itemView.findViewById(R.id.ivTeam2Flag);

                cardView = itemView.findViewById(R.id.card_view);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so the row's current match is
                        // used even after the list has been rebuilt. A row not yet laid out
                        // after a refresh has no position.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // Passes the row's data path, match id, state, series id and header texts
                        // as extras for the match details screen.
                        startActivity(new Intent(getActivity(), MatchDetailsActivity.class)
                                .putExtra("dataPath", matches.get(getAdapterPosition()).getDatapath())
                                .putExtra("matchId", matches.get(getAdapterPosition()).getMatchId())
                                .putExtra("mchState", matches.get(getAdapterPosition()).getHeader().getMchState())
                                .putExtra("seriesId", matches.get(getAdapterPosition()).getSrsid())
                                .putExtra("title", matches.get(getAdapterPosition()).getHeader().getMchDesc())
                                .putExtra("subTitle", matches.get(getAdapterPosition()).getHeader().getMnum())

                        );
                    }
                });

                scheduleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // Opens series details using the series id and name of the match in the
                        // tapped row, read at click time.
                        startActivity(new Intent(getActivity(), SeriesDetailActivity.class)
                                .putExtra("seriesId", matches.get(getAdapterPosition()).getSrsid())
                                .putExtra("seriesName", matches.get(getAdapterPosition()).getSrs()));

                    }
                });
            }
        }
    }
}
