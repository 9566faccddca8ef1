/*
 * Fetches the current-matches list from the server, keeps only abandoned or completed matches, and
 * shows each as a card in a RecyclerView. The matches list is shared state: loadMatches clears and
 * refills it, and the inner adapter reads it for counts, binding and click extras. Loads start in
 * four ways: on view creation, from a Handler runnable that reposts itself, on swipe-to-refresh
 * and from the retry button. bindViews must run before loadMatches, because loading touches
 * swipeRefresh, progressBar and adapter. The swipe layout's refreshing flag decides which spinner
 * a load shows.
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

public class MiniScoreCardFragment extends Fragment {

    /**
     * Variable Declaration Start
     **/
    ArrayList<Match> matches = new ArrayList<>();
    /**
     * Shows the error, no-connection and empty-list messages inside noInternetLayout.
     */
    TextView messageView;
    ImageView gifView;

    LinearLayout noInternetLayout;
    Button retryButton;
    View rootView;
    ProgressBar progressBar;
    boolean loaded;
    /**
     * Created in onCreateView after the first load. It drives the periodic refresh and is checked
     * for null in onDestroyView.
     */
    Handler handler;
    MiniScoreAdapter adapter;
    RecyclerView recyclerView;
    Activity activity;
    /**
     * Its refreshing flag tells loadMatches whether the swipe spinner is already showing, so the
     * progress bar is not shown as well.
     */
    SwipeRefreshLayout swipeRefresh;
    Runnable refreshRunnable;
    /**
     * Needs handler to be set before the runnable first runs. The runnable reposts itself through
     * the refreshRunnable field, so each cycle schedules the same instance, and one
     * removeCallbacks call stops the chain.
     */
    private void createRefreshRunnable() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Turning the swipe spinner on before loading makes loadMatches hide the progress
                // bar, so an automatic refresh looks like a pull-to-refresh.
                swipeRefresh.setRefreshing(true);
                loadMatches();
                // The runnable reposts itself, so refreshes repeat every REFRESH_INTERVAL_MS until
                // onDestroyView removes it.
                handler.postDelayed(refreshRunnable, AppConfig.REFRESH_INTERVAL_MS);
            }
        };
    }
    /**
     * @info adapter
     */
    class MiniScoreAdapter extends RecyclerView.Adapter<MiniScoreAdapter.MatchViewHolder> {

        @Override
        public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because the RecyclerView attaches the row itself.
            return new MatchViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_miniscard, parent, false));

        }

        @Override
        public void onBindViewHolder(MatchViewHolder holder, int position) {
            // The position indexes the shared list, which loadMatches refills before calling
            // notifyDataSetChanged, so positions match the current contents.
            Match match = matches.get(position);
            // Flags are looked up by team id, and Picasso loads them into the recycled image
            // views.
            Picasso.get().load(ApiUrls.legacyFlagUrl(getContext(), match.getTeam1().getId())).into(holder.team1FlagView);
            Picasso.get().load(ApiUrls.legacyFlagUrl(getContext(), match.getTeam2().getId())).into(holder.team2FlagView);

            holder.seriesView.setText(match.getSrs());
            holder.descView.setText(match.getHeader().getMnum());
            holder.statusView.setText(String.format("%s %s",match.getHeader().getAddnStatus(),match.getHeader().getStatus()));
            // Holders are recycled and the no-miniscore branch hides these layouts, so each bind
            // makes them visible again before deciding.
            holder.team1RunsLayout.setVisibility(View.VISIBLE);
            holder.team2RunsLayout.setVisibility(View.VISIBLE);
            /**
             * @info Match Status
             * Different Color for different status
             */
            if (match.getHeader().getMchState().equalsIgnoreCase(AppConfig.STATUS_PREVIEW)) {
                holder.statusView.setTextColor(getResources().getColor(R.color.brown_500));
            } else if (match.getHeader().getMchState().equalsIgnoreCase(AppConfig.STATUS_COMPLETE)) {
                holder.statusView.setTextColor(getResources().getColor(R.color.blue_500));
            } else if (match.getHeader().getMchState().equalsIgnoreCase(AppConfig.STATUS_ABANDON)) {
                holder.statusView.setTextColor(getResources().getColor(R.color.black));
            } else {
                holder.statusView.setTextColor(getResources().getColor(R.color.red_500));
            }

            // With a miniscore the row shows short team names and runs. Without one it shows full
            // names and hides both run layouts.
            if (match.getMiniscore() != null) {
                holder.team1NameView.setText(match.getTeam1().getsName());
                holder.team2NameView.setText(match.getTeam2().getsName());
                String batteamid = match.getMiniscore().getBatteamid();
                // The batting team's score and overs go on the row of whichever team matches
                // batteamid. If it matches neither team, both run texts are hidden.
                if (batteamid.equals(match.getTeam1().getId())) {
                    // The batting side gets score and overs. For example, a score "120/3" with
                    // overs "15.2" gives "120/3 (15.2)". The other row gets the bowling team's
                    // score and overs.
                    holder.team1RunView.setText(String.format("%s (%s)", match.getMiniscore().getBatteamscore(), match.getMiniscore().getOvers()));
                    holder.team2RunView.setText(String.format("%s (%s)", match.getMiniscore().getBowlteamscore(), match.getMiniscore().getBowlteamovers()));
                    holder.team1RunView.setVisibility(View.VISIBLE);
                    // The bowling side's text is hidden when its overs are null or empty, or its
                    // score is empty.
                    if (match.getMiniscore().getBowlteamovers() == null || match.getMiniscore().getBowlteamovers().equals("") || match.getMiniscore().getBowlteamscore().equals("")) {
                        holder.team2RunView.setVisibility(View.GONE);
                    } else holder.team2RunView.setVisibility(View.VISIBLE);
                } else if (batteamid.equals(match.getTeam2().getId())) {
                    holder.team2RunView.setText(String.format("%s (%s)", match.getMiniscore().getBatteamscore(), match.getMiniscore().getOvers()));
                    holder.team1RunView.setText(String.format("%s (%s)", match.getMiniscore().getBowlteamscore(), match.getMiniscore().getBowlteamovers()));
                    holder.team2RunView.setVisibility(View.VISIBLE);
                    if (match.getMiniscore().getBowlteamovers() == null || match.getMiniscore().getBowlteamovers().equals("") || match.getMiniscore().getBowlteamscore().equals("")) {
                        holder.team1RunView.setVisibility(View.GONE);
                    } else holder.team1RunView.setVisibility(View.VISIBLE);
                } else {
                    holder.team1RunView.setVisibility(View.GONE);
                    holder.team2RunView.setVisibility(View.GONE);
                }
            } else {
                // Only the run layouts are hidden here. The run text views keep whatever
                // visibility an earlier bind gave them.
                holder.team1RunsLayout.setVisibility(View.GONE);
                holder.team2RunsLayout.setVisibility(View.GONE);
                holder.team1NameView.setText(match.getTeam1().getName());
                holder.team2NameView.setText(match.getTeam2().getName());
            }
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the shared list, so it is zero before the first
            // successful load.
            return matches.size();
        }

        /**
         * @info ViewHolder
         */
        class MatchViewHolder extends RecyclerView.ViewHolder {
            /**
             * One card per match. Its views are looked up once, when the holder is created.
             */
            CardView cardView;
            TextView seriesView, team1NameView, team2NameView, team1RunView, team2RunView,
                    statusView, descView;
            ImageView team1FlagView, team2FlagView;
            LinearLayout scheduleLayout,team1RunsLayout,team2RunsLayout;

            public MatchViewHolder(View itemView) {
                super(itemView);
                team1NameView = itemView.findViewById(R.id.tvTeam1Name);
                team2NameView = itemView.findViewById(R.id.tvTeam2Name);
                team1RunView = itemView.findViewById(R.id.tvTeam1Run);
                team2RunView = itemView.findViewById(R.id.tvTeam2Run);
                TextView  scheduleView = itemView.findViewById(R.id.tvSchedule);
                TextView  pointsTableView = itemView.findViewById(R.id.tvPointsTable);
                scheduleLayout = itemView.findViewById(R.id.llSchedule);
                team1RunsLayout = itemView.findViewById(R.id.llTeam1Runs);
                team2RunsLayout = itemView.findViewById(R.id.llTeam2Runs);
                seriesView = itemView.findViewById(R.id.tvSeries);
                statusView = itemView.findViewById(R.id.tvStatus);
                descView = itemView.findViewById(R.id.tvMatchDesc);
                team1FlagView = itemView.findViewById(R.id.ivTeam1Flag);
                team2FlagView = itemView.findViewById(R.id.ivTeam2Flag);
                cardView = itemView.findViewById(R.id.card_view);
                // The listener is set once per holder, not on each bind, so it cannot capture a
                // match and instead looks the row up when clicked.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, so the extras come from the match
                        // now at this row; a row not yet laid out after a refresh has none.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        startActivity(new Intent(getActivity(), MatchDetailsActivity.class)
                                .putExtra("dataPath", matches.get(getAdapterPosition()).getDatapath())
                                .putExtra("matchId", matches.get(getAdapterPosition()).getMatchId())
                                .putExtra("mchState", matches.get(getAdapterPosition()).getHeader().getMchState())
                                .putExtra("seriesId", matches.get(getAdapterPosition()).getSrsid())
                                .putExtra("title", matches.get(getAdapterPosition()).getHeader().getMchDesc())
                                .putExtra("subTitle",matches.get(getAdapterPosition()).getHeader().getMnum()));
                    }
                });
                // Tapping the schedule area opens the series screen for this row's series id and
                // name, instead of the match screen.
                scheduleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This uses the same guard as the card click, for rows that have no
                        // adapter position at that moment.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        startActivity(new Intent(getActivity(), SeriesDetailActivity.class)
                                .putExtra("seriesId", matches.get(getAdapterPosition()).getSrsid())
                                .putExtra("seriesName", matches.get(getAdapterPosition()).getSrs()));
                    }
                });
            }
        }

    }

    /**
     * @info loadMatches
     */
    private void loadMatches() {
        // Only one spinner shows at a time: the progress bar appears only when the swipe spinner
        // is not already running.
        if (swipeRefresh.isRefreshing()) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        ANRequest.GetRequestBuilder matchRequest = AndroidNetworking.get(ApiUrls.currentMatchesUrl(getContext()));
        // The header value is the current millisecond time as a decimal string with its last four
        // digits dropped, which takes the length from a second clock read. For example,
        // 1234567890123 becomes "123456789", so the value changes about every ten seconds.
        matchRequest.addHeaders("Authentication", String.valueOf(System.currentTimeMillis()).substring(0, String.valueOf(System.currentTimeMillis()).length() - 4));
        // The response is parsed into a list of Match objects. The list is handled in onResponse,
        // and failures go to onError.
        matchRequest.build().getAsObjectList(Match.class, new ParsedRequestListener<List<Match>>() {
            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                // Both spinners are stopped first, so a failed load never leaves one running.
                progressBar.setVisibility(View.GONE);
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                // Only the cause's cause is inspected. ConnectException, SocketTimeoutException
                // and UnknownHostException all extend IOException, so the first test alone matches
                // all four. Both branches show the same layout and differ only in the message.
                if (anError.getCause() != null && (anError.getCause().getCause() instanceof IOException ||
                        anError.getCause().getCause() instanceof ConnectException ||
                        anError.getCause().getCause() instanceof SocketTimeoutException ||
                        anError.getCause().getCause() instanceof UnknownHostException)) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    messageView.setText("No internet connection");
                } else { noInternetLayout.setVisibility(View.VISIBLE);
                         messageView.setText("Something went wrong! \nPlease try after some time");
                }
            }

            @Override
            public void onResponse(List<Match> mList) {
                // The old list is dropped before filtering, so a successful response with no
                // usable matches empties the screen.
                matches.clear();
                loaded = true;
                for(int i=0;i<mList.size();i++) {
                    // States are compared exactly, including case, against the abandon and
                    // complete constants. Every other match is left out.
                    if (mList.get(i).getHeader().getMchState().equals(AppConfig.STATUS_ABANDON) ||
                            mList.get(i).getHeader().getMchState().equals(AppConfig.STATUS_COMPLETE))
                    matches.add(mList.get(i));
                }
                adapter.notifyDataSetChanged();

                // When nothing is left after filtering, the message layout is reused to show an
                // empty-list text instead of an error.
                if (adapter.getItemCount() == 0) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    messageView.setText("No Recent Matches Found");
                } else {
                    noInternetLayout.setVisibility(View.GONE);
                }
                // Both spinners are cleared after the list and message are updated.
                progressBar.setVisibility(View.GONE);
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }


            }
        });
    }

    /**
     * @info bindViews
     */
    void bindViews() {
        // Views must be bound before any load, since loadMatches and its callbacks use
        // progressBar, swipeRefresh, adapter and messageView.
        messageView = rootView.findViewById(R.id.tvMessage);
        noInternetLayout = rootView.findViewById(R.id.llNoInternet);
        retryButton = rootView.findViewById(R.id.btnRetry);
        gifView = rootView.findViewById(R.id.imgGif);
        recyclerView = rootView.findViewById(R.id.rvMiniScore);
        progressBar = rootView.findViewById(R.id.progressBar);
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        // The adapter is created over the shared list, which starts empty, so the list shows
        // nothing until the first response.
        adapter = new MiniScoreAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Steps run in order: inflate, bind views, load once, then schedule the first automatic
        // refresh one interval later.
        rootView = inflater.inflate(R.layout.fragment_miniscorecard, container, false);
        activity =  getActivity();
        bindViews();
        loadMatches();
        handler = new Handler();
        createRefreshRunnable();
        handler.postDelayed(refreshRunnable, AppConfig.REFRESH_INTERVAL_MS);
        // A pull-to-refresh already sets the refreshing flag, so loadMatches keeps the progress
        // bar hidden.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMatches();
            }
        });
        // Retry starts an ordinary load. The message layout stays visible until a response hides
        // it or sets a new message.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMatches();
            }
        });
        // Glide loads the drawable resource into the image view.
        Glide.with(getActivity()).load(R.drawable.no_internet).into(gifView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The view's widgets go away here while the fragment may live on, so the refresh chain has
        // to stop before it touches them again.
        super.onDestroyView();
        // The handler and runnable exist only after onCreateView. Removing the callback ends the
        // self-reposting refresh chain; a new view starts a new one.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }
}
