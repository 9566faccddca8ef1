/*
 * Fetches one series' points table as JSON and shows it in a RecyclerView with pull-to-refresh and
 * an error panel. loadPointsTable flattens the response into the shared items list: group title
 * entries, table-header markers and team rows. The inner adapter reads that list directly and
 * picks each row's layout from the class of its entry. bindViews and the adapter setup in
 * onViewCreated must finish before the first load, because the network callbacks write to those
 * views and call notifyDataSetChanged. Swipe-to-refresh and the retry button both rerun the same
 * load.
 */
package com.belnebex.cricworld.app.fragments;

import android.content.Intent;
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
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.app.activities.SeriesTeamActivity;
import com.belnebex.cricworld.model.PointsTableTeam;
import com.belnebex.cricworld.model.commentary.NewPointTable;
import com.belnebex.cricworld.model.header.Group;
import com.belnebex.cricworld.model.header.PointsTable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointsTableFragment extends Fragment {

    /**
     * seriesId selects the table to fetch; both values come from the fragment arguments and are
     * passed on to the team screen.
     */
    String seriesId, seriesName;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    PointsTableAdapter adapter;
    TextView messageView;
    LinearLayout noInternetLayout;
    Button retryButton;
    ImageView gifImage;
    /**
     * This flat list backs the adapter, and loadPointsTable rebuilds it on each successful
     * response; an entry's class, not its index, decides how it is drawn.
     */
    List<Object> items = new ArrayList<>();

    /**
     * This has to run before loadPointsTable, since both callbacks write to these fields.
     */
    private void bindViews(View root) {
        recyclerView = root.findViewById(R.id.recyclerView);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        messageView = root.findViewById(R.id.tvMessage);
        noInternetLayout = root.findViewById(R.id.llNoInternet);
        retryButton = root.findViewById(R.id.btnRetry);
        gifImage = root.findViewById(R.id.imgGif);
    }

    /**
     * The spinner is started here and stopped by whichever callback runs; each pull or retry
     * issues a new, independent request.
     */
    private void loadPointsTable() {
        swipeRefreshLayout.setRefreshing(true);
        AndroidNetworking.get(ApiUrls.pointsTableUrl(getContext(), seriesId)).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                // Any failure hides the list and shows the message panel in its place.
                recyclerView.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                // A nested IOException means the request never reached the server
                if (anError.getCause() != null && anError.getCause().getCause() instanceof IOException) {
                    messageView.setText("No internet connection");
                    retryButton.setVisibility(View.VISIBLE);
                } else {
                    // Any other failure, such as an error status from the server, gets this
                    // message and no retry button, though pull-to-refresh still reloads.
                    messageView.setText("No points table found");
                    retryButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                // Clearing first makes a refresh replace the old rows instead of appending to
                // them.
                items.clear();
                noInternetLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                try {
                    // This local value shadows the field, so the key used below is the name from
                    // the response, while the team screen still gets the name from the arguments.
                    String seriesName = response.getString("series_name");

                    // order lists the group names in display order, and "group" maps each name to
                    // its team rows. For example, order ["A","B"] yields: title A, table header,
                    // A's teams, title B, table header, B's teams.
                    JSONArray orderArray = response.getJSONArray("order");
                    String order[] = new String[orderArray.length()];
                    for (int i = 0; i < orderArray.length(); i++) {
                        order[i] = orderArray.getString(i);
                    }

                    JSONObject groups = response.getJSONObject("group");
                    // If consider_group is missing or not a boolean, getBoolean throws and the
                    // catch below shows the error panel.
                    boolean hasGroups = response.getBoolean("consider_group");
                    if (hasGroups) {
                        // One group header and one table header per group, in the given order
                        for (int i = 0; i < order.length; i++) {
                            Group group = new Group();
                            group.setTitle(order[i]);
                            items.add(group);
                            items.add(new PointsTable());
                            // Each group's value is read as a string and parsed by Gson into team
                            // rows; a name in order with no entry in "group" makes getString
                            // throw.
                            items.addAll(new Gson().fromJson(groups.getString(order[i]), new TypeToken<List<NewPointTable>>() {
                            }.getType()));
                        }
                    } else {
                        // Single table keyed by the series name, falling back to "Teams"
                        if (groups.has(seriesName)) {
                            // Without groups there is one table header and no title entry, so view
                            // type 0 never appears in this layout.
                            items.add(new PointsTable());
                            items.addAll(new Gson().fromJson(groups.getString(seriesName), new TypeToken<List<PointsTableTeam>>() {
                            }.getType()));
                        } else {
                            items.add(new PointsTable());
                            items.addAll(new Gson().fromJson(groups.getString("Teams"), new TypeToken<List<PointsTableTeam>>() {
                            }.getType()));
                        }
                    }

                    // The adapter is notified once, after the whole list has been rebuilt.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure hides the list, but the message text and retry button keep
                    // whatever state an earlier error left them in.
                    recyclerView.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments both fields stay null.
        if (getArguments() != null) {
            seriesId = getArguments().getString("seriesId");
            seriesName = getArguments().getString("seriesName");
        }
        // Views are not bound here; binding and the first load wait for onViewCreated, when the
        // view tree exists.
        return inflater.inflate(R.layout.fragment_pointstable, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The adapter must be attached before the load starts, because onResponse notifies it.
        adapter = new PointsTableAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        loadPointsTable();
        // Refresh and retry share the load path, so both reset the list and the views in the same
        // way.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPointsTable();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPointsTable();
            }
        });
        // Loads the no_internet drawable into the error panel's image through Glide.
        Glide.with(getActivity()).load(R.drawable.no_internet).into(gifImage);
    }

    /**
     * The adapter keeps no copy of its data; it reads the fragment's items on every call, so every
     * change must be followed by a notify.
     */
    class PointsTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Group entries map to 0, PointsTable markers to 1, and anything else to 2 (a team row).
         */
        @Override
        public int getItemViewType(int position) {
            if (items.get(position) instanceof Group)
                return 0;
            else if (items.get(position) instanceof PointsTable)
                return 1;
            else
                return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // This switches on the holder's type, which matches getItemViewType for this position,
            // so each cast below fits the holder created for that type.
            switch (holder.getItemViewType()) {
                case 0:
                    GroupHeaderViewHolder groupHeaderViewHolder = (GroupHeaderViewHolder) holder;
                    final Group group = (Group) items.get(position);
                    groupHeaderViewHolder.groupTitleView.setText(group.getTitle());
                    break;
                case 1:
                    // The table header's layout is static, so nothing is bound to it.
                    PointsTableHeaderViewHolder headerViewHolder = (PointsTableHeaderViewHolder) holder;
                    final PointsTable pointsTable = (PointsTable) items.get(position);
                    break;
                case 2:
                    PointsTableTeamViewHolder pointsTableTeamViewHolder = (PointsTableTeamViewHolder) holder;
                    // Team rows are cast to NewPointTable, the type Gson produces for grouped
                    // tables.
                    final NewPointTable pointsTableTeam = (NewPointTable) items.get(position);
                    pointsTableTeamViewHolder.teamNameView.setText(pointsTableTeam.name);
                    pointsTableTeamViewHolder.playedView.setText(pointsTableTeam.p);
                    pointsTableTeamViewHolder.wonView.setText(pointsTableTeam.w);
                    pointsTableTeamViewHolder.lostView.setText(pointsTableTeam.l);
                    pointsTableTeamViewHolder.pointsView.setText(pointsTableTeam.pts);
                    pointsTableTeamViewHolder.netRunRateView.setText(pointsTableTeam.nrr);
                    // The listener is set again on each bind, so a recycled row opens the team it
                    // now shows instead of an earlier one.
                    pointsTableTeamViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the fragment's series id and name along with this row's team
                            // name and id.
                            startActivity(new Intent(getActivity(), SeriesTeamActivity.class)
                                    .putExtra("position", 0)
                                    .putExtra("seriesId", seriesId)
                                    .putExtra("seriesName", seriesName)
                                    .putExtra("teamName", pointsTableTeam.name)
                                    .putExtra("teamId", pointsTableTeam.id)
                            );
                        }
                    });
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types 0 and 1 get the header layouts; any other type falls through to the team row
            // layout.
            if (viewType == 0)
                return new GroupHeaderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_header_group, parent, false));
            if (viewType == 1)
                return new PointsTableHeaderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_header_pointstable, parent, false));
            return new PointsTableTeamViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_pointstable, parent, false));
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list directly, which is why loadPointsTable notifies
            // after refilling it.
            return items.size();
        }

        /**
         * Holds no view references because the header row shows only static layout content.
         */
        class PointsTableHeaderViewHolder extends RecyclerView.ViewHolder {

            public PointsTableHeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Looks up the six column views once per inflated row, so binding a recycled row skips the
         * findViewById calls.
         */
        class PointsTableTeamViewHolder extends RecyclerView.ViewHolder {

            TextView teamNameView, playedView, wonView, lostView, pointsView, netRunRateView;

            public PointsTableTeamViewHolder(View itemView) {
                super(itemView);
                teamNameView = itemView.findViewById(R.id.tvTeam);
                playedView = itemView.findViewById(R.id.tvPlayed);
                wonView = itemView.findViewById(R.id.tvWon);
                lostView = itemView.findViewById(R.id.tvLost);
                pointsView = itemView.findViewById(R.id.tvPoints);
                netRunRateView = itemView.findViewById(R.id.tvNrr);
            }
        }

        class GroupHeaderViewHolder extends RecyclerView.ViewHolder {

            /**
             * Receives the group name on bind.
             */
            TextView groupTitleView;

            public GroupHeaderViewHolder(View itemView) {
                super(itemView);
                groupTitleView = itemView.findViewById(R.id.tvGroup);
            }
        }
    }
}
