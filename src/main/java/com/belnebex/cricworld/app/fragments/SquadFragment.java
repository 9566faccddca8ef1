/*
 * Shows the squad of one team within a series. seriesId and teamId come from the fragment
 * arguments. A GET request to the squads URL returns a player list that fills the shared players
 * list, and PlayerAdapter draws each player's name, role and face image from it. Swipe-to-refresh
 * and the retry button both rerun the same request. An empty result or an error shows the
 * noInternetLayout panel with a message, a non-empty result hides it, and tapping a row opens
 * PlayerProfileActivity for that player.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.app.activities.PlayerProfileActivity;
import com.belnebex.cricworld.model.Player;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class SquadFragment extends Fragment {

    RecyclerView recyclerView;
    private TextView messageView;
    /**
     * Made visible both for an empty result and for an error, and hidden only after a non-empty
     * response.
     */
    LinearLayout noInternetLayout;
    ImageView gifView;
    Button retryButton;
    String seriesId;
    String teamId;
    PlayerAdapter adapter;
    SwipeRefreshLayout refreshLayout;

    /**
     * Backing list for PlayerAdapter; each successful response replaces its whole contents.
     */
    ArrayList<Player> players = new ArrayList<>();

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rvSquad);
        messageView = view.findViewById(R.id.tvMessage);
        noInternetLayout = view.findViewById(R.id.llNoInternet);
        retryButton = view.findViewById(R.id.btnRetry);
        gifView = view.findViewById(R.id.imgGif);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
    }

    /**
     * The arguments must be present and hold "seriesId" and "teamId"; both go into the squads URL.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.seriesId = getArguments().getString("seriesId");
        this.teamId = getArguments().getString("teamId");

        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter is attached before the first loadSquad because both request callbacks call
        // notifyDataSetChanged on it.
        adapter = new PlayerAdapter();
        recyclerView.setAdapter(adapter);

        // The first load starts before the refresh and retry listeners are set; all three entry
        // points call the same loadSquad.
        loadSquad();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSquad();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSquad();
            }
        });

        // The no_internet drawable is loaded into gifView through Glide once per view creation,
        // whether or not the panel is visible.
        Glide.with(getActivity()).load(R.drawable.no_internet).into(gifView);
    }

    /**
     * Turns the spinner on for every call, including retry, so each callback turns it off again;
     * the panel keeps its current visibility until a response arrives.
     */
    private void loadSquad() {
        refreshLayout.setRefreshing(true);
        AndroidNetworking.get(ApiUrls.squadsUrl(getContext(), seriesId, teamId))
                .build()
                .getAsObjectList(Player.class, new ParsedRequestListener<List<Player>>() {
                    @Override
                    public void onResponse(List<Player> response) {
                        // Clearing first makes each successful response replace the list rather
                        // than extend it; for example, a squad of 0 players shows no rows and the
                        // "No data found!" text.
                        players.clear();
                        refreshLayout.setRefreshing(false);
                        if (response.size() > 0) {
                            noInternetLayout.setVisibility(View.GONE);
                            players.addAll(response);
                        } else {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            messageView.setText("No data found!");
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Errors leave players as they are, so rows from an earlier successful
                        // load stay in the adapter while the panel is shown.
                        refreshLayout.setRefreshing(false);
                        noInternetLayout.setVisibility(View.VISIBLE);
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
     * Declared with the generic ViewHolder type; onBindViewHolder casts back to PlayerViewHolder,
     * which works because onCreateViewHolder only creates that type.
     */
    class PlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlayerViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_squad_player, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PlayerViewHolder viewHolder = (PlayerViewHolder) holder;

            // The name comes from getF_name. The image comes from faceImageUrl keyed by player id,
            // with the grey color used both while loading and on failure, so a recycled row does
            // not keep the previous player's photo during the load.
            viewHolder.nameView.setText(players.get(position).getF_name());
            viewHolder.roleView.setText(players.get(position).getRole());
            final RequestCreator creator = Picasso.get().load(ApiUrls
                    .faceImageUrl(getContext(), players.get(position).getId()));
            creator.error(R.color.grey_500);
            creator.placeholder(R.color.grey_500);
            creator.into(viewHolder.playerImage);
        }

        @Override
        public int getItemCount() {
            return players.size();
        }

        class PlayerViewHolder extends RecyclerView.ViewHolder {

            CircleImageView playerImage;
            TextView nameView;
            TextView roleView;

            public PlayerViewHolder(View itemView) {
                super(itemView);
                this.playerImage = itemView.findViewById(R.id.ivPlayer);
                this.nameView = itemView.findViewById(R.id.tvPlayer);
                this.roleView = itemView.findViewById(R.id.tvRole);

                // The position is read with getAdapterPosition() at click time, so the opened
                // profile matches the row's current entry in players; the player's name is passed
                // as the activity's "title".
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), PlayerProfileActivity.class)
                                .putExtra("title", players.get(getAdapterPosition()).getF_name())
                                .putExtra("playerId", players.get(getAdapterPosition()).getId()));
                    }
                });
            }
        }
    }
}
