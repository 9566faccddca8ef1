/*
 * Fetches the current match list over the network, keeps only matches whose state is preview or
 * upcoming, and shows each one as a mini scorecard row in a RecyclerView. Every load path ends in
 * loadMatches: view creation, pull-to-refresh, the retry button and a Handler-driven timer that
 * reposts itself. A successful response replaces the shared matches list, which the inner adapter
 * reads by position. A failure or an empty result reuses one message panel. The timer stops in
 * onDestroyView, and tapping a row opens a match-detail or series-detail screen.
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

public class MiniScoreCardFragment2 extends Fragment {

    /**
     * Shown for three cases: a network failure, any other request error, and a filtered list with
     * no rows; messageView tells them apart.
     */
    LinearLayout noInternetLayout;
    Button retryButton;
    ImageView gifImage;
    TextView messageView;

    Activity activity;
    View rootView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The adapter reads this list by position. The success callback clears and refills it, while
     * an error leaves the previous rows in place.
     */
    ArrayList<Match> matches = new ArrayList<>();
    RecyclerView recyclerView;
    MatchAdapter adapter;
    ProgressBar progressBar;
    boolean dataLoaded= false;

    // Handler & Runnable for periodic auto-refresh
    Handler refreshHandler;
    /**
     * Built once per view by setupRefreshRunnable and reposted by itself, so it stays live until
     * onDestroyView removes it.
     */
    Runnable refreshRunnable;

    /**
     * bindViews must run before loadMatches, because loadMatches reads swipeRefreshLayout and
     * progressBar. setupRefreshRunnable must run before postDelayed, or a null runnable would be
     * posted.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_miniscorecard, container, false);

        // Captured before bindViews because the layout manager and the adapter's row inflation
        // both use it.
        activity = getActivity();
        bindViews();
        loadMatches();

        // ------------------- Set up auto‐refresh -------------------
       refreshHandler = new Handler();
        setupRefreshRunnable();
        // The first timed refresh fires one interval after creation rather than at once, since
        // loadMatches has just been called above.
        refreshHandler.postDelayed(refreshRunnable, AppConfig.REFRESH_INTERVAL_MS);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMatches();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMatches();
            }
        });

        // Loads the no_internet drawable into the message panel image once per created view, so it
        // is ready whenever the panel appears.
        Glide.with(getActivity())
                .load(R.drawable.no_internet)
                .into(gifImage);
        return rootView;
    }

    /**
     * Each run turns the swipe spinner on, so loadMatches shows that spinner instead of the centre
     * progress bar. It then reloads and reposts itself with "this", which keeps the chain going
     * every REFRESH_INTERVAL_MS until removeCallbacks.
     */
    private void setupRefreshRunnable() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {

                swipeRefreshLayout.setRefreshing(true);
                // Reload the match list:
                loadMatches();
                // Schedule next run:
                refreshHandler.postDelayed(this, AppConfig.REFRESH_INTERVAL_MS);
            }
        };
    }


    /**
     * The adapter is attached while matches is still empty, so the list shows zero rows until the
     * first successful response.
     */
    private void bindViews() {

        messageView= rootView.findViewById(R.id.tvMessage);
        noInternetLayout= rootView.findViewById(R.id.llNoInternet);
        retryButton= rootView.findViewById(R.id.btnRetry);
        gifImage= rootView.findViewById(R.id.imgGif);
        recyclerView = rootView.findViewById(R.id.rvMiniScore);
        progressBar =rootView.findViewById(R.id.progressBar);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        adapter = new MatchAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Each call sends its own GET request and nothing cancels an earlier one. If calls overlap,
     * for example a swipe during a timed refresh, whichever response arrives last sets the list.
     */
    private void loadMatches() {

        // A swipe or timed refresh already shows the spinner, so the centre progress bar is used
        // only for the first load and for retry.
        if(swipeRefreshLayout.isRefreshing()){
            progressBar.setVisibility(View.GONE);
        }else {
            progressBar.setVisibility(View.VISIBLE);
        }
        ANRequest.GetRequestBuilder request = AndroidNetworking.get(ApiUrls.currentMatchesUrl(getContext()));

        // Header value is the current time in milliseconds without its last four digits
        String stringTime = String.valueOf(System.currentTimeMillis());
        // For example, a millis string of 1234567890123 gives the header 123456789. Dropping four
        // digits means the value changes once every 10,000 ms.
        request.addHeaders("Authentication", stringTime.substring(0, stringTime.length() - 4));

        request.build().getAsObjectList(Match.class, new ParsedRequestListener<List<Match>>() {
            @Override
            public void onError(ANError exception) {
                // Both indicators are cleared here as well, so a failed load never leaves a
                // spinner running.
                exception.printStackTrace();
                progressBar.setVisibility(View.GONE);
                if (swipeRefreshLayout.isRefreshing())
                {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // Only the cause two levels below the error is tested. An IOException of any kind
                // there shows the offline text; the other three types are IOException subclasses.
                // Anything else, including a first cause with no cause of its own, shows the
                // generic text.
                if(exception.getCause() != null && (exception.getCause().getCause() instanceof IOException||
                        exception.getCause().getCause() instanceof ConnectException||
                        exception.getCause().getCause() instanceof SocketTimeoutException||
                        exception.getCause().getCause() instanceof UnknownHostException)){
                    noInternetLayout.setVisibility(View.VISIBLE);
                    messageView.setText("No internet connection");
                }else {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    messageView.setText("Something went wrong! \nPlease try after some time");
                }
            }

            @Override
            public void onResponse(List<Match> response) {
                // Every element must have a non-null header and mchState, or the filter throws
                // before notifyDataSetChanged runs.
                noInternetLayout.setVisibility(View.GONE);
                matches.clear();
                dataLoaded=true;
                for (int i = 0; i < response.size(); i++) {
                    // The comparison is exact and case-sensitive, unlike the equalsIgnoreCase
                    // checks in onBindViewHolder. For example, a response with states preview,
                    // complete and upcoming keeps two matches.
                    if (response.get(i).getHeader().getMchState().equals(AppConfig.STATUS_PREVIEW)
                            ||response.get(i).getHeader().getMchState().equals(AppConfig.STATUS_UPCOMING)) {

                        matches.add(response.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                // An empty response and a response filtered down to nothing both end here, with
                // the message panel reused for the empty text.
                if(adapter.getItemCount()==0){
                    noInternetLayout.setVisibility(View.VISIBLE);
                    messageView.setText("No Upcoming Matches Found");
                }else {
                    noInternetLayout.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
                if (swipeRefreshLayout.isRefreshing())
                {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * removeCallbacks drops only the pending timed post; a request already sent still delivers its
     * callback.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stop auto‐refresh with the view; a new view starts it again
        if (refreshHandler != null && refreshRunnable != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * An inner class that reads the fragment's matches list and activity directly, so it has no
     * list of its own to keep in sync.
     */
    class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchViewHolder> {

        @Override
        public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MatchViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_miniscard, parent, false));
        }

        @Override
        public void onBindViewHolder(MatchViewHolder matchViewHolder, int position) {
            // Flags are loaded by Picasso from a URL built from each team id, and each request
            // targets this holder's image view.
            Match match = matches.get(position);
            Picasso.get().load(ApiUrls.legacyFlagUrl(getContext(), match.getTeam1().getId()))
                    .into(matchViewHolder.teamOneFlag);
            Picasso.get().load(ApiUrls.legacyFlagUrl(getContext(), match.getTeam2().getId()))
                    .into(matchViewHolder.teamTwoFlag);
            matchViewHolder.seriesText.setText(match.getSrs());
            matchViewHolder.matchDescText.setText(match.getHeader().getMnum());
            // For example, an additional status of "A" and a status of "B" display as "A B". A
            // null part prints as the word null through String.format.
            matchViewHolder.statusText.setText(String.format("%s %s", match.getHeader().getAddnStatus(),
                    match.getHeader().getStatus()));

            // Holders are recycled, and the no-miniscore branch below hides these layouts.
            // Resetting them here stops a reused row from keeping them hidden.
            matchViewHolder.teamOneRunsLayout.setVisibility(View.VISIBLE);
            matchViewHolder.teamTwoRunsLayout.setVisibility(View.VISIBLE);
            // The colour is chosen case-insensitively. Any state other than preview, complete or
            // abandon gets red.
            if (match.getHeader().getMchState().equalsIgnoreCase(AppConfig.STATUS_PREVIEW)) {

                matchViewHolder.statusText.setTextColor(getResources().getColor(R.color.brown_500));
            } else if (match.getHeader().getMchState().equalsIgnoreCase(AppConfig.STATUS_COMPLETE)) {

                matchViewHolder.statusText.setTextColor(getResources().getColor(R.color.blue_500));
            } else if (match.getHeader().getMchState().equalsIgnoreCase(AppConfig.STATUS_ABANDON)) {

                matchViewHolder.statusText.setTextColor(getResources().getColor(R.color.black));
            } else {

                matchViewHolder.statusText.setTextColor(getResources().getColor(R.color.red_500));
            }

            // With a miniscore, rows show short team names and scores. Without one, they show full
            // names and the run layouts are hidden.
            if (match.getMiniscore() != null) {

                    matchViewHolder.teamOneName.setText(match.getTeam1().getsName());
                    matchViewHolder.teamTwoName.setText(match.getTeam2().getsName());
                    // The batting team id decides which side gets the batting score. If it equals
                    // team2's id, the batting score goes on the second line and the bowling score
                    // on the first. A null id throws here.
                    String batId = match.getMiniscore().getBatteamid();
                    if (batId.equals(match.getTeam1().getId())) {
                        // Formatted as score then overs in brackets; a score of 145 and overs of
                        // 18.2 give "145 (18.2)".
                        matchViewHolder.teamOneRuns.setText(String.format("%s (%s)", match.getMiniscore().getBatteamscore(),
                                match.getMiniscore().getOvers()));
                        matchViewHolder.teamTwoRuns.setText(String.format("%s (%s)", match.getMiniscore().getBowlteamscore(),
                                match.getMiniscore().getBowlteamovers()));

                        matchViewHolder.teamOneRuns.setVisibility(View.VISIBLE);
                        // The bowling side's line is hidden when its overs are null or empty or
                        // its score is empty. This keeps a team that has not batted yet from
                        // showing empty brackets. A null bowling score throws here.
                        if (match.getMiniscore().getBowlteamovers() == null || match.getMiniscore().getBowlteamovers().equals("")
                                || match.getMiniscore().getBowlteamscore().equals("")) {
                            matchViewHolder.teamTwoRuns.setVisibility(View.GONE);
                        } else {
                            matchViewHolder.teamTwoRuns.setVisibility(View.VISIBLE);
                        }
                    } else if (batId.equals(match.getTeam2().getId())) {

                        matchViewHolder.teamTwoRuns.setText(String.format("%s (%s)", match.getMiniscore().getBatteamscore(),
                                match.getMiniscore().getOvers()));
                        matchViewHolder.teamOneRuns.setText(String.format("%s (%s)", match.getMiniscore().getBowlteamscore(),
                                match.getMiniscore().getBowlteamovers()));

                        matchViewHolder.teamTwoRuns.setVisibility(View.VISIBLE);
                        if (match.getMiniscore().getBowlteamovers() == null || match.getMiniscore().getBowlteamovers().equals("")
                                || match.getMiniscore().getBowlteamscore().equals("")) {
                            matchViewHolder.teamOneRuns.setVisibility(View.GONE);
                        } else {
                            matchViewHolder.teamOneRuns.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Neither team matches the batting id, so both score texts are hidden
                        // while their layouts stay visible.
                        matchViewHolder.teamOneRuns.setVisibility(View.GONE);
                        matchViewHolder.teamTwoRuns.setVisibility(View.GONE);
                    }


            } else {

                matchViewHolder.teamOneRunsLayout.setVisibility(View.GONE);
                matchViewHolder.teamTwoRunsLayout.setVisibility(View.GONE);
                matchViewHolder.teamOneName.setText(match.getTeam1().getName());
                matchViewHolder.teamTwoName.setText(match.getTeam2().getName());
            }
        }

        @Override
        public int getItemCount() {
            // onResponse also uses this count to decide whether to show the no-upcoming-matches
            // message.
            return matches.size();
        }

        /**
         * Finds every row view once at creation and attaches both click listeners there. That is
         * why each listener looks up its match by position at click time.
         */
        class MatchViewHolder extends RecyclerView.ViewHolder {

            TextView teamOneName, teamTwoName, teamOneRuns, teamTwoRuns, seriesText, statusText, matchDescText;
            ImageView teamOneFlag, teamTwoFlag;
            LinearLayout scheduleLayout,teamOneRunsLayout,teamTwoRunsLayout;
            CardView cardView;
            public MatchViewHolder(View view) {
                super(view);

                teamOneName = view.findViewById(R.id.tvTeam1Name);
                teamTwoName = view.findViewById(R.id.tvTeam2Name);

                teamOneRuns = view.findViewById(R.id.tvTeam1Run);
                teamTwoRuns = view.findViewById(R.id.tvTeam2Run);

                TextView scheduleTextView = view.findViewById(R.id.tvSchedule);
                TextView pointsTableTextView = view.findViewById(R.id.tvPointsTable);
                scheduleLayout = view.findViewById(R.id.llSchedule);
                teamOneRunsLayout = view.findViewById(R.id.llTeam1Runs);
                teamTwoRunsLayout = view.findViewById(R.id.llTeam2Runs);

                seriesText = view.findViewById(R.id.tvSeries);
                statusText = view.findViewById(R.id.tvStatus);
                matchDescText = view.findViewById(R.id.tvMatchDesc);

                teamOneFlag = view.findViewById(R.id.ivTeam1Flag);
                teamTwoFlag = view.findViewById(R.id.ivTeam2Flag);

                cardView = view.findViewById(R.id.card_view);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time so the intent uses the match
                        // currently in this row, not the one it was first bound to. A row not yet
                        // laid out after a refresh has no position.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // All six extras come from the same matches element, so they describe one
                        // match as long as the list does not change during the click.
                        startActivity(new Intent(getActivity(), MatchDetailsActivity.class)
                                .putExtra("dataPath",matches.get(getAdapterPosition()).getDatapath())
                                .putExtra("matchId",matches.get(getAdapterPosition()).getMatchId())
                                .putExtra("mchState",matches.get(getAdapterPosition()).getHeader().getMchState())
                                .putExtra("seriesId",matches.get(getAdapterPosition()).getSrsid())
                                .putExtra("title",matches.get(getAdapterPosition()).getHeader().getMchDesc())
                                .putExtra("subTitle", matches.get(getAdapterPosition()).getHeader().getMnum()));
                    }
                });
                // Tapping the schedule area opens the series screen with the row's series id and
                // name instead of the match screen.
                scheduleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        startActivity(new Intent(getActivity(), SeriesDetailActivity.class)
                                .putExtra("seriesId",matches.get(getAdapterPosition()).getSrsid())
                                .putExtra("seriesName",matches.get(getAdapterPosition()).getSrs()));
                    }
                });
            }
        }
    }

}
