/*
 * Shows the teams of one series as a list. The series id and name come from the fragment
 * arguments. A GET request to the series-teams URL fills the shared teams list, and TeamsAdapter
 * draws each team's name, captain and flag from that same list. Swipe-to-refresh repeats the
 * request, and tapping a row opens SeriesTeamActivity with the series and team details. The
 * adapter must exist before loadTeams runs, because both request callbacks call
 * notifyDataSetChanged on it.
 */
package com.belnebex.cricworld.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.app.activities.SeriesTeamActivity;
import com.belnebex.cricworld.model.series.Teams;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class SeriesTeamsFragment extends Fragment {

    RecyclerView recyclerView;
    TeamsAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    String seriesId;
    String seriesName;
    TextView messageView;

    /**
     * Backing list shared by loadTeams's callbacks and TeamsAdapter; every change to it is
     * followed by notifyDataSetChanged so the RecyclerView stays in step with it.
     */
    List<Teams.Team> teams = new ArrayList<>();

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.swTeams);
        recyclerView = view.findViewById(R.id.rvTeams);
        messageView = view.findViewById(R.id.tvMessage);
    }

    /**
     * Turns on the spinner and hides the message before the request, so every reload starts from
     * the same state; the result arrives only through the listener below.
     */
    private void loadTeams() {
        refreshLayout.setRefreshing(true);
        messageView.setVisibility(View.GONE);
        AndroidNetworking.get(ApiUrls.seriesTeamsUrl(getContext(), seriesId))
                .build()
                .getAsObject(Teams.class, new ParsedRequestListener<Teams>() {
                    @Override
                    public void onResponse(Teams response) {
                        // The old rows are dropped first, so a successful reload replaces the list
                        // rather than appending to it.
                        teams.clear();
                        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                        // A null or empty team list leaves teams empty and shows the message view
                        // with whatever text it currently holds, such as an earlier error message
                        // or the layout's own text.
                        if (response.getTeams() != null && response.getTeams().size() > 0) {
                            teams.addAll(response.getTeams());
                        } else messageView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Rows are cleared only while the spinner is still running; otherwise
                        // teams keeps the data it already has while the message is shown.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                            teams.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // The message is shown on every error. The check below looks at the
                        // cause's cause, so an error whose direct cause is null, or that has no
                        // nested cause, gets the generic text.
                        messageView.setVisibility(View.VISIBLE);
                        // Network-level failures get the offline message, everything else a generic one
                        if (anError.getCause() != null && (anError.getCause().getCause() instanceof IOException || anError.getCause().getCause() instanceof ConnectException
                                || anError.getCause().getCause() instanceof SocketTimeoutException ||
                                anError.getCause().getCause() instanceof UnknownHostException))
                            messageView.setText("No internet connection");
                        else messageView.setText("Something went wrong! \nPlease try after some time");
                    }
                });
    }

    /**
     * Each pull calls loadTeams again, and loadTeams resets the spinner and the message itself.
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTeams();
            }
        });
    }

    /**
     * Reads the arguments before inflating; getArguments() must be non-null and carry "seriesId"
     * and "seriesName", which later feed the request URL and the team-screen intent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        seriesId = getArguments().getString("seriesId");
        seriesName = getArguments().getString("seriesName");
        return inflater.inflate(R.layout.fragment_series_teams, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The adapter is created and attached before loadTeams because the response and error
        // callbacks call notifyDataSetChanged on it.
        adapter = new TeamsAdapter();
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        loadTeams();
        setupRefresh();
    }

    class TeamsAdapter extends RecyclerView.Adapter<TeamsAdapter.TeamViewHolder> {

        @Override
        public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TeamViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_teams,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(TeamViewHolder holder, int position) {
            // position indexes straight into teams, which is valid because getItemCount reports
            // teams.size().
            Teams.Team teamResponse = teams.get(position);

            holder.captainView.setText(teamResponse.getCaptain());
            holder.nameView.setText(teamResponse.getName());
            // The flag is looked up by team id. The grey color is used both while loading and when
            // the load fails, so a recycled row shows grey rather than the previous team's flag.
            RequestCreator creator = Picasso.get().load(ApiUrls
                    .legacyFlagUrl(getContext(), teamResponse.getId()));
            creator.placeholder(R.color.grey_300);
            creator.error(R.color.grey_300);
            creator.into(holder.logoView);
        }

        @Override
        public int getItemCount() {
            return teams.size();
        }

        public class TeamViewHolder extends RecyclerView.ViewHolder {
            ImageView logoView;
            TextView nameView;
            TextView captainView;

            public TeamViewHolder(View itemView) {
                super(itemView);

                this.logoView = itemView.findViewById(R.id.ivTeam);
                this.nameView = itemView.findViewById(R.id.tvTeam);
                this.captainView = itemView.findViewById(R.id.tvCaptain);

                // getAdapterPosition() is read at click time rather than captured at bind time, so
                // the team matches the row's current place in teams.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the series id and name from the fragment arguments together with
                        // the tapped team's name and id; "position" is always sent as the constant
                        // 1.
                        startActivity(new Intent(getActivity(), SeriesTeamActivity.class)
                                .putExtra("position", 1)
                                .putExtra("seriesId", seriesId)
                                .putExtra("seriesName", seriesName)
                                .putExtra("teamName", teams.get(getAdapterPosition()).getName())
                                .putExtra("teamId", teams.get(getAdapterPosition()).getId()));
                    }
                });
            }
        }
    }
}
