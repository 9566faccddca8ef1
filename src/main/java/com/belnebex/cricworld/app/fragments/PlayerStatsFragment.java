/*
 * Shows a six-column table of player stats for one format, built from a TypeStats object passed as
 * JSON in the fragment arguments. onCreateView reads the stats and the format, and onViewCreated
 * sets up the RecyclerView and calls loadStats once. loadStats fills the shared items list with a
 * header row from comma-separated column labels, then one row per entry in the chosen format's
 * list. Each row takes its values by name from the entry's JSON form, using a parallel
 * comma-separated list of field keys. Tapping a stat row opens PlayerProfileActivity for that
 * row's id.
 */
package com.belnebex.cricworld.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnebex.cricworld.R;
import com.belnebex.cricworld.app.activities.PlayerProfileActivity;
import com.belnebex.cricworld.model.stats.Header;
import com.belnebex.cricworld.model.stats.PlayerStats;
import com.belnebex.cricworld.model.stats.TypeStats;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerStatsFragment extends Fragment {

    RecyclerView recyclerView;
    StatsAdapter adapter;
    /**
     * Header first, then PlayerStats rows. The adapter reads this list directly.
     */
    ArrayList<Object> items = new ArrayList<>();

    TypeStats typeStats;
    /**
     * Compared case-insensitively with test, t20 and odi in loadStats.
     */
    String format;

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * Runs once per view creation. Clearing first keeps a recreated view from showing duplicate
     * rows.
     */
    private void loadStats() {

        items.clear();

        // String.split drops trailing empty strings, and the header row reads indexes 0 to 5. The
        // label list therefore needs at least six entries, or an ArrayIndexOutOfBoundsException is
        // thrown; keys needs six for the same reason in every row.
        String[] headers = typeStats.getHeader().split(",");
        // JSON field names, in the same order as the column headers
        String[] keys = typeStats.getFeedHeader().split(",");

        Header header = new Header();
        header.setCol1(headers[0]);
        header.setCol2(headers[1]);
        header.setCol3(headers[2]);
        header.setCol4(headers[3]);
        header.setCol5(headers[4]);
        header.setCol6(headers[5]);

        items.add(header);

        // Only one branch runs. A format other than test, t20 or odi leaves just the header row.
        if (format.equalsIgnoreCase("test")) {

            for (int i = 0; i < typeStats.getTest().size(); i++) {

                PlayerStats stats = new PlayerStats();

                try {

                    // Each entry is turned back into JSON so a column can be fetched by the key
                    // name taken from the feed header, not by a fixed getter.
                    JSONObject object = new JSONObject(new Gson().toJson(typeStats.getTest().get(i)));

                    // A key absent from the entry leaves that column unset. Example: keys [Name,
                    // Runs, ...] and an entry {Name: X, Runs: 512, Id: 7} give col1 X and col2
                    // 512; col3 onward are set only if their keys exist.
                    if (object.has(keys[0])) {
                        stats.setCol1(object.getString(keys[0]));
                    }

                    if (object.has(keys[1])) {
                        stats.setCol2(object.getString(keys[1]));
                    }

                    if (object.has(keys[2])) {
                        stats.setCol3(object.getString(keys[2]));
                    }

                    if (object.has(keys[3])) {
                        stats.setCol4(object.getString(keys[3]));
                    }

                    if (object.has(keys[4])) {
                        stats.setCol5(object.getString(keys[4]));
                    }

                    if (object.has(keys[5])) {
                        stats.setCol6(object.getString(keys[5]));
                    }

                    // Id is required. getString throws JSONException when it is absent, and the
                    // catch below drops the whole row, not just the id.
                    stats.setId(object.getString("Id"));

                    // The row is added only after every lookup in this entry has succeeded.
                    items.add(stats);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else

        if (format.equalsIgnoreCase("t20")) {
            // Same extraction as the test branch, reading the T20 list.
            for (int i = 0; i < typeStats.getT20().size(); i++) {

                PlayerStats stats = new PlayerStats();

                try {

                    JSONObject object = new JSONObject(new Gson().toJson(typeStats.getT20().get(i)));

                    if (object.has(keys[0])) {
                        stats.setCol1(object.getString(keys[0]));
                    }

                    if (object.has(keys[1])) {
                        stats.setCol2(object.getString(keys[1]));
                    }

                    if (object.has(keys[2])) {
                        stats.setCol3(object.getString(keys[2]));
                    }

                    if (object.has(keys[3])) {
                        stats.setCol4(object.getString(keys[3]));
                    }

                    if (object.has(keys[4])) {
                        stats.setCol5(object.getString(keys[4]));
                    }

                    if (object.has(keys[5])) {
                        stats.setCol6(object.getString(keys[5]));
                    }

                    stats.setId(object.getString("Id"));

                    items.add(stats);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else

        if (format.equalsIgnoreCase("odi")) {

            // Same extraction again, for the ODI list.
            for (int i = 0; i < typeStats.getOdi().size(); i++) {

                PlayerStats stats = new PlayerStats();

                try {

                    JSONObject object = new JSONObject(new Gson().toJson(typeStats.getOdi().get(i)));

                    if (object.has(keys[0])) {
                        stats.setCol1(object.getString(keys[0]));
                    }

                    if (object.has(keys[1])) {
                        stats.setCol2(object.getString(keys[1]));
                    }

                    if (object.has(keys[2])) {
                        stats.setCol3(object.getString(keys[2]));
                    }

                    if (object.has(keys[3])) {
                        stats.setCol4(object.getString(keys[3]));
                    }

                    if (object.has(keys[4])) {
                        stats.setCol5(object.getString(keys[4]));
                    }

                    if (object.has(keys[5])) {
                        stats.setCol6(object.getString(keys[5]));
                    }

                    stats.setId(object.getString("Id"));

                    items.add(stats);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        // One notify covers the header and all rows added above.
        adapter.notifyDataSetChanged();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() != null) {
            // typeStats arrives as a JSON string and is rebuilt with Gson; loadStats relies on it
            // and on format being set here.
            typeStats = new Gson().fromJson(getArguments().getString("typeStats"), TypeStats.class);
            getArguments().getString("seriesId");
            format = getArguments().getString("format");
        }

        return inflater.inflate(R.layout.fragment_playerstats, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // The adapter is attached before loadStats runs, so the final notify reaches the list.
        adapter = new StatsAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        loadStats();
    }

    class StatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Type codes returned by getItemViewType and checked in onCreateViewHolder and
         * onBindViewHolder.
         */
        int headerViewType = 0;
        int itemViewType = 1;

        @Override
        public int getItemViewType(int position) {
            return (items.get(position) instanceof Header) ? headerViewType : itemViewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == headerViewType) {
                return new HeaderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_header_stats, parent, false));
            } else {
                return new StatsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_stats, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder.getItemViewType() == headerViewType) {

                Header header = (Header) items.get(position);

                ((HeaderViewHolder)holder).col1.setText(header.getCol1());
                ((HeaderViewHolder)holder).col2.setText(header.getCol2());
                ((HeaderViewHolder)holder).col3.setText(header.getCol3());
                ((HeaderViewHolder)holder).col4.setText(header.getCol4());
                ((HeaderViewHolder)holder).col5.setText(header.getCol5());
                ((HeaderViewHolder)holder).col6.setText(header.getCol6());
            } else {

                // Any item that is not a Header is cast to PlayerStats, so items must hold only
                // these two classes.
                PlayerStats stats = (PlayerStats) items.get(position);

                ((StatsViewHolder)holder).col1.setText(stats.getCol1());
                ((StatsViewHolder)holder).col2.setText(stats.getCol2());
                ((StatsViewHolder)holder).col3.setText(stats.getCol3());
                ((StatsViewHolder)holder).col4.setText(stats.getCol4());
                ((StatsViewHolder)holder).col5.setText(stats.getCol5());
                ((StatsViewHolder)holder).col6.setText(stats.getCol6());

                ((StatsViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity gets the first column as its title and the row's Id as
                        // playerId.
                        startActivity(new Intent(getActivity(), PlayerProfileActivity.class)
                                .putExtra("title", stats.getCol1())
                                .putExtra("playerId", stats.getId()));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The header and stats layouts use the same six TextView ids, but each view type has its
         * own holder class so the casts in onBindViewHolder match.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {

            TextView col1, col2, col3, col4, col5, col6;

            public HeaderViewHolder(View itemView) {
                super(itemView);

                col1 = itemView.findViewById(R.id.tvCol1);
                col2 = itemView.findViewById(R.id.tvCol2);
                col3 = itemView.findViewById(R.id.tvCol3);
                col4 = itemView.findViewById(R.id.tvCol4);
                col5 = itemView.findViewById(R.id.tvCol5);
                col6 = itemView.findViewById(R.id.tvCol6);
            }
        }

        class StatsViewHolder extends RecyclerView.ViewHolder {

            TextView col1, col2, col3, col4, col5, col6;

            public StatsViewHolder(View itemView) {
                super(itemView);

                col1 = itemView.findViewById(R.id.tvCol1);
                col2 = itemView.findViewById(R.id.tvCol2);
                col3 = itemView.findViewById(R.id.tvCol3);
                col4 = itemView.findViewById(R.id.tvCol4);
                col5 = itemView.findViewById(R.id.tvCol5);
                col6 = itemView.findViewById(R.id.tvCol6);
            }
        }
    }
}
