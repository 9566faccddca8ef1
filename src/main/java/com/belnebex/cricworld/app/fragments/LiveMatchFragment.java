/*
 * Shows one cricket match's status, score panel, scorecard rows and ball-by-ball commentary, all
 * fetched as JSON from two match-api URLs built from the match id in the fragment arguments.
 * requestCommentary parses the short feed into commentaries, players, matchDetails, team1 and
 * team2. updateMatchUi then rebuilds the shared items list that FullCommentaryAdapter draws, with
 * partnership, batsman and bowler rows ahead of the commentary lines. Scrolling to the last row
 * calls requestFullCommentary, which swaps only the commentary entries in items for the longer
 * feed and scrolls back to scrollTarget. Swipe-to-refresh repeats the short fetch, and for
 * in-progress matches a Handler runnable also repeats it every AppConfig.REFRESH_INTERVAL_MS until
 * onDestroyView removes it.
 */
package com.belnebex.cricworld.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnebex.cricworld.FullCommentaryAdapter;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.api.AppConfig;
import com.belnebex.cricworld.app.activities.PlayerProfileActivity;
import com.belnebex.cricworld.util.DateFormatter;
import com.belnebex.cricworld.model.FullCommentary;
import com.belnebex.cricworld.model.MoreLayout;
import com.belnebex.cricworld.model.commentary.Bowling;
import com.belnebex.cricworld.model.commentary.Innings;
import com.belnebex.cricworld.model.commentary.NewMatchDetails;
import com.belnebex.cricworld.model.commentary.NewPlayer;
import com.belnebex.cricworld.model.commentary.NewTeam1;
import com.belnebex.cricworld.model.header.Batsman;
import com.belnebex.cricworld.model.header.Bowler;
import com.belnebex.cricworld.network.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class LiveMatchFragment extends Fragment {

    /**
     * Match id from the "matchId" argument; it is the path segment in both request URLs.
     */
    String matchId;
    private TextView statusText;
    private TextView statusResult;
    LinearLayout loader;
    /**
     * State from the "mchState" argument, fixed for the fragment's life; it selects the
     * auto-refresh, the scroll trigger and most branches in updateMatchUi.
     */
    String matchState;
    private TextView statusInProgress;
    LinearLayout countdownLayout;
    RecyclerView commentaryView;
    LinearLayoutManager layoutManager;
    RelativeLayout wonLayout;
    LinearLayout scoreLayout;
    LinearLayout momLayout;
    TextView momName;
    TextView team1Name;
    TextView team2Name;
    TextView team1Score;
    ImageView team1Image;
    ImageView team2Image;
    ImageView team1Flag;
    ImageView team2Flag;
    ImageView batImage1;
    ImageView batImage2;
    TextView team2Score;
    TextView remainingTime;
    TextView startsText;
    TextView batTeamName;
    TextView batScore;
    TextView batOver;
    LinearLayout crrLayout;
    TextView crrText;
    TextView team2BatOver;
    TextView team2BatScore;
    TextView team2BatName;
    LinearLayout reqLayout;
    TextView reqText;
    View separator;
    /**
     * Built over items and players; the fragment changes those lists in place and then calls
     * notifyDataSetChanged.
     */
    FullCommentaryAdapter adapter;
    ImageView momImage;
    LinearLayout playerOfTheMatchLayout;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout oversLeftLayout;
    TextView oversLeftText;
    /**
     * Created in onCreateView on the main thread, so posted runnables run there and may touch
     * views.
     */
    Handler handler;
    Runnable refreshRunnable;
    /**
     * Commentary lines from the latest response; the same entries are also appended to the end of
     * items.
     */
    ArrayList<FullCommentary> commentaries = new ArrayList<>();
    /**
     * Players from the latest short-feed response, searched by id in getPlayerName and
     * getPlayerFirstName.
     */
    ArrayList<NewPlayer> players = new ArrayList<>();
    private NewTeam1 team1;
    private NewTeam1 team2;
    private NewMatchDetails matchDetails;
    /**
     * Mixed rows for the adapter, in this order: partnership row, batsman header and batsmen,
     * bowler header and bowlers, then commentary lines.
     */
    List<Object> items = new ArrayList<>();

    private static String TAG = "Live2Fragment";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are needed in practice, since onViewCreated and the scroll listener call
        // methods on matchState; both values are also copied into AppConfig's static fields.
        if (getArguments() != null) {
            this.matchId = this.getArguments().getString("matchId");
            this.matchState = this.getArguments().getString("mchState");
            AppConfig.CURRENT_MATCH_ID = this.matchId;
            AppConfig.CURRENT_MATCH_STATE = this.matchState;
        }
        handler = new Handler();
        return inflater.inflate(R.layout.fragment_live2, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the self-rescheduling runnable keeps posting and touching views after the
        // view is destroyed; onViewCreated starts a new one. refreshRunnable is set only for
        // in-progress matches.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
            Log.e("DEBUG", "Live destroyed");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        commentaryView = view.findViewById(R.id.rviewCommentary);
        statusText = view.findViewById(R.id.tvStatus);
        statusInProgress = view.findViewById(R.id.tvStatusInProgress);
        statusResult = view.findViewById(R.id.tvStatusResult);
        wonLayout = view.findViewById(R.id.llMatchWon);
        scoreLayout = view.findViewById(R.id.llScore);
        momLayout = view.findViewById(R.id.llMom);
        momName = view.findViewById(R.id.tvMom);
        team1Name = view.findViewById(R.id.tvTeam1);
        team2Name = view.findViewById(R.id.tvTeam2);
        team1Score = view.findViewById(R.id.tvTeam1Run);
        team2Score = view.findViewById(R.id.tvTeam2Run);
        countdownLayout = view.findViewById(R.id.llCounter);
        remainingTime = view.findViewById(R.id.tvRemainingTime);
        startsText = view.findViewById(R.id.tvStarts);
        batTeamName = view.findViewById(R.id.tvBatTeam);
        batScore = view.findViewById(R.id.tvBatScore);
        batOver = view.findViewById(R.id.tvBatOver);
        crrLayout = view.findViewById(R.id.llCrr);
        crrText = view.findViewById(R.id.tvCrr);
        reqLayout = view.findViewById(R.id.llReq);
        reqText = view.findViewById(R.id.tvReq);
        separator = view.findViewById(R.id.view);
        team2BatName = view.findViewById(R.id.tvBatTeam2);
        team2BatScore = view.findViewById(R.id.tvBatScore2);
        team2BatOver = view.findViewById(R.id.tvBatOver2);
        team1Flag = view.findViewById(R.id.imgTeam1Flag);
        team2Flag = view.findViewById(R.id.imgTeam2Flag);
        oversLeftLayout = view.findViewById(R.id.oLeft);
        oversLeftText = view.findViewById(R.id.tvOLeft);
        team1Image = view.findViewById(R.id.imgT1FR);
        team2Image = view.findViewById(R.id.imgT2FR);
        momImage = view.findViewById(R.id.ivPlayerOfTheMatch);
        playerOfTheMatchLayout = view.findViewById(R.id.llPlayerOfTheMatch);
        loader = view.findViewById(R.id.llLoader);

        batImage1 = view.findViewById(R.id.ivBat1);
        batImage2 = view.findViewById(R.id.ivBat2);


        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        // A swipe re-runs the short fetch, which rebuilds the scorecard and trims the commentary
        // back to the short feed.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCommentary();
            }
        });

        // Vertical and not reversed, so index 0 is the top row and the last index is the bottom of
        // the list.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        commentaryView.setLayoutManager(layoutManager);


        adapter = new FullCommentaryAdapter(getContext(),items, players);
        commentaryView.setAdapter(adapter);


        commentaryView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This is -1 when nothing is laid out; with an empty adapter getItemCount() - 1 is
                // also -1, so the condition below can hold then too.
                int currentPosition = layoutManager.findLastVisibleItemPosition();
                // Load the full commentary once the end of the list is reached
                if ((matchState.equalsIgnoreCase(AppConfig.STATUS_COMPLETE)
                        || matchState.equalsIgnoreCase(AppConfig.STATUS_INNINGS_BREAK)
                        || matchState.equalsIgnoreCase(AppConfig.STATUS_BAD_LIGHT)
                        || matchState.equalsIgnoreCase(AppConfig.STATUS_LUNCH)
                        || matchState.equalsIgnoreCase(AppConfig.STATUS_TEA)
                        || matchState.equalsIgnoreCase(AppConfig.STATUS_STUMPS)
                        || matchState.equalsIgnoreCase(AppConfig.STATUS_RAIN)
                        || matchState.equalsIgnoreCase(AppConfig.STATUS_IN_PROGRESS))
                        && currentPosition == adapter.getItemCount() - 1) {
                    Log.d(TAG, "Calling");
                    // Remembers the bottom row so the view can return to it after the longer list
                    // replaces the commentary; with 25 rows this stores 24.
                    scrollTarget = adapter.getItemCount() - 1;
                    refreshFullCommentary();
                }

            }
        });


        // The first fetch runs each time the view is created, whatever the match state.
        refreshCommentary();

        // The runnable must exist before it is posted below; these checks use exact,
        // case-sensitive equals. The first automatic refresh comes one interval after the initial
        // fetch.
        if (matchState.equals(AppConfig.STATUS_IN_PROGRESS)) {
            setupAutoRefresh();
        }

        if (matchState.equals(AppConfig.STATUS_IN_PROGRESS)) {
            handler.postDelayed(refreshRunnable, AppConfig.REFRESH_INTERVAL_MS);
        }


        // Passes the fling to a nested-scrolling parent and returns false, so the RecyclerView
        // still performs its own fling.
        commentaryView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                commentaryView.dispatchNestedFling(velocityX, velocityY, false);
                return false;
            }
        });

    }



    /**
     * Only builds the runnable; onViewCreated posts the first run.
     */
    private void setupAutoRefresh() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Shows the spinner for automatic refreshes too; requestCommentary clears it when
                // the response is handled.
                swipeRefresh.setRefreshing(true);
                // The runnable reschedules itself, so polling continues until onDestroyView removes
                // it from the handler.
                refreshCommentary();

                   /* Schedule next execution */
                handler.postDelayed(this, AppConfig.REFRESH_INTERVAL_MS);
            }
        };
    }


    /**
     * With no network nothing is requested, and items and the spinner stay as they are.
     */
    void refreshCommentary() {
        if (AppConfig.isNetworkAvailable(getContext())) {
            requestCommentary();
        }
    }

    /**
     * Same network gate for the longer feed; the loader is shown only once a request is actually
     * made.
     */
    void refreshFullCommentary() {
        if (AppConfig.isNetworkAvailable(getContext())) {
            requestFullCommentary();
        }
    }



    /**
     * Linear scan of players; the last player with a matching id wins, and an empty string comes
     * back when none matches or before the first response has filled the list.
     */
    String getPlayerName(String playerId) {
        String temp = "";

        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).id.equals(playerId)) {
                temp = players.get(i).name;
            }
        }

        return temp;
    }

    /**
     * Same scan as getPlayerName, returning f_name; an empty string when no id matches.
     */
    String getPlayerFirstName(String playerId) {
        String temp = "";

        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).id.equals(playerId)) {
                temp = players.get(i).f_name;
            }
        }

        return temp;
    }

    /**
     * start_time is a seconds string; appending "000" turns it into milliseconds for the
     * difference with the current time.
     */
    private void showCountdown(final NewMatchDetails match) {
        countdownLayout.setVisibility(View.VISIBLE);
        // Whole seconds until the start, negative once the start has passed.
        int time = (int) ((Long.parseLong(match.start_time + "000") - System.currentTimeMillis()) / 1000);
        int hour = time / 3600;
        int leftSeconds = time - (hour * 3600);
        int min = leftSeconds / 60;
        // Days are not split out: 9000 s gives hour 2 and min 30, shown as "02h 30m", while 90000
        // s gives "25h 00m".
        String remining = (hour < 10 ? "0" + hour : hour) + "h " + (min < 10 ? "0" + min : min) + "m";

        // Under ten seconds to the start, or any negative time, takes this branch.
        if (time < 10) {
            remainingTime.setVisibility(View.GONE);
            startsText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        } else {
            remainingTime.setText(remining);
            startsText.setVisibility(View.VISIBLE);
        }

        // The date line is always set, even on the path that hid it; the formatter receives the
        // millisecond string.
        startsText.setText(String.format("Starts on %s", DateFormatter.format("EEE, MMM dd - hh:mm a", String.format("%s000", match.start_time))));
    }

    /**
     * Written by the scroll listener before a full-commentary request and read when its response
     * is shown.
     */
    int scrollTarget = 0;

    /**
     * Callers must clear items first, or rows are appended twice; team1 and team2 must already be
     * parsed. It runs inside requestCommentary's try, so any exception here is caught there.
     */
    void updateMatchUi(final NewMatchDetails match) {
        separator.setVisibility(View.VISIBLE);

        // The same status goes into all three views; the branches below choose which one is
        // visible.
        statusText.setText(match.status);
        statusInProgress.setText(match.status);
        statusResult.setText(match.status);
        countdownLayout.setVisibility(View.GONE);

        // The preview and complete tests read matchState from the arguments; the pause states in
        // the second test and the abandon test read match.state from the response.
        if (matchState.equalsIgnoreCase(AppConfig.STATUS_PREVIEW)) {

            statusText.setVisibility(View.GONE);

            if (getActivity() != null) {
                statusText.setTextColor(getResources().getColor(R.color.brown_500));
            }

            showCountdown(match);
        } else if (matchState.equalsIgnoreCase(AppConfig.STATUS_IN_PROGRESS) || match.state.equalsIgnoreCase(AppConfig.STATUS_STUMPS) || match.state.equalsIgnoreCase(AppConfig.STATUS_TEA)
                || match.state.equalsIgnoreCase(AppConfig.STATUS_LUNCH) || match.state.equalsIgnoreCase(AppConfig.STATUS_RAIN) || match.state.equalsIgnoreCase(AppConfig.STATUS_INNINGS_BREAK) || match.state.equalsIgnoreCase(AppConfig.STATUS_BAD_LIGHT)) {


            // getResources() throws when the fragment is not attached, and the network callback
            // can arrive after detach.
            if (getActivity() != null) {
                statusInProgress.setTextColor(getResources().getColor(R.color.white));
                statusText.setVisibility(View.GONE);
                statusInProgress.setVisibility(View.VISIBLE);
                Log.e(TAG, match.status);

            }
            wonLayout.setVisibility(View.GONE);

            // With no score object the score panel keeps whatever visibility it had before.
            if (match.score != null) {
                scoreLayout.setVisibility(View.VISIBLE);
                batTeamName.setText(team1.s_name);
                team2BatName.setText(team2.s_name);

                Picasso.get().load(ApiUrls.legacyFlagUrl(getContext(), team1.id)).into(team1Flag);
                Picasso.get().load(ApiUrls.legacyFlagUrl(getContext(), team2.id)).into(team2Flag);

                // The batting side's id decides which score goes to the team-1 views (bat*) and
                // which to the team-2 views (team2Bat*); when it matches neither team, those texts
                // keep their earlier values.
                String battingTeamId = match.score.batting.id;


                if (battingTeamId.equals(team1.id)) {

                    // The bat icon marks team 1 as batting; team 1's innings go to bat*, the
                    // bowling side's to team2Bat*.
                    batImage1.setVisibility(View.VISIBLE);
                    batImage2.setVisibility(View.GONE);
                    ArrayList<Innings> inningsList = match.score.batting.innings;
                    Innings innings;

                    // Shows zeros when the last batting innings has no score yet.
                    if (!TextUtils.isEmpty(inningsList.get(inningsList.size() - 1).score)) {
                        // Use the innings with the higher id
                        int battingIndex = 0;
                        // Only the first two innings are compared: ids "1" and "3" give index 1,
                        // the single-innings case gives 0. A non-numeric id makes parseInt throw,
                        // which the caller's catch absorbs.
                        if (match.score.batting.innings.size() == 1) {
                            battingIndex = 0;
                        } else if (Integer.parseInt(match.score.batting.innings.get(0).id) > Integer.parseInt(match.score.batting.innings.get(1).id)) {
                            battingIndex = 0;
                        } else {
                            battingIndex = 1;
                        }

                        innings = match.score.batting.innings.get(battingIndex);

                        batScore.setText(innings.score + " - " + innings.wkts);
                        batOver.setText(innings.overs + " ov");
                    } else {
                        batScore.setText("00 - 0");
                        batOver.setText("0 ov");
                    }


                    // A null bowling object means the other side has no innings to show, so its
                    // row reads zeros.
                    Bowling bowling = match.score.bowling;

                    if (bowling == null) {
                        team2BatScore.setText("00 - 0");
                        team2BatOver.setText("0 ov");
                    } else {
                        int bowlingIndex = 0;
                        if (match.score.bowling.innings.size() == 1) {
                            bowlingIndex = 0;
                        } else if (Integer.parseInt(match.score.bowling.innings.get(0).id) > Integer.parseInt(match.score.bowling.innings.get(1).id)) {
                            bowlingIndex = 0;
                        } else {
                            bowlingIndex = 1;
                        }
                        innings = match.score.bowling.innings.get(bowlingIndex);
                        team2BatScore.setText(innings.score + " - " + innings.wkts);
                        team2BatOver.setText(innings.overs + " ov");
                    }


                } else if (battingTeamId.equals(team2.id)) {

                    // Mirror of the team-1 case: team 2's batting innings go to team2Bat*, the
                    // bowling side's to bat*.
                    batImage2.setVisibility(View.VISIBLE);
                    batImage1.setVisibility(View.GONE);

                    List<Innings> inningsList = match.score.batting.innings;
                    Innings innings;

                    // Here the empty-score test looks at the first batting innings.
                    if (!TextUtils.isEmpty(inningsList.get(0).score)) {
                        int battingIndex = 0;
                        if (match.score.batting.innings.size() == 1) {
                            battingIndex = 0;
                        } else if (Integer.parseInt(match.score.batting.innings.get(0).id) > Integer.parseInt(match.score.batting.innings.get(1).id)) {
                            battingIndex = 0;
                        } else {
                            battingIndex = 1;
                        }
                        innings = match.score.batting.innings.get(battingIndex);
                        team2BatScore.setText(innings.score + " - " + innings.wkts);
                        team2BatOver.setText(innings.overs + " ov");
                    } else {
                        team2BatScore.setText("00 - 0");
                        team2BatOver.setText("0 ov");
                    }


                    Bowling bowling = match.score.bowling;

                    // Without bowling data the team-1 row falls back to zeros.
                    if (bowling == null) {
                        batScore.setText("00 - 0");
                        batOver.setText("0 ov");
                    } else {
                        int bowlingIndex = 0;
                        if (match.score.bowling.innings.size() == 1) {
                            bowlingIndex = 0;
                        } else if (Integer.parseInt(match.score.bowling.innings.get(0).id) > Integer.parseInt(match.score.bowling.innings.get(1).id)) {
                            bowlingIndex = 0;
                        } else {
                            bowlingIndex = 1;
                        }

                        innings = match.score.bowling.innings.get(bowlingIndex);
                        batScore.setText(innings.score + " - " + innings.wkts);
                        batOver.setText(innings.overs + " ov");
                    }


                }

                // Current run rate row is shown only when the feed sends a value.
                if (TextUtils.isEmpty(match.score.crr)) {
                    crrLayout.setVisibility(View.GONE);
                } else {
                    crrLayout.setVisibility(View.VISIBLE);
                    crrText.setText(match.score.crr);
                }

                // Required run rate likewise hides when absent, as it is when no target exists.
                if (TextUtils.isEmpty(match.score.rrr)) {
                    reqLayout.setVisibility(View.GONE);
                } else {
                    reqText.setText(match.score.rrr);
                    reqLayout.setVisibility(View.VISIBLE);
                }


            }


            // Null and empty partnership text both skip the row, so it is added only when there is
            // text to show.
            if (match.score != null && match.score.prtshp != null && !match.score.prtshp.equalsIgnoreCase("") && !match.score.prtshp.isEmpty()) {
                MoreLayout layout = new MoreLayout();
                layout.setPartnerShipTitle("P'SHIP");
                if (TextUtils.isEmpty(match.score.prtshp)) {
                    layout.setPartnerShipData("0");
                } else {
                    layout.setPartnerShipData(match.score.prtshp);
                    layout.setNewBatsmen(match.score.batsman);
                }

                // The overs-left row's visibility is set only inside this block, so without a
                // partnership it keeps its earlier state.
                if (TextUtils.isEmpty(match.score.overs_left)) {
                    oversLeftLayout.setVisibility(View.GONE);
                } else {
                    oversLeftLayout.setVisibility(View.VISIBLE);
                    oversLeftText.setText(match.score.overs_left);
                }
                // Added first, right after the clear in requestCommentary, so it heads the list.
                items.add(layout);

            }


            // A Batsman object filled with column labels serves as the header row, followed by
            // each batsman from the feed.
            if (match.score != null && match.score.batsman != null && match.score.batsman.size() != 0) {
                Batsman batsman = new Batsman();
                batsman.setTitle("Batsman");
                batsman.setRun("R");
                batsman.setBall("B");
                batsman.setFours("4s");
                batsman.setSixes("6s");
                items.add(batsman);
                items.addAll(match.score.batsman);
            }


            // Same header-then-rows pattern for bowlers, placed after the batsmen.
            if (match.score != null && match.score.bowler != null && match.score.bowler.size() != 0) {
                Bowler bowler = new Bowler();
                bowler.setTitle("Bowler");
                bowler.setOver("O");
                bowler.setMaiden("M");
                bowler.setWicket("W");
                bowler.setRun("R");
                items.add(bowler);
                items.addAll(match.score.bowler);
            }



        } else if (matchState.equalsIgnoreCase(AppConfig.STATUS_COMPLETE)) {

            // A finished match swaps the live score panel for the result panel.
            wonLayout.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);

            if (getActivity() != null) {
                statusResult.setTextColor(getResources().getColor(R.color.white));
                statusText.setVisibility(View.GONE);
                statusResult.setVisibility(View.VISIBLE);

            }

            // The player-of-the-match panel is shown only when match.state is exactly "mom", and
            // it uses the first id in mom.
            if (match.state.equals("mom")) {
                momLayout.setVisibility(View.VISIBLE);
                // First name from the players list, or an empty string if that id is missing.
                momName.setText(getPlayerFirstName(match.mom[0]));
                Picasso.get().load(ApiUrls.faceImageUrl(getContext(), match.mom[0])).into(momImage);

                // The listener captures match, so a click opens the profile for the id shown at
                // that refresh, titled with the full name with any '*' removed.
                playerOfTheMatchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), PlayerProfileActivity.class)
                                .putExtra("title", getPlayerName(match.mom[0]).replace("*", ""))
                                .putExtra("playerId", match.mom[0]));
                    }
                });
            } else {
                momLayout.setVisibility(View.GONE);
            }


            team1Name.setText(team1.s_name);
            team2Name.setText(team2.s_name);


            // Result-panel flags go to team1Image and team2Image, not the flag views used by the
            // live panel.
            Picasso.get().load(ApiUrls.legacyFlagUrl(getContext(), team1.id)).into(team1Image);
            Picasso.get().load(ApiUrls.legacyFlagUrl(getContext(), team2.id)).into(team2Image);


            // In the result panel, batting.score and bowling.score are whole-team strings placed
            // beside each team's name.
            String battingTeamId = match.score.batting.id;

            if (battingTeamId.equals(team1.id)) {
                team1Score.setText(match.score.batting.score);
                team2Score.setText(match.score.bowling.score);


                team1Score.setVisibility(View.VISIBLE);

                // The other team's score is hidden when empty; the batting team's score is always
                // shown.
                if (!TextUtils.isEmpty(match.score.bowling.score)) {
                    team2Score.setVisibility(View.VISIBLE);
                } else {
                    team2Score.setVisibility(View.GONE);
                }
            } else if (battingTeamId.equals(team2.id)) {
                team2Score.setText(match.score.batting.score);
                team1Score.setText(match.score.bowling.score);


                team2Score.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(match.score.bowling.score)) {
                    team1Score.setVisibility(View.VISIBLE);
                } else {
                    team1Score.setVisibility(View.GONE);
                }
            }

        } else if (match.state.equalsIgnoreCase(AppConfig.STATUS_ABANDON)) {
            // Abandoned matches only recolour the status text; the visibility of the panels is
            // left unchanged.
            if (getActivity() != null) {
                statusText.setTextColor(getResources().getColor(R.color.black));
            }
        }

        // Commentary always comes after any scorecard rows added above.
        items.addAll(commentaries);
        adapter.notifyDataSetChanged();


    }

    /**
     * Fetches the short feed and rebuilds the whole screen from it; the swipe listener, the
     * auto-refresh runnable and the first load all reach this through refreshCommentary.
     */
    public void requestCommentary() {

        swipeRefresh.setRefreshing(true);

        // The same match-api path with a different file name serves the full feed.
        String url = "https://www.cricbuzz.com/match-api/" + matchId + "/commentary.json";
        try {
            JsonRequest jr = new JsonRequest(getActivity());
            jr.request(url, null, new JsonRequest.Callback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onResult(String response) {
                    Log.e(TAG, "Response Commentary : " + response);

                    try {
                        // A missing "comm_lines", "players", "team1" or "team2" key makes org.json
                        // throw, so the catch below runs and the existing lists stay as they were.
                        JSONObject object = new JSONObject(response);

                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds FullCommentary objects rather than maps.
                        ArrayList<FullCommentary> currentCommentaryList = new Gson().fromJson(object.getJSONArray("comm_lines").toString(), new TypeToken<ArrayList<FullCommentary>>() {
                        }.getType());

                        // items and commentaries are cleared only when a list was parsed, so the
                        // rows added next replace the previous refresh.
                        if (currentCommentaryList != null) {
                            items.clear();
                            commentaries.clear();

                            commentaries.addAll(currentCommentaryList);
                        }


                        ArrayList<NewPlayer> currentNewPlayerList = new Gson().fromJson(object.getJSONArray("players").toString(), new TypeToken<ArrayList<NewPlayer>>() {
                        }.getType());

                        if (currentNewPlayerList != null) {
                            players.clear();
                            players.addAll(currentNewPlayerList);
                        }


                        // Match-level fields come from the whole object, while each team comes
                        // from its own nested object.
                        matchDetails = new Gson().fromJson(object.toString(), NewMatchDetails.class);
                        team1 = new Gson().fromJson(object.getJSONObject("team1").toString(), NewTeam1.class);
                        team2 = new Gson().fromJson(object.getJSONObject("team2").toString(), NewTeam1.class);

                        Log.e(TAG, "newTeam1 : " + Arrays.toString(team1.squad_bench));
                        Log.e(TAG, "newTeam2 : " + Arrays.toString(team2.squad_bench));
                        Log.e(TAG, "matchState : " + matchState);


                        // Runs after every field is set, since updateMatchUi reads team1, team2,
                        // players and commentaries.
                        updateMatchUi(matchDetails);
                        Log.e(TAG, "commentaryList : " + commentaries.size());
                        Log.e(TAG, "playerList : " + players.size());

                        // Clears the spinner whether a swipe or the auto-refresh runnable turned
                        // it on.
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }

                    } catch (Exception e) {
                        // Reached on parse failures and on exceptions from updateMatchUi; items
                        // may then hold only part of the rebuilt rows.
                        e.printStackTrace();
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }


                }

            });
        } catch (Exception e) {
            // Catches exceptions raised while building or sending the request, not those raised in
            // the callback.
            e.printStackTrace();
        }
    }

    /**
     * Loads the longer commentary when the list is scrolled to the end, keeping the scorecard rows
     * already in items.
     */
    public void requestFullCommentary() {


        String url = "https://www.cricbuzz.com/match-api/" + matchId + "/commentary-full.json";
        // Stays visible until the response is handled, on both the success and the failure path.
        loader.setVisibility(View.VISIBLE);
        try {
            JsonRequest jr = new JsonRequest(getActivity());
            jr.request(url, null, new JsonRequest.Callback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onResult(String response) {
                    Log.e(TAG, "Response Commentary : " + response);

                    try {
                        JSONObject object = new JSONObject(response);

                        ArrayList<FullCommentary> currentCommentaryList = new Gson().fromJson(object.getJSONArray("comm_lines").toString(), new TypeToken<ArrayList<FullCommentary>>() {
                        }.getType());

                        if (currentCommentaryList != null) {
                            // Removes the previous commentary objects from items, so the scorecard
                            // rows stay at the front and the new lines are appended after them.
                            items.removeAll(commentaries);
                            commentaries.clear();
                            commentaries.addAll(currentCommentaryList);

                            items.addAll(commentaries);
                            adapter.notifyDataSetChanged();
                            // Returns the view to the row that was last when the request started,
                            // rather than the top.
                            commentaryView.scrollToPosition(scrollTarget);
                        }

                        // Hidden even when the response had no commentary list.
                        loader.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                        loader.setVisibility(View.GONE);
                    }


                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
