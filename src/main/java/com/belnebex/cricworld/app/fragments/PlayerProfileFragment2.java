/*
 * Shows one player's batting or bowling figures as a table with TEST, ODI, T20 and IPL columns.
 * The fragment arguments supply the player id and a position that picks the table: 1 for batting,
 * 2 for bowling. onViewCreated wires the RecyclerView and calls loadPlayer, and each
 * swipe-to-refresh calls it again. loadPlayer fetches a Player object and rebuilds the shared
 * items list as one header row, then one stat row per entry of that section's header list; the
 * nested adapter draws items by their class. On a failed request only the message view changes, so
 * rows from an earlier load stay on screen.
 */
package com.belnebex.cricworld.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belnebex.cricworld.model.playerprofile.Player;
import com.belnebex.cricworld.model.playerprofile.recyclerview.PlayerPerformance;
import com.belnebex.cricworld.model.playerprofile.recyclerview.header.PlayerPerformanceHeader;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerProfileFragment2 extends Fragment {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView messageView;

    /**
     * Rows shown by the adapter, a mix of PlayerPerformanceHeader and PlayerPerformance objects.
     * The adapter reads this list directly, so the screen only changes after a notify call on the
     * adapter.
     */
    List<Object> items = new ArrayList<>();
    PerformanceAdapter adapter;

    String playerId;
    /**
     * Selects the table: 1 for batting, 2 for bowling, and any other value builds nothing.
     * onCreateView overwrites it from the arguments, where a missing "position" key reads as 0.
     */
    int position = 1;

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        messageView = view.findViewById(R.id.tvMessage);
    }

    /**
     * Runs when the view is created and again on each swipe refresh. It hides any earlier message
     * and starts the spinner before the request; the response and error callbacks both stop it.
     */
    private void loadPlayer() {

        messageView.setVisibility(View.GONE);

        refreshLayout.setRefreshing(true);

        // The response body is parsed straight into Player. The URL needs playerId, so this must
        // run after onCreateView has read the arguments.
        AndroidNetworking.get(ApiUrls.playerStatsUrl(getContext(), playerId))
                .build()
                .getAsObject(Player.class, new ParsedRequestListener<Player>() {
                    @Override
                    public void onResponse(Player player) {

                        refreshLayout.setRefreshing(false);

                        // Cleared before the switch so a refresh replaces rows instead of
                        // appending to them. The list is not notified here, so the screen changes
                        // at the first notify call below.
                        items.clear();

                        switch (position) {

                            case 1:

                                // A null batting section shows the message instead of a table.
                                if (player.getBatting() != null) {
                                    try {

                                        // The header row has fixed labels, and every stat row
                                        // below fills the same five columns in the same order.
                                        PlayerPerformanceHeader header = new PlayerPerformanceHeader();
                                        header.setCol1("Batting");
                                        header.setCol2("TEST");
                                        header.setCol3("ODI");
                                        header.setCol4("T20");
                                        header.setCol5("IPL");

                                        items.add(header);

                                        // headers holds the JSON keys to look up in each format
                                        // object, and titles holds the row labels. Entry i of
                                        // titles names row i, so titles needs at least as many
                                        // entries as headers; an IndexOutOfBoundsException from
                                        // titles.get is not caught by the JSONException handler.
                                        List<String> headers = player.getBatting().getHeader();
                                        List<String> titles = player.getBatting().getTitle();

                                        // Serialized back to JSON so each stat can be read by its header key
                                        JSONObject object = new JSONObject(new Gson().toJson(player.getBatting()));

                                        // By default Gson leaves null fields out of its output, so
                                        // a null stats object gives no "stats" key here and every
                                        // row goes to the all-zero branch below.
                                        if (object.has("stats")) {

                                            JSONObject statsObject = object.getJSONObject("stats");

                                            // Worked example: headers [runs, avg], titles [Runs,
                                            // Average], test object {runs: 1200}, odi null. Row
                                            // Runs gets TEST 1200 and 0 for ODI, T20 and IPL. Row
                                            // Average gets 0 under TEST because avg is absent from
                                            // the test object.
                                            for (int i = 0; i < headers.size(); i++) {

                                                PlayerPerformance playerPerformance = new PlayerPerformance();
                                                playerPerformance.setCol1(titles.get(i));


                                                // Each format column falls back to "0" when the
                                                // stats object, that format's object or this row's
                                                // key is missing. The getter check and the has check
                                                // guard the same value, once on the model and once
                                                // on its JSON copy.
                                                if (player.getBatting().getStats() != null) {
                                                    if (player.getBatting().getStats().getTest() != null && statsObject.has("test")) {
                                                        JSONObject testObject = statsObject.getJSONObject("test");
                                                        if (testObject.has(headers.get(i))) {
                                                            // On Android, getString coerces a non-string value
                                                            // to text, so a numeric JSON value shows as a string
                                                            // such as "1200".
                                                            playerPerformance.setCol2(testObject.getString(headers.get(i)));
                                                        } else {
                                                            playerPerformance.setCol2("0");
                                                        }
                                                    } else {
                                                        playerPerformance.setCol2("0");
                                                    }
                                                } else {
                                                    playerPerformance.setCol2("0");
                                                }


                                                if (player.getBatting().getStats() != null) {
                                                    // Same lookup as the TEST column, reading the odi
                                                    // object into column 3.
                                                    if (player.getBatting().getStats().getOdi() != null && statsObject.has("odi")) {
                                                        JSONObject odiObject = statsObject.getJSONObject("odi");
                                                        if (odiObject.has(headers.get(i))) {
                                                            playerPerformance.setCol3(odiObject.getString(headers.get(i)));
                                                        } else {
                                                            playerPerformance.setCol3("0");
                                                        }
                                                    } else {
                                                        playerPerformance.setCol3("0");
                                                    }
                                                } else {
                                                    playerPerformance.setCol3("0");
                                                }

                                                if (player.getBatting().getStats() != null) {
                                                    // Same lookup, reading the t20 object into column 4.
                                                    if (player.getBatting().getStats().getT20() != null && statsObject.has("t20")) {
                                                        JSONObject t20Object = statsObject.getJSONObject("t20");
                                                        if (t20Object.has(headers.get(i))) {
                                                            playerPerformance.setCol4(t20Object.getString(headers.get(i)));
                                                        } else {
                                                            playerPerformance.setCol4("0");
                                                        }
                                                    } else {
                                                        playerPerformance.setCol4("0");
                                                    }
                                                } else {
                                                    playerPerformance.setCol4("0");
                                                }

                                                if (player.getBatting().getStats() != null) {
                                                    // Same lookup, reading the ipl object into column 5.
                                                    if (player.getBatting().getStats().getIpl() != null && statsObject.has("ipl")) {
                                                        JSONObject iplObject = statsObject.getJSONObject("ipl");
                                                        if (iplObject.has(headers.get(i))) {
                                                            playerPerformance.setCol5(iplObject.getString(headers.get(i)));
                                                        } else {
                                                            playerPerformance.setCol5("0");
                                                        }
                                                    } else {
                                                        playerPerformance.setCol5("0");
                                                    }
                                                } else {
                                                    playerPerformance.setCol5("0");
                                                }


                                                items.add(playerPerformance);

                                                // Notifying inside the loop redraws the list after
                                                // each row; the last call leaves the adapter in step
                                                // with items.
                                                adapter.notifyDataSetChanged();

                                            }

                                        } else {
                                            // Without a stats object each title still gets a row,
                                            // with 0 in all four format columns.
                                            for (int i = 0; i < headers.size(); i++) {
                                                PlayerPerformance playerPerformance = new PlayerPerformance();
                                                playerPerformance.setCol1(titles.get(i));
                                                playerPerformance.setCol2("0");
                                                playerPerformance.setCol3("0");
                                                playerPerformance.setCol4("0");
                                                playerPerformance.setCol5("0");

                                                items.add(playerPerformance);

                                                adapter.notifyDataSetChanged();
                                            }
                                        }

                                    } catch (JSONException e) {
                                        // A parse failure stops filling this section. The header
                                        // and any rows added before the failure stay in items.
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Shown when the selected section is absent; items was already
                                    // cleared above.
                                    messageView.setVisibility(View.VISIBLE);
                                    messageView.setText("No records found");
                                }
                                break;

                            case 2:

                                // Bowling table, built the same way as the batting table but from
                                // the bowling section and with a Bowling label.
                                if (player.getBowling() != null) {
                                    try {

                                        PlayerPerformanceHeader header = new PlayerPerformanceHeader();
                                        header.setCol1("Bowling");
                                        header.setCol2("TEST");
                                        header.setCol3("ODI");
                                        header.setCol4("T20");
                                        header.setCol5("IPL");

                                        items.add(header);

                                        List<String> headers = player.getBowling().getHeader();
                                        List<String> titles = player.getBowling().getTitle();

                                        // Same serialize-and-parse step as batting, so bowling
                                        // stats are read by the keys in the bowling header list.
                                        JSONObject object = new JSONObject(new Gson().toJson(player.getBowling()));

                                        if (object.has("stats")) {

                                            JSONObject statsObject = object.getJSONObject("stats");

                                            // Same per-row rule as batting: each format column
                                            // holds that format's value for the row's key, or "0"
                                            // when anything along the path is missing.
                                            for (int i = 0; i < headers.size(); i++) {

                                                PlayerPerformance playerPerformance = new PlayerPerformance();
                                                playerPerformance.setCol1(titles.get(i));

                                                if (player.getBowling().getStats() != null) {
                                                    if (player.getBowling().getStats().getTest() != null && statsObject.has("test")) {
                                                        JSONObject testObject = statsObject.getJSONObject("test");
                                                        if (testObject.has(headers.get(i))) {
                                                            playerPerformance.setCol2(testObject.getString(headers.get(i)));
                                                        } else {
                                                            playerPerformance.setCol2("0");
                                                        }
                                                    } else {
                                                        playerPerformance.setCol2("0");
                                                    }
                                                } else {
                                                    playerPerformance.setCol2("0");
                                                }


                                                if (player.getBowling().getStats() != null) {
                                                    if (player.getBowling().getStats().getOdi() != null && statsObject.has("odi")) {
                                                        JSONObject odiObject = statsObject.getJSONObject("odi");
                                                        if (odiObject.has(headers.get(i))) {
                                                            playerPerformance.setCol3(odiObject.getString(headers.get(i)));
                                                        } else {
                                                            playerPerformance.setCol3("0");
                                                        }
                                                    } else {
                                                        playerPerformance.setCol3("0");
                                                    }
                                                } else {
                                                    playerPerformance.setCol3("0");
                                                }

                                                if (player.getBowling().getStats() != null) {
                                                    if (player.getBowling().getStats().getT20() != null && statsObject.has("t20")) {
                                                        JSONObject t20Object = statsObject.getJSONObject("t20");
                                                        if (t20Object.has(headers.get(i))) {
                                                            playerPerformance.setCol4(t20Object.getString(headers.get(i)));
                                                        } else {
                                                            playerPerformance.setCol4("0");
                                                        }
                                                    } else {
                                                        playerPerformance.setCol4("0");
                                                    }
                                                } else {
                                                    playerPerformance.setCol4("0");
                                                }

                                                if (player.getBowling().getStats() != null) {
                                                    if (player.getBowling().getStats().getIpl() != null && statsObject.has("ipl")) {
                                                        JSONObject iplObject = statsObject.getJSONObject("ipl");
                                                        if (iplObject.has(headers.get(i))) {
                                                            playerPerformance.setCol5(iplObject.getString(headers.get(i)));
                                                        } else {
                                                            playerPerformance.setCol5("0");
                                                        }
                                                    } else {
                                                        playerPerformance.setCol5("0");
                                                    }
                                                } else {
                                                    playerPerformance.setCol5("0");
                                                }


                                                items.add(playerPerformance);

                                                adapter.notifyDataSetChanged();

                                            }

                                        } else {
                                            // All-zero rows for a bowling section that has no
                                            // stats object.
                                            for (int i = 0; i < headers.size(); i++) {
                                                PlayerPerformance playerPerformance = new PlayerPerformance();
                                                playerPerformance.setCol1(titles.get(i));
                                                playerPerformance.setCol2("0");
                                                playerPerformance.setCol3("0");
                                                playerPerformance.setCol4("0");
                                                playerPerformance.setCol5("0");

                                                items.add(playerPerformance);

                                                adapter.notifyDataSetChanged();
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    messageView.setVisibility(View.VISIBLE);
                                    messageView.setText("No records found");
                                }

                                break;

                            // Any position other than 1 or 2, including 0 from a missing argument,
                            // leaves items empty and shows no message.
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                        // The message view is shown for every error, and the text depends on the
                        // nested cause.
                        messageView.setVisibility(View.VISIBLE);

                        // The check looks two levels down the cause chain. ConnectException,
                        // SocketTimeoutException and UnknownHostException all extend IOException,
                        // so any IOException there selects the connection message. A null inner
                        // cause fails every instanceof test and falls to the generic text.
                        if (anError.getCause() != null && (anError.getCause().getCause() instanceof IOException ||
                                anError.getCause().getCause() instanceof ConnectException ||
                                anError.getCause().getCause() instanceof SocketTimeoutException ||
                                anError.getCause().getCause() instanceof UnknownHostException)) {
                            messageView.setText("No internet connection");
                        } else {
                            messageView.setText("No records found");
                        }

                        // items is not touched on error, so a failed refresh keeps the earlier
                        // rows under the message.
                        refreshLayout.setRefreshing(false);
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without arguments, playerId stays null and position keeps its default of 1.
        if (getArguments() != null) {
            playerId = getArguments().getString("playerId");
            // Bundle.getInt returns 0 when the key is absent, and the switch in loadPlayer builds
            // no table for 0.
            position = getArguments().getInt("position");
        }

        return inflater.inflate(R.layout.fragment_player_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // The adapter must exist before loadPlayer runs, because the response handler notifies it.
        adapter = new PerformanceAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        loadPlayer();

        // Each pull runs the full request again and rebuilds items from scratch.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPlayer();
            }
        });
    }

    /**
     * Draws items with two view types that share one holder class: 0 for the header row and 1 for
     * stat rows. Both layouts must contain the same five TextView ids.
     */
    class PerformanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The type comes from the item's class, so the adapter does not depend on the header
            // being at position 0.
            return (items.get(position) instanceof PlayerPerformanceHeader) ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new PerformanceViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_profile_header_performance, parent, false));
            } else {
                return new PerformanceViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_profile_performance, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The two branches differ only in the cast, because header and row objects expose the
            // same five getters.
            if (holder.getItemViewType() == 0) {
                PlayerPerformanceHeader performance = (PlayerPerformanceHeader) items.get(position);
                ((PerformanceViewHolder)holder).title.setText(performance.getCol1());
                ((PerformanceViewHolder)holder).test.setText(performance.getCol2());
                ((PerformanceViewHolder)holder).odi.setText(performance.getCol3());
                ((PerformanceViewHolder)holder).t20.setText(performance.getCol4());
                ((PerformanceViewHolder)holder).ipl.setText(performance.getCol5());
            } else if (holder.getItemViewType() == 1) {
                PlayerPerformance performance = (PlayerPerformance) items.get(position);
                ((PerformanceViewHolder)holder).title.setText(performance.getCol1());
                ((PerformanceViewHolder)holder).test.setText(performance.getCol2());
                ((PerformanceViewHolder)holder).odi.setText(performance.getCol3());
                ((PerformanceViewHolder)holder).t20.setText(performance.getCol4());
                ((PerformanceViewHolder)holder).ipl.setText(performance.getCol5());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the title and the four format columns, looked up once per inflated view.
         */
        class PerformanceViewHolder extends RecyclerView.ViewHolder {
            TextView title, test, odi, t20, ipl;

            public PerformanceViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.tvTitle);
                test = itemView.findViewById(R.id.tvTest);
                odi = itemView.findViewById(R.id.tvOdi);
                t20 = itemView.findViewById(R.id.tvT20);
                ipl = itemView.findViewById(R.id.tvIpl);
            }
        }
    }
}
