/*
 * Fetches the scorecard for the match at dataPath and flattens its up to four innings into one
 * list of mixed rows shown by a single RecyclerView. onViewCreated binds the views, attaches the
 * adapter and starts the first load, and pull-to-refresh and the retry button run the same load
 * again. Each successful response rebuilds the shared items list through addInning, and the
 * adapter picks a row type and layout from each item's class. A failure and an empty scorecard
 * both show the no-internet panel, with a message that tells them apart.
 */
package com.belnebex.cricworld.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.belnebex.cricworld.model.Batsman;
import com.belnebex.cricworld.model.Bowler;
import com.belnebex.cricworld.model.Inning;
import com.belnebex.cricworld.model.InningDetail;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows every innings of the scorecard with its batsmen and bowlers. It needs the "dataPath"
 * argument.
 */
public class ScorecardFragment extends Fragment {

    RecyclerView recyclerView;
    TextView messageView;
    LinearLayout noInternetLayout;
    ImageView gifView;
    Button retryButton;
    SwipeRefreshLayout refreshLayout;
    String dataPath;
    ScorecardAdapter adapter;

    /**
     * Rows in order: innings title, batting header, batsmen, bowling header, bowlers, then the
     * next innings.
     */
    ArrayList<Object> items = new ArrayList<>();

    /**
     * Looks up the views in fragment_recyclerview. onViewCreated calls it first because every
     * later step reads these fields.
     */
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
        // getArguments() must be non-null here, so the fragment has to be created with an argument
        // bundle. dataPath is read before onViewCreated starts the first load, which needs it.
        this.dataPath = getArguments().getString("dataPath");
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ScorecardAdapter();
        // The adapter is attached before loadScorecard so that the notifyDataSetChanged in the
        // response reaches a list that is already wired up.
        recyclerView.setAdapter(adapter);

        loadScorecard();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadScorecard();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadScorecard();
            }
        });

        Glide.with(getActivity()).load(R.drawable.no_internet).into(gifView);
    }

    /**
     * An innings missing from the feed is null and adds no rows. A header row is the five captions
     * of its columns.
     */
    private void addInning(InningDetail inning) {
        if (inning == null) return;
        items.add(inning);
        // A section's header is added only when it has rows, so an innings whose batsmen or
        // bowlers are null or empty shows its title without an empty table. For 11 batsmen and 5
        // bowlers, the innings adds 1 + 1 + 11 + 1 + 5 = 19 rows.
        if (inning.getBatsmen() != null && inning.getBatsmen().size() != 0) {
            items.add(new String[]{"Batsman", "R", "B", "4s", "6s"});
            items.addAll(inning.getBatsmen());
        }
        if (inning.getBowlers() != null && inning.getBowlers().size() != 0) {
            items.add(new String[]{"Bowler", "O", "M", "R", "W"});
            items.addAll(inning.getBowlers());
        }
    }

    private void loadScorecard() {
        // The spinner is turned on for every load, including the first one and retries, and each
        // callback turns it off.
        refreshLayout.setRefreshing(true);
        AndroidNetworking.get(ApiUrls.scorecardUrl(getContext(), dataPath))
                .build()
                .getAsObject(Inning.class, new ParsedRequestListener<Inning>() {
                    @Override
                    public void onResponse(Inning response) {
                        // Clearing first keeps a refresh from appending a second copy of every
                        // innings.
                        items.clear();
                        refreshLayout.setRefreshing(false);
                        addInning(response.getFirst());
                        addInning(response.getSecond());
                        addInning(response.getThird());
                        addInning(response.getFourth());
                        // Any non-null innings adds at least its title row, so an empty list means
                        // all four innings were missing.
                        if (items.size() > 0) {
                            noInternetLayout.setVisibility(View.GONE);
                        } else {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            messageView.setText("No data found!");
                        }
                        // The list was rebuilt as a whole, so the adapter is told that everything
                        // changed.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // items is left as it was, so rows from an earlier successful load stay in
                        // the list behind the panel.
                        refreshLayout.setRefreshing(false);
                        noInternetLayout.setVisibility(View.VISIBLE);
                        // The no-internet text is chosen only when the error's cause itself has an
                        // IOException as its cause. Any other failure, including one with no
                        // cause, gets the general message.
                        if (anError.getCause() != null && anError.getCause().getCause() instanceof IOException)
                            messageView.setText("No internet connection");
                        else messageView.setText("Something went wrong! \nPlease try after some time");
                    }
                });
    }

    // 0 innings title, 1 header, 2 batsman or bowler row
    class ScorecardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The checks run in this order. Batsman and Bowler both fall through to 2 and share
            // one row layout and holder type.
            if (items.get(position) instanceof InningDetail) {
                return 0;
            }
            if (items.get(position) instanceof String[]) {
                return 1;
            }
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new InningViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_info, parent, false));
            } else if (viewType == 1) {
                return new ColumnsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_header_inaction_player, parent, false));
            } else {
                return new ColumnsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_inaction_player, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            // The item's class decides the binding. The last branch handles only header rows,
            // which are the String[] captions.
            if (item instanceof InningDetail) {
                InningDetail inning = (InningDetail) item;
                ((InningViewHolder) holder).titleView.setText(inning.getBatTeamName());
                // Total as score/wickets (overs), e.g. "250/6 (50)".
                ((InningViewHolder) holder).descriptionView.setText(String.format("%s/%s (%s)", inning.getScore(), inning.getWkts(), inning.getOvers()));
            } else if (item instanceof Batsman) {
                // Values go in the same order as the batting captions: name, runs, balls, fours,
                // sixes.
                Batsman batsman = (Batsman) item;
                ((ColumnsViewHolder) holder).setColumns(batsman.getFullName(), batsman.getRuns(), batsman.getBalls(), batsman.getFours(), batsman.getSixes());
            } else if (item instanceof Bowler) {
                // Values go in the same order as the bowling captions: name, overs, maidens, runs,
                // wickets.
                Bowler bowler = (Bowler) item;
                ((ColumnsViewHolder) holder).setColumns(bowler.getFullName(), bowler.getOvers(), bowler.getMaidens(), bowler.getRuns(), bowler.getWkts());
            } else {
                ((ColumnsViewHolder) holder).setColumns((String[]) item);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class InningViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView descriptionView;

            public InningViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tvTitle);
                descriptionView = itemView.findViewById(R.id.tvDescription);
            }
        }

        class ColumnsViewHolder extends RecyclerView.ViewHolder {
            TextView[] columns;

            public ColumnsViewHolder(View itemView) {
                super(itemView);
                // Both row layouts must contain all five column ids. The array order is the
                // caption order.
                columns = new TextView[]{itemView.findViewById(R.id.tvCol1), itemView.findViewById(R.id.tvCol2),
                        itemView.findViewById(R.id.tvCol3), itemView.findViewById(R.id.tvCol4), itemView.findViewById(R.id.tvCol5)};
            }

            void setColumns(String... texts) {
                // The loop covers all five views, so each call must pass at least five texts.
                // Every call here passes exactly five.
                for (int i = 0; i < columns.length; i++) {
                    columns[i].setText(texts[i]);
                }
            }
        }
    }
}
