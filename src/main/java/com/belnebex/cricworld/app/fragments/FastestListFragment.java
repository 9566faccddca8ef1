/*
 * Builds a fastest-records table from static lists on FastestTonActivity. onViewCreated creates
 * the adapter first, then loadRows fills rows with one caption array and one string array per
 * record, chosen by the "type" and "selection" arguments. The adapter uses a header layout for
 * position 0 and a stats layout for every other row, and copies each array into six TextViews.
 * This order is required because loadRows ends by notifying the adapter.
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

import com.belnebex.cricworld.R;
import com.belnebex.cricworld.app.activities.FastestTonActivity;
import com.belnebex.cricworld.model.commentary.FastestRun;
import com.belnebex.cricworld.model.commentary.FastestTon;
import com.belnebex.cricworld.model.commentary.FastestWkt;

import java.util.ArrayList;

/**
 * Shows one format of the records FastestTonActivity loaded as a table. "selection" is the tab
 * title ("T20", "ODI" or "TEST") and "type" the activity's mode ("Ton", "Run", else wickets).
 */
public class FastestListFragment extends Fragment {

    RecyclerView recyclerView;
    FastestAdapter adapter;

    /**
     * Row 0 holds the captions; every row has as many columns as the captions.
     */
    ArrayList<String[]> rows = new ArrayList<>();

    /**
     * Clearing first means a repeat call replaces the table. Any selection other than "T20" or
     * "ODI" falls to the Test list, and any type other than "Ton" or "Run" falls to wickets. For
     * example, type "Run" with selection "ODI" gives a four-caption row followed by one row per
     * entry of fastestRunOdi.
     */
    private void loadRows(String selection, String type) {
        rows.clear();
        if (type.equals("Ton")) {
            rows.add(new String[]{"Player", "Team", "Against", "Balls", "Date"});
            for (FastestTon ton : selection.equals("T20") ? FastestTonActivity.tonT20
                    : selection.equals("ODI") ? FastestTonActivity.tonOdi : FastestTonActivity.tonTest) {
                rows.add(new String[]{ton.name, ton.team, ton.against, ton.balls, ton.date});
            }
        } else if (type.equals("Run")) {
            rows.add(new String[]{"Player", "Team", "Innings", "Date"});
            for (FastestRun run : selection.equals("T20") ? FastestTonActivity.fastestRunT20
                    : selection.equals("ODI") ? FastestTonActivity.fastestRunOdi : FastestTonActivity.fastestRunTest) {
                rows.add(new String[]{run.name, run.team, run.innings, run.date});
            }
        } else {
            rows.add(new String[]{"Player", "Team", "Matches", "Date"});
            for (FastestWkt wkt : selection.equals("T20") ? FastestTonActivity.fastestWktT20
                    : selection.equals("ODI") ? FastestTonActivity.fastestWktOdi : FastestTonActivity.fastestWktTest) {
                rows.add(new String[]{wkt.name, wkt.team, wkt.matches, wkt.date});
            }
        }
        // adapter must already exist here, so loadRows is only safe to call after onViewCreated
        // has set it.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the player stats layout, which must contain a RecyclerView with id recyclerView.
        return inflater.inflate(R.layout.fragment_playerstats, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new FastestAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Both arguments must be present, because loadRows calls equals on them directly.
        loadRows(getArguments().getString("selection"), getArguments().getString("type"));
    }

    class FastestAdapter extends RecyclerView.Adapter<FastestAdapter.RowViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Only position 0 gets view type 0, so the caption layout is used for exactly one row.
            return position == 0 ? 0 : 1;
        }

        @Override
        public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowViewHolder(LayoutInflater.from(getContext()).inflate(viewType == 0 ? R.layout.item_header_stats : R.layout.item_stats, parent, false));
        }

        @Override
        public void onBindViewHolder(RowViewHolder holder, int position) {
            String[] row = rows.get(position);
            // Columns past the row's length are hidden.
            for (int i = 0; i < holder.cols.length; i++) {
                holder.cols[i].setVisibility(i < row.length ? View.VISIBLE : View.GONE);
                // Hidden columns are also blanked, so a recycled holder keeps no text from a wider
                // row. A five-column Ton row leaves the sixth column hidden.
                holder.cols[i].setText(i < row.length ? row[i] : "");
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class RowViewHolder extends RecyclerView.ViewHolder {
            TextView[] cols;

            public RowViewHolder(View itemView) {
                super(itemView);
                // Array index i maps to tvCol(i+1), so both row layouts need all six ids. A row
                // can show at most six values.
                cols = new TextView[]{itemView.findViewById(R.id.tvCol1), itemView.findViewById(R.id.tvCol2),
                        itemView.findViewById(R.id.tvCol3), itemView.findViewById(R.id.tvCol4),
                        itemView.findViewById(R.id.tvCol5), itemView.findViewById(R.id.tvCol6)};
            }
        }
    }
}
