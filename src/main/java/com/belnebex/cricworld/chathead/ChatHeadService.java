/*
 * Runs chat-head cards that show one cricket match's score and commentary, fetched from a remote
 * JSON feed. onCreate builds the manager, adds the first card and shows it; when the manager
 * attaches a card, the callback inflates its layout, binds every widget to a field of this service
 * and starts a fetch. fetchCommentary parses the response, refills the shared commentary, player
 * and card lists, and passes the details to updateMatchView, which picks a layout from the match
 * state and notifies the adapter. While the match is in progress, a Handler loop repeats the fetch
 * until onDestroy removes it.
 */
package com.belnebex.cricworld.chathead;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lib.image.drawable.BadgeDrawable;
import lib.image.drawable.TextLayer;
import lib.image.drawable.notification.BadgeNotificationDrawer;
import lib.image.drawable.notification.NotificationDrawer;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.belnebex.cricworld.CommentaryAdapter;
import com.belnebex.cricworld.FullCommentaryAdapter;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.api.AppConfig;
import com.belnebex.cricworld.app.activities.PlayerProfileActivity;
import com.belnebex.cricworld.util.DateFormatter;
import com.belnebex.cricworld.chathead.ui.ChatHeadCallback;
import com.belnebex.cricworld.chathead.ui.ChatHead;
import com.belnebex.cricworld.chathead.ui.ChatHeadData;
import com.belnebex.cricworld.chathead.ui.manager.ChatHeadManager;
import com.belnebex.cricworld.chathead.ui.manager.ChatHeadStore;
import com.belnebex.cricworld.model.FullCommentary;
import com.belnebex.cricworld.model.MoreLayout;
import com.belnebex.cricworld.model.commentary.Innings;
import com.belnebex.cricworld.model.commentary.NewMatchDetails;
import com.belnebex.cricworld.model.commentary.NewPlayer;
import com.belnebex.cricworld.model.commentary.NewTeam1;
import com.belnebex.cricworld.model.header.Batsman;
import com.belnebex.cricworld.model.header.Bowler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class ChatHeadService extends Service
{
    /**
     * Handed to every in-process client by onBind, so each of them reaches this same service
     * instance.
     */
    private final IBinder binder=new LocalBinder();
    private ChatHeadStore chatHeadStore;
    /**
     * Cards are keyed by the string form of cardIndex, so the first card added is "1".
     */
    private ChatHeadManager<String> cardManager;
    /**
     * Raised before each card is added, so keys run 1, 2, 3 until resetCounter sets it back to
     * zero.
     */
    private int cardIndex = 0;

    /**
     * One inflated layout per card key. It stays cached while a card is only detached and is
     * dropped when the card is removed, so the next attach inflates a new one.
     */
    private Map<String, View> viewCache = new HashMap<>();
    private AdView adView;
    private AdRequest adRequest;
    Handler refreshHandler;
    Runnable refreshRunnable;
    CommentaryAdapter commentaryAdapter;
    FullCommentaryAdapter scoreboardAdapter;
    RecyclerView commentaryRecycler;
    LinearLayoutManager layoutManager;
    /**
     * Filled from the "comm_lines" array of each response. updateMatchView appends it after the
     * score cards.
     */
    ArrayList<FullCommentary> commentaryList = new ArrayList<>();
    /**
     * Filled from the "players" array. Both name lookups scan it for a player id.
     */
    ArrayList<NewPlayer> playerList = new ArrayList<>();
    /**
     * Backing list of scoreboardAdapter. It is cleared only when a response brings a commentary
     * list; updateMatchView then appends partnership, batsman and bowler rows, and the commentary
     * after them.
     */
    List<Object> cardItems = new ArrayList<>();
    private String matchId;
    /**
     * Taken from AppConfig when a card is first attached. After that, a response changes it only
     * when its state is complete or preview.
     */
    private String matchState;
    private static String TAG="Live2Fragment";
    private NewMatchDetails matchDetails;
    private NewTeam1 team1;
    private NewTeam1 team2;
    /**
     * Static, so every instance shares one editor on the private "cric" file. onTaskRemoved clears
     * that file.
     */
    public static SharedPreferences sharedPrefs;
    public static SharedPreferences.Editor sharedPrefsEditor;

    SwipeRefreshLayout swipeRefreshLayout;
    private TextView statusText;
    private TextView statusInProgressText;
    private TextView statusResultText;
    RelativeLayout matchWonLayout;
    LinearLayout scoreLayout;
    LinearLayout momLayout;
    TextView momText;
    ImageView motmImage;
    LinearLayout motmLayout;
    TextView team1Name;
    TextView team2Name;
    ImageView team1Flag;
    ImageView team2Flag;
    TextView team1Run;
    TextView team2Run;
    LinearLayout counterLayout;
    TextView remainingTimeText;
    TextView startsText;
    TextView batTeamText;
    TextView batScoreText;
    TextView batOverText;
    LinearLayout crrLayout;
    TextView crrText;
    LinearLayout reqLayout;
    TextView reqText;
    View divider;
    LinearLayout loaderLayout;
    TextView team2BatTeam;
    TextView team2BatScore;
    TextView team2BatOver;
    LinearLayout overLeftLayout;
    TextView overLeftText;
    ImageView team1FlagRight;
    ImageView team2FlagRight;

    /**
     * Called only from the preview branch of updateMatchView, after the views are bound.
     */
    private void showCountdown(NewMatchDetails matchDetails){
        counterLayout.setVisibility(View.VISIBLE);

        // start_time holds seconds. Appending "000" as text turns it into milliseconds before
        // parsing, and dividing the difference from now by 1000 gives seconds again. A start in
        // the past gives a negative diff.
        int diff = (int) ((Long.parseLong(matchDetails.start_time+"000")-System.currentTimeMillis())/1000);

        // Worked example: diff 7500 gives hr 2, leftSec 300 and min 5, shown as "02h 05m". Days
        // are not split out, so 30 hours shows as "30h 00m".
        int hr = diff/3600;
        int leftSec = diff-hr*3600;
        int min = leftSec/60;
        String leftTime = (hr<10?"0"+hr:hr) + "h " + (min<10?"0"+min:min) + "m";
        // Under ten seconds to the start, or any negative diff, takes this branch.
        if(diff<10){
            remainingTimeText.setVisibility(View.GONE);
            startsText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        }else{
            remainingTimeText.setText(leftTime);
            startsText.setVisibility(View.VISIBLE);
        }

        // The start date is set even when the countdown branch has hidden this view.
        startsText.setText(String.format("Starts on %s", DateFormatter.format("EEE, MMM dd - hh:mm a", String.format("%s000", matchDetails.start_time))));
    }

    /**
     * Used as the manager's drawable for each card key. Each call draws a new random opaque colour
     * and a random badge digit from 0 to 9, so the same key can look different on each call.
     */
    private static Drawable createBadgeDrawable(String title) {
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

        BadgeDrawable badge = new BadgeDrawable();

        TextLayer textDrawable = new TextLayer();
        // For key "1" the badge reads "C1".
        textDrawable.setText("C"+title);
        textDrawable.setBackgroundColor(color);
        badge.setContent(textDrawable);

        final int number = (int) (Math.random() * 10);
        NotificationDrawer numberBadge = new BadgeNotificationDrawer();
        numberBadge.setText(String.valueOf(number));
        numberBadge.setAngle(135);
        numberBadge.setColors(Color.WHITE, Color.RED);
        badge.setNotificationDrawer(numberBadge);

        badge.setBorder(Color.WHITE, 3f);

        return badge;
    }

    /**
     * Lets a bound client in the same process call showChatHead or resetCounter directly.
     */
    public class LocalBinder extends Binder
    {
        public ChatHeadService getService() {

            return ChatHeadService.this;
        }
    }

    /**
     * Must run only after attachView has set adView, adRequest, swipeRefreshLayout and
     * refreshHandler, because run uses all of them.
     */
    private void createRefreshRunnable() {
        refreshRunnable=new Runnable() {
            @Override
            public void run() {
                adView.loadAd(adRequest);

                // The spinner is turned on before the fetch, and the fetch callbacks turn it off.
                swipeRefreshLayout.setRefreshing(true);
                refreshIfOnline();

                // Re-posting itself makes the loop repeat every REFRESH_INTERVAL_MS. It goes on
                // until onDestroy removes the callback.
                refreshHandler.postDelayed(refreshRunnable, AppConfig.REFRESH_INTERVAL_MS);

            }
        };
    }
    /**
     * A linear scan in which the last player with a matching id wins. Returns an empty string when
     * no player matches or the list is empty.
     */
    String getPlayerFirstName(String id) {
        String playerName = "";
        for(int i=0; i< playerList.size(); i++){
            if(playerList.get(i).id.equals(id)){
                playerName = playerList.get(i).f_name;
            }
        }
        return playerName;
    }

    /**
     * Adds a new card with the next key, brings it in front of the others and plays a short sound.
     */
    public void onTap(){
        // Uses a synchronous commit, so the write is finished before the card is added.
        sharedPrefsEditor.putString(AppConfig.CURRENT_MATCH_ID, AppConfig.CURRENT_MATCH_ID);
        sharedPrefsEditor.commit();
        cardIndex++;

        cardManager.addChatHead(String.valueOf(cardIndex), false, true);
        cardManager.bringToFront(cardManager.findChatHeadByKey(String.valueOf(cardIndex)));
        MediaPlayer mPlayer = MediaPlayer.create(this, com.belnebex.cricworld.R.raw.fbton);
        // Releasing the player when playback ends frees the one created for this tap. Without it,
        // each tap would keep a player alive.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        mPlayer.start();
    }

    /**
     * Called after each successful parse. It writes into the widgets of the most recently inflated
     * card and into cardItems, then refreshes the adapter.
     */
    void updateMatchView(NewMatchDetails matchDetails) {
        divider.setVisibility(View.VISIBLE);
        // The same status text goes to all three status views. The branches below decide which of
        // them is visible.
        statusText.setText(matchDetails.status);
        statusInProgressText.setText(matchDetails.status);
        statusResultText.setText(matchDetails.status);

        // Hidden for every state here, and only the preview branch shows it again through
        // showCountdown.
        counterLayout.setVisibility(View.GONE);

        // The preview and complete branches test matchState, which is kept across responses. The
        // stumps, tea, lunch, rain, innings break, bad light and abandon checks test the state of
        // this response.
        if(matchState.equalsIgnoreCase(AppConfig.STATUS_PREVIEW)){
            statusText.setVisibility(View.GONE);
            if (getApplicationContext() != null) {
                statusText.setTextColor(getResources().getColor(com.belnebex.cricworld.R.color.brown_500));
            }
            showCountdown(matchDetails);
        }else if(matchState.equalsIgnoreCase(AppConfig.STATUS_IN_PROGRESS)||matchDetails.state.equalsIgnoreCase(AppConfig.STATUS_STUMPS)||matchDetails.state.equalsIgnoreCase(AppConfig.STATUS_TEA)||matchDetails.state.equalsIgnoreCase(AppConfig.STATUS_LUNCH)||matchDetails.state.equalsIgnoreCase(AppConfig.STATUS_RAIN)||matchDetails.state.equalsIgnoreCase(AppConfig.STATUS_INNINGS_BREAK)||matchDetails.state.equalsIgnoreCase(AppConfig.STATUS_BAD_LIGHT)){

            if (getApplicationContext() != null) {
                statusInProgressText.setTextColor(getResources().getColor(com.belnebex.cricworld.R.color.white));
                statusText.setVisibility(View.GONE);
                statusInProgressText.setVisibility(View.VISIBLE);
                Log.e(TAG, matchDetails.status);
            }

            matchWonLayout.setVisibility(View.GONE);
            String battingTeamId;
            int inningsIndex;

            if (matchDetails.score != null) {
                scoreLayout.setVisibility(View.VISIBLE);
                // The left row always names team1 and the right row team2. The branches below put
                // each side's innings into the row of its own team, whichever side is batting.
                batTeamText.setText(team1.s_name);
                team2BatTeam.setText(team2.s_name);
                Picasso.get().load(ApiUrls.legacyFlagUrl(getApplicationContext(), team1.id)).into(team1Flag);
                Picasso.get().load(ApiUrls.legacyFlagUrl(getApplicationContext(), team2.id)).into(team2Flag);
                battingTeamId = matchDetails.score.batting.id;

                // Team1 batting: the batting innings fill the left row and the bowling innings
                // fill the right row. The team2 branch mirrors this.
                if (battingTeamId.equals(team1.id)) {
                    ArrayList<Innings> list = matchDetails.score.batting.innings;
                    // When the last batting innings has no score yet, the row shows the "00 - 0"
                    // placeholder.
                    if (!TextUtils.isEmpty(list.get(list.size() - 1).score)) {
                        // Of the first two innings, the one with the larger numeric id is shown.
                        // For ids "1" and "3", 1 > 3 is false, so index 1 is chosen; with a single
                        // innings, index 0 is chosen. An id that is not a number throws here, and
                        // the catch in fetchCommentary ends the update.
                        if (matchDetails.score.batting.innings.size() == 1||Integer.parseInt(matchDetails.score.batting.innings.get(0).id)>Integer.parseInt(matchDetails.score.batting.innings.get(1).id))
                            inningsIndex = 0;
                        else
                            inningsIndex = 1;

                        Innings innings = matchDetails.score.batting.innings.get(inningsIndex);
                        batScoreText.setText(innings.score + " - " + innings.wkts);
                        batOverText.setText(innings.overs + " ov");
                    }else{
                        batScoreText.setText("00 - 0");
                        batOverText.setText("0 ov");
                    }
                    // Before the bowling side has batted there is no bowling object, so the
                    // placeholder score is shown.
                    if(matchDetails.score.bowling==null){
                        team2BatScore.setText("00 - 0");
                        team2BatOver.setText("0 ov");
                    }else {
                        if (matchDetails.score.bowling.innings.size() == 1||Integer.parseInt(matchDetails.score.bowling.innings.get(0).id)>Integer.parseInt(matchDetails.score.bowling.innings.get(1).id))
                            inningsIndex = 0;
                        else
                            inningsIndex = 1;
                        Innings innings = matchDetails.score.bowling.innings.get(inningsIndex);
                        team2BatScore.setText(innings.score + " - " + innings.wkts);
                        team2BatOver.setText(innings.overs + " ov");
                    }
                } else if (battingTeamId.equals(team2.id)) {
                    // In this branch the first batting innings decides whether the team2 row shows
                    // a real score or the placeholder.
                    if (!TextUtils.isEmpty(matchDetails.score.batting.innings.get(0).score)) {
                        if (matchDetails.score.batting.innings.size() == 1||Integer.parseInt(matchDetails.score.batting.innings.get(0).id)>Integer.parseInt(matchDetails.score.batting.innings.get(1).id))
                            inningsIndex = 0;
                        else
                            inningsIndex = 1;

                        Innings innings = matchDetails.score.batting.innings.get(inningsIndex);
                        team2BatScore.setText(innings.score + " - " + innings.wkts);
                        team2BatOver.setText(innings.overs + " ov");
                    }else{
                        team2BatScore.setText("00 - 0");
                        team2BatOver.setText("0 ov");
                    }
                    if(matchDetails.score.bowling==null){
                        batScoreText.setText("00 - 0");
                        batOverText.setText("0 ov");
                    }else {
                        if (matchDetails.score.bowling.innings.size() == 1||Integer.parseInt(matchDetails.score.bowling.innings.get(0).id)>Integer.parseInt(matchDetails.score.bowling.innings.get(1).id))
                            inningsIndex = 0;
                        else
                            inningsIndex = 1;
                        Innings innings = matchDetails.score.bowling.innings.get(inningsIndex);
                        batScoreText.setText(innings.score + " - " + innings.wkts);
                        batOverText.setText(innings.overs + " ov");
                    }
                }

                // The current and required run-rate rows are shown only when the feed gives a
                // value.
                if(TextUtils.isEmpty(matchDetails.score.crr)){
                    crrLayout.setVisibility(View.GONE);
                }else{
                    crrLayout.setVisibility(View.VISIBLE);
                    crrText.setText(matchDetails.score.crr);
                }

                if(TextUtils.isEmpty(matchDetails.score.rrr)){
                    reqLayout.setVisibility(View.GONE);
                }else{
                    reqText.setText(matchDetails.score.rrr);
                    reqLayout.setVisibility(View.VISIBLE);
                }
            }
            // A partnership card is added only for a non-empty partnership string. The overs-left
            // row is updated only in this case, so without a partnership it keeps its last
            // visibility.
            if (matchDetails.score != null&&matchDetails.score.prtshp != null&&!matchDetails.score.prtshp.equalsIgnoreCase("")&&!matchDetails.score.prtshp.isEmpty()) {

                MoreLayout moreLayout = new MoreLayout();
                moreLayout.setPartnerShipTitle("P'SHIP");
                if(TextUtils.isEmpty(matchDetails.score.prtshp)){
                    moreLayout.setPartnerShipData("0");
                }else{
                    moreLayout.setPartnerShipData(matchDetails.score.prtshp);
                    moreLayout.setNewBatsmen(matchDetails.score.batsman);
                }

                if(TextUtils.isEmpty(matchDetails.score.overs_left)){
                    overLeftLayout.setVisibility(View.GONE);
                }else{
                    overLeftLayout.setVisibility(View.VISIBLE);
                    overLeftText.setText(matchDetails.score.overs_left);
                }

                cardItems.add(moreLayout);

            }

            // A header item holding the column labels is added to cardItems just before the
            // batsman entries. The same is done for the bowlers below.
            if (matchDetails.score != null && matchDetails.score.batsman != null && matchDetails.score.batsman.size() != 0) {
                Batsman batsman = new Batsman();
                batsman.setTitle("Batsman");
                batsman.setRun("R");
                batsman.setBall("B");
                batsman.setFours("4s");
                batsman.setSixes("6s");
                cardItems.add(batsman);
                cardItems.addAll(matchDetails.score.batsman);
            }
            if (matchDetails.score != null && matchDetails.score.bowler != null && matchDetails.score.bowler.size() != 0) {
                Bowler bowler = new Bowler();
                bowler.setTitle("Bowler");
                bowler.setOver("O");
                bowler.setMaiden("M");
                bowler.setWicket("W");
                bowler.setRun("R");
                cardItems.add(bowler);
                cardItems.addAll(matchDetails.score.bowler);
            }
        }else if(matchState.equalsIgnoreCase(AppConfig.STATUS_COMPLETE)){
            // A finished match swaps the live score layout for the result layout.
            matchWonLayout.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);

            if (getApplicationContext() != null) {
                statusResultText.setTextColor(getResources().getColor(com.belnebex.cricworld.R.color.white));
                statusText.setVisibility(View.GONE);
                statusResultText.setVisibility(View.VISIBLE);
            }
            // Unlike the checks above, this test is case-sensitive. It expects the first entry of
            // mom to be a player id.
            if(matchDetails.state.equals("mom")){
                momLayout.setVisibility(View.VISIBLE);
                momText.setText(getPlayerFirstName(matchDetails.mom[0]));
                // The face image is loaded by the same id that gives the first name shown beside
                // it.
                Picasso.get().load(ApiUrls.faceImageUrl(getApplicationContext(), matchDetails.mom[0])).into(motmImage);
                motmLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A service has no task of its own, so the activity needs a new one
                        startActivity(new Intent(getApplicationContext(), PlayerProfileActivity.class)
                                .putExtra("title", getPlayerName(matchDetails.mom[0]).replace("*", ""))
                                .putExtra("playerId", matchDetails.mom[0])
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
            }else{
                momLayout.setVisibility(View.GONE);
            }
            // The result layout uses the right-hand flag views, not the flags of the live score
            // row.
            team1Name.setText(team1.s_name);
            team2Name.setText(team2.s_name);
            Picasso.get().load(ApiUrls.legacyFlagUrl(getApplicationContext(), team1.id)).into(team1FlagRight);
            Picasso.get().load(ApiUrls.legacyFlagUrl(getApplicationContext(), team2.id)).into(team2FlagRight);

            // Each team's total goes next to its own name. A blank bowling score hides the other
            // team's run text.
            String batTeam = matchDetails.score.batting.id;
            if(batTeam.equals(team1.id)){
                team1Run.setText(matchDetails.score.batting.score);
                team2Run.setText(matchDetails.score.bowling.score);
                team1Run.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(matchDetails.score.bowling.score)) {
                    team2Run.setVisibility(View.VISIBLE);
                }else{
                    team2Run.setVisibility(View.GONE);
                }
            }else if(batTeam.equals(team2.id)){
                team2Run.setText(matchDetails.score.batting.score);
                team1Run.setText(matchDetails.score.bowling.score);

                team2Run.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(matchDetails.score.bowling.score)) {
                    team1Run.setVisibility(View.VISIBLE);
                }else{
                    team1Run.setVisibility(View.GONE);
                }
            }
        }else if(matchDetails.state.equalsIgnoreCase(AppConfig.STATUS_ABANDON)){
            if (getApplicationContext() != null) {
                statusText.setTextColor(getResources().getColor(com.belnebex.cricworld.R.color.black));
            }
        }

        // Commentary always comes after the score cards in cardItems, so the list shows the score
        // before the commentary.
        cardItems.addAll(commentaryList);
        scoreboardAdapter.notifyDataSetChanged();
    }

    /**
     * Same scan as getPlayerFirstName, but returns the full name field. Last match wins, and the
     * result is "" when no id matches.
     */
    String getPlayerName(String id) {
        String playerName = "";
        for (int i = 0; i < playerList.size(); i++) {
            if (playerList.get(i).id.equals(id)) {
                playerName = playerList.get(i).name;
            }
        }
        return playerName;
    }

    /**
     * Called from the refresh loop, the pull-to-refresh listener and the first attach. With no
     * network it does nothing and leaves the spinner as it was.
     */
    void refreshIfOnline() {
        if (AppConfig.isNetworkAvailable(getApplicationContext())) {
            fetchCommentary();
        }
    }

    /**
     * Requests the commentary feed for matchId as a string. The result comes back through the
     * listener below.
     */
    void fetchCommentary() {
        AndroidNetworking.get("https://www.cricbuzz.com/match-api/" + matchId + "/commentary.json").build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError error) {
                // A failed request only stops the spinner. Lists and views keep their last
                // content.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {

                Log.e(TAG, "Response Commentary : " + response);

                try {
                    JSONObject object = new JSONObject(response);

                    // getJSONArray throws when "comm_lines" is missing. The catch below then stops
                    // the spinner, and the lists are left untouched.
                    ArrayList<FullCommentary> listnew = new Gson().fromJson(object.getJSONArray("comm_lines").toString(),
                            new TypeToken<ArrayList<FullCommentary>>() {}.getType());
                    if (listnew != null) {
                        // cardItems is cleared together with commentaryList, so the rebuild in
                        // updateMatchView starts from an empty card list.
                        cardItems.clear();
                        commentaryList.clear();
                        commentaryList.addAll(listnew);

                    }

                    ArrayList<NewPlayer> newplayerList = new Gson().fromJson(object.getJSONArray("players").toString(),
                            new TypeToken<ArrayList<NewPlayer>>() {}.getType());
                    if (newplayerList != null) {

                        playerList.clear();
                        playerList.addAll(newplayerList);
                    }
                    Gson gson = new Gson();
                    // The whole response is also parsed as the match details. team1 and team2 come
                    // from their own sub-objects and are read by updateMatchView for names, ids
                    // and flags.
                    matchDetails = gson.fromJson(object.toString(), NewMatchDetails.class);
                    team1 = gson.fromJson(object.getJSONObject("team1").toString(), NewTeam1.class);
                    team2 = gson.fromJson(object.getJSONObject("team2").toString(), NewTeam1.class);
                    Log.e(TAG, "newTeam1 : " + Arrays.toString(team1.squad_bench));
                    Log.e(TAG, "newTeam2 : " + Arrays.toString(team2.squad_bench));

                    Log.e(TAG, "matchState : " + matchState);
                    // A live state such as stumps or tea does not replace matchState, so the
                    // in-progress branch still depends on the state seen at attach time.
                    if (matchDetails.state.equalsIgnoreCase(AppConfig.STATUS_COMPLETE)) {
                        matchState = matchDetails.state;
                    } else if (matchDetails.state.equalsIgnoreCase(AppConfig.STATUS_PREVIEW)) {
                        matchState = matchDetails.state;
                    }

                    // It runs inside the try, so any exception in the view update is caught here
                    // as well and the spinner still stops.
                    updateMatchView(matchDetails);

                    Log.e(TAG, "commentaryList : " + commentaryList.size());
                    Log.e(TAG, "playerList : " + playerList.size());

                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Lets a bound client show the cards again through the manager.
     */
    public void showChatHead(){
        cardManager.show(ChatHead.class, null);
    }

    /**
     * Removes every card and restarts numbering, so the next onTap adds key "1" again.
     */
    public void resetCounter(){
        cardIndex = 0;
        cardManager.removeAllChatHeads(true);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Prefs and editor are created here, before onTap, because onTap writes through the
        // editor.
        sharedPrefs = getSharedPreferences("cric", MODE_PRIVATE);
        sharedPrefsEditor = sharedPrefs.edit();

        // The store is created first because the manager is built on it.
        chatHeadStore = new ChatHeadStore(this);
        cardManager = new ChatHeadManager<>(this, chatHeadStore);
        cardManager.setCallback(new ChatHeadCallback<String>() {
            @Override
            public Drawable getChatHeadDrawable(String chatHeadKey) {
                return createBadgeDrawable(chatHeadKey);
            }

            @Override
            public View attachView(final String key, final ChatHeadData data, final ViewGroup viewGroup) {
                View container;
                if ((container = viewCache.get(key)) == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    // Inflated with attach set to false, because the view is added by hand at the
                    // end of this method.
                    container = inflater.inflate(com.belnebex.cricworld.R.layout.fragment_test, viewGroup, false);
                    // A new Handler is made on each fresh inflation. A loop started earlier keeps
                    // its own reference through refreshRunnable.
                    refreshHandler = new Handler();
                    matchId = AppConfig.CURRENT_MATCH_ID;
                    matchState = AppConfig.CURRENT_MATCH_STATE;
                    adView = container.findViewById(com.belnebex.cricworld.R.id.adView);
                    adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    commentaryRecycler = container.findViewById(com.belnebex.cricworld.R.id.rviewCommentary);

                    // The widget fields are service-wide, so inflating a second key points them
                    // all at the newest container.
                    statusText = container.findViewById(com.belnebex.cricworld.R.id.tvStatus);
                    statusInProgressText= container.findViewById(com.belnebex.cricworld.R.id.tvStatusInProgress);
                    statusResultText = container.findViewById(com.belnebex.cricworld.R.id.tvStatusResult);
                    matchWonLayout = container.findViewById(com.belnebex.cricworld.R.id.llMatchWon);
                    scoreLayout = container.findViewById(com.belnebex.cricworld.R.id.llScore);
                    momLayout = container.findViewById(com.belnebex.cricworld.R.id.llMom);
                    momText = container.findViewById(com.belnebex.cricworld.R.id.tvMom);
                    team1Name = container.findViewById(com.belnebex.cricworld.R.id.tvTeam1);
                    team2Name = container.findViewById(com.belnebex.cricworld.R.id.tvTeam2);
                    team1Run = container.findViewById(com.belnebex.cricworld.R.id.tvTeam1Run);
                    team2Run = container.findViewById(com.belnebex.cricworld.R.id.tvTeam2Run);
                    counterLayout = container.findViewById(com.belnebex.cricworld.R.id.llCounter);
                    remainingTimeText = container.findViewById(com.belnebex.cricworld.R.id.tvRemainingTime);
                    startsText = container.findViewById(com.belnebex.cricworld.R.id.tvStarts);
                    batTeamText = container.findViewById(com.belnebex.cricworld.R.id.tvBatTeam);
                    batScoreText = container.findViewById(com.belnebex.cricworld.R.id.tvBatScore);
                    batOverText = container.findViewById(com.belnebex.cricworld.R.id.tvBatOver);
                    crrLayout = container.findViewById(com.belnebex.cricworld.R.id.llCrr);
                    crrText = container.findViewById(com.belnebex.cricworld.R.id.tvCrr);
                    reqLayout = container.findViewById(com.belnebex.cricworld.R.id.llReq);
                    reqText = container.findViewById(com.belnebex.cricworld.R.id.tvReq);
                    divider = container.findViewById(com.belnebex.cricworld.R.id.view);
                    team2BatTeam = container.findViewById(com.belnebex.cricworld.R.id.tvBatTeam2);
                    team2BatScore = container.findViewById(com.belnebex.cricworld.R.id.tvBatScore2);
                    team2BatOver = container.findViewById(com.belnebex.cricworld.R.id.tvBatOver2);
                    team1Flag = container.findViewById(com.belnebex.cricworld.R.id.imgTeam1Flag);
                    team2Flag = container.findViewById(com.belnebex.cricworld.R.id.imgTeam2Flag);
                    overLeftLayout = container.findViewById(com.belnebex.cricworld.R.id.oLeft);
                    overLeftText = container.findViewById(com.belnebex.cricworld.R.id.tvOLeft);
                    team1FlagRight = container.findViewById(com.belnebex.cricworld.R.id.imgT1FR);
                    team2FlagRight = container.findViewById(com.belnebex.cricworld.R.id.imgT2FR);
                    motmImage = container.findViewById(com.belnebex.cricworld.R.id.ivPlayerOfTheMatch);
                    motmLayout = container.findViewById(com.belnebex.cricworld.R.id.llPlayerOfTheMatch);
                    loaderLayout=container.findViewById(com.belnebex.cricworld.R.id.llLoader);

                    swipeRefreshLayout = container.findViewById(com.belnebex.cricworld.R.id.swipeRefreshLayout);
                    // Pull-to-refresh runs the same network-guarded fetch as the timed loop.
                    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            refreshIfOnline();
                        }
                    });

                    layoutManager = new LinearLayoutManager(getApplicationContext(),
                            LinearLayoutManager.VERTICAL, false);

                    commentaryRecycler.setLayoutManager(layoutManager);
                    commentaryAdapter = new CommentaryAdapter(getApplicationContext(), commentaryList, playerList);
                    // The recycler is bound to cardItems, the mixed list of score rows and
                    // commentary that updateMatchView builds.
                    scoreboardAdapter = new FullCommentaryAdapter(getApplicationContext(), cardItems, playerList);
                    commentaryRecycler.setAdapter(scoreboardAdapter);

                    // The first fetch starts at once, and the timed loop starts only for a match
                    // that is in progress.
                    refreshIfOnline();
                    // This test is case-sensitive, unlike the state checks in updateMatchView.
                    if (matchState.equals(AppConfig.STATUS_IN_PROGRESS)) {
                        createRefreshRunnable();
                        refreshHandler.postDelayed(refreshRunnable, AppConfig.REFRESH_INTERVAL_MS);
                    }

                    commentaryRecycler.setOnFlingListener(new RecyclerView.OnFlingListener() {
                        @Override
                        public boolean onFling(int velocityX, int velocityY) {
                            // The fling is passed to the nested-scrolling parent. Returning false
                            // lets the recycler still run its own fling.
                            commentaryRecycler.dispatchNestedFling(velocityX,velocityY,false);
                            return false;
                        }
                    });

                    // Cached only after full setup, so a later attach of this key skips inflation,
                    // the fetch and the loop start.
                    viewCache.put(key, container);
                }
                viewGroup.addView(container);
                return container;
            }

            @Override
            public void detachView(String key, ChatHeadData<? extends Serializable> data, ViewGroup viewGroup) {
                // Detaching keeps the cached view, so the card can be shown again with its
                // content.
                View container = viewCache.get(key);
                if (container != null) viewGroup.removeView(container);
            }

            @Override
            public void removeView(String key, ChatHeadData<? extends Serializable> data, ViewGroup viewGroup) {
                View container = viewCache.get(key);
                if (container != null) {
                    // Removing drops the cache entry, so showing this key again inflates and wires
                    // a new layout.
                    viewCache.remove(key);
                    viewGroup.removeView(container);
                }
            }
        });

        // The first card is added before the manager is shown.
        onTap();
        cardManager.show(ChatHead.class, null);
    }

    @Override
    public void onDestroy() {
        // Both are set only after a card has been inflated for an in-progress match. Removing the
        // callback stops the timed refresh.
        if(refreshHandler!=null&&refreshRunnable!=null){
            refreshHandler.removeCallbacks(refreshRunnable);
            Log.e("DEBUG", "Live destroyed");
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent){

        // When the app's task is removed, the service stops itself and the shared "cric" prefs are
        // wiped with a synchronous commit.
        stopService(new Intent(getApplicationContext(), ChatHeadService.class));

        if(sharedPrefsEditor!=null){
            sharedPrefsEditor.clear().commit();
        }

        super.onTaskRemoved(rootIntent);
    }
}
