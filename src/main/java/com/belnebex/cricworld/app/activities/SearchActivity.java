/*
 * Lets the user search for players and lists popular players under the search box. onCreate
 * connects a RecyclerView to PlayerAdapter, which reads directly from the popularPlayers list.
 * loadPopularPlayers then fills that list from the network and notifies the adapter. Submitting a
 * query opens TransporterActivity with the text as "keyword"; tapping a row opens
 * PlayerProfileActivity with that player's name and id.
 */
package com.belnebex.cricworld.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.api.AppConfig;
import com.belnebex.cricworld.model.playerprofile.ListPlayer;
import com.belnebex.cricworld.model.playerprofile.ListResult;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    SearchView searchView;
    RecyclerView playersRecycler;
    LinearLayout introLayout;
    PlayerAdapter playerAdapter;
    /**
     * Backing list for PlayerAdapter. Every change to it must be followed by notifyDataSetChanged,
     * as onResponse does.
     */
    List<ListPlayer> popularPlayers = new ArrayList<>();
    private void loadPopularPlayers() {
        AndroidNetworking.get(ApiUrls.popularProfilesUrl(this)).build().getAsObject(ListResult.class, new ParsedRequestListener<ListResult>() {
            @Override
            public void onError(ANError anError) {
                // On error the intro section is hidden and the list keeps its contents, which are
                // empty on the first load.
                introLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(ListResult response) {
                // Cleared first so that a repeat call replaces the rows instead of appending to
                // them.
                popularPlayers.clear();
                // Shown first, then hidden again below if the popular list is null or empty.
                introLayout.setVisibility(View.VISIBLE);
                // Guards against a null response, a null list and zero items. For example, a
                // response with popular=[] hides the intro and leaves the list empty.
                if (response != null && response.getPopular() != null && response.getPopular().size() > 0) {
                    popularPlayers.addAll(response.getPopular());
                } else {
                    introLayout.setVisibility(View.GONE);
                }
                // Called in both branches, so the cleared list is shown even when nothing was
                // added.
                playerAdapter.notifyDataSetChanged();
            }
        });
    }
    private void bindViews() {
        playersRecycler = findViewById(R.id.rvPopularPlayers);
        introLayout = findViewById(R.id.llIntro);
        searchView = findViewById(R.id.svPlayer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        bindViews();
        // The adapter is created before loadPopularPlayers so the response callback has an adapter
        // to notify.
        playerAdapter = new PlayerAdapter();
        playersRecycler.setLayoutManager(new LinearLayoutManager(this));
        playersRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        playersRecycler.setAdapter(playerAdapter);
        loadPopularPlayers();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Returning false leaves typing to the SearchView's default handling, and the list
                // is not filtered as the user types.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks the submit as handled.
                startActivity(new Intent(SearchActivity.this, TransporterActivity.class).putExtra("keyword", query));
                return true;
            }
        });

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        // This screen uses ad unit 3 for its banner.
        adView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID_3);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);
    }
    LinearLayout bannerContainer;
    class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.PlayerViewHolder> {

        @Override
        public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlayerViewHolder(LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_player_list_result, parent, false));
        }

        @Override
        public void onBindViewHolder(PlayerViewHolder holder, int position) {
            ListPlayer player = popularPlayers.get(position);
            holder.nameView.setText(player.getFullName());
            holder.teamView.setText(player.getTeamName());
            // The flag image is looked up by team id and the face image by player id; ApiUrls
            // builds both URLs from this activity's context.
            Picasso.get().load(ApiUrls.legacyFlagUrl(SearchActivity.this, player.getTeamId())).into(holder.teamLogoView);
            RequestCreator creator = Picasso.get().load(ApiUrls.faceImageUrl(SearchActivity.this, player.getId()));
            // The grey colour shows while the photo loads and stays if the load fails.
            creator.placeholder(R.color.grey_500);
            creator.error(R.color.grey_500);
            creator.into(holder.photoView);
        }

        @Override
        public int getItemCount() {
            return popularPlayers.size();
        }

        /**
         * An inner, non-static class, so its click listener can start activities and read
         * popularPlayers from the enclosing activity.
         */
        public class PlayerViewHolder extends RecyclerView.ViewHolder {

            TextView nameView, teamView;
            ImageView teamLogoView;
            CircleImageView photoView;

            public PlayerViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tvPlayer);
                photoView = itemView.findViewById(R.id.ivPlayer);
                teamView = itemView.findViewById(R.id.tvTeam);
                teamLogoView = itemView.findViewById(R.id.ivTeam);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns the row's index at click time rather than the
                        // index it was bound with; it is read separately for the title extra and
                        // the playerId extra.
                        startActivity(new Intent(SearchActivity.this, PlayerProfileActivity.class).putExtra("title", popularPlayers.get(getAdapterPosition()).getFullName()).putExtra("playerId", popularPlayers.get(getAdapterPosition()).getId()));
                    }
                });
            }
        }
    }
}
