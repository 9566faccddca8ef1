/*
 * Shows a cricket ranking list for one category, chosen by the "selection" argument. Values 0, 1
 * and 2 read the batting, bowling and all-rounder player lists, and 3 reads the team lists.
 * onViewCreated binds the views, creates the one adapter that category needs, and fetches rankings
 * once for the Test format, caching the response section in rankFor. After that, switching the
 * format radio buttons or swiping to refresh rebuilds the shared items list from the cache through
 * updateItems, and only fetches again while nothing is cached. Both adapters render straight from
 * items, which mixes a header object with rank objects.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.belnebex.cricworld.app.activities.PlayerProfileActivity;
import com.belnebex.cricworld.model.commentary.NewRank;
import com.belnebex.cricworld.model.header.RankPlayer;
import com.belnebex.cricworld.model.header.RankTeam;
import com.belnebex.cricworld.model.ranking.PlayerRank;
import com.belnebex.cricworld.model.ranking.RankFor;
import com.belnebex.cricworld.model.ranking.TeamRank;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.api.AppConfig;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends Fragment {

    /**
     * Shared by whichever adapter is active; it holds rank rows plus, when shown, a header object
     * that the adapters tell apart by its class.
     */
    List<Object> items = new ArrayList<>();
    /**
     * Read from the "selection" argument in onCreateView. 3 means teams and any other value uses
     * the player adapter, with 0, 1 and 2 choosing the batting, bowling or all-rounder lists in
     * updateItems.
     */
    int rankType;
    /**
     * Section of the last successful response for this category. It is null until the first load
     * succeeds, and once it is non-null, format changes and refreshes reuse it instead of calling
     * the network.
     */
    RankFor rankFor;
    /**
     * Only one of these two adapters is created in onViewCreated, depending on rankType; the other
     * stays null.
     */
    PlayerRankAdapter playerAdapter;
    TeamRankAdapter teamAdapter;
    TextView messageText;
    LinearLayout noInternetLayout;
    Button retryButton;
    ImageView gifImage;
    RecyclerView recyclerView;
    RadioGroup formatGroup;
    RadioButton testButton;
    SwipeRefreshLayout refreshLayout;

    /**
     * The type parameter is the format to show once the data arrives: FORMAT_TEST is Test,
     * FORMAT_ODI is ODI and FORMAT_T20 is T20. It is passed straight on to updateItems.
     */
    private void loadRanking(final int type) {
        // Empties the list and notifies whichever adapter exists, so rows from the previous format
        // disappear while the request runs.
        items.clear();

        if(playerAdapter!=null)
            playerAdapter.notifyDataSetChanged();
        if(teamAdapter!=null)
            teamAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        // The same rankType test picks the "team" or "player" endpoint here and the matching
        // section of the response in onResponse, so the two must stay in step.
        AndroidNetworking.get(ApiUrls.rankingsUrl(getContext(), rankType == 3 ? "team" : "player"))
                .build()
                .getAsObject(NewRank.class, new ParsedRequestListener<NewRank>() {
                    @Override
                    public void onResponse(NewRank response) {
                        noInternetLayout.setVisibility(View.GONE);
                        items.clear();
                        refreshLayout.setRefreshing(false);
                        // Caching the section here is what lets later format switches skip the
                        // network.
                        rankFor = (rankType == 3) ? response.rankForTeam : response.rankForPlayer;
                        // type is the format the caller asked for when the request started, not
                        // whichever radio button is checked when the response arrives.
                        updateItems(type);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // rankFor is left as it was, so if it is still null the next format switch
                        // or swipe refresh calls loadRanking again; the retry button itself is
                        // hidden in onViewCreated.
                        anError.printStackTrace();
                        refreshLayout.setRefreshing(false);
                        items.clear();
                        noInternetLayout.setVisibility(View.VISIBLE);
                        messageText.setText("Something went wrong! \nPlease try after some time");
                    }
                });
    }

    /**
     * Looks up every view field by id in the inflated fragment_ranking layout; it must run before
     * any other method touches these fields.
     */
    private void bindViews(View view) {

            messageText = view.findViewById(R.id.tvMessage);
            noInternetLayout =  view.findViewById(R.id.llNoInternet);
            retryButton =  view.findViewById(R.id.btnRetry);
            gifImage =  view.findViewById(R.id.imgGif);
            recyclerView = view.findViewById(R.id.recyclerView);
            refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
            formatGroup =  view.findViewById(R.id.rgFormat);
            RadioButton odiButton =  view.findViewById(R.id.rbOdi);
            testButton =  view.findViewById(R.id.rbTest);
            RadioButton t20Button =  view.findViewById(R.id.rbT20);
    }

    /**
     * Rebuilds items from the cached rankFor for one format and the fragment's rankType, then
     * notifies the active adapter. For example, rankType 1 with FORMAT_ODI and ten ODI bowling
     * ranks gives ten PlayerRank items. A RankPlayer header is then inserted at index 0, leaving
     * eleven items, with view type 0 at position 0. A format whose list is null adds nothing.
     * Requires rankFor to be non-null and the adapter matching rankType to exist.
     */
    private void updateItems(int type) {
        items.clear();
        // Stops the spinner, which a swipe refresh starts even when only cached data is rebuilt.
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        if (rankType == 0) {
            if (type == AppConfig.FORMAT_ODI) {
                if (rankFor.getODI().getBatting().getPlayerCurrentRanks()!=null)
                    items.addAll(rankFor.getODI().getBatting().getPlayerCurrentRanks());
            }
            if (type == AppConfig.FORMAT_TEST) {
                if (rankFor.getTEST().getBatting().getPlayerCurrentRanks()!=null)
                    items.addAll(rankFor.getTEST().getBatting().getPlayerCurrentRanks());
            }
            if (type == AppConfig.FORMAT_T20) {
                if (rankFor.getT20().getBatting().getPlayerCurrentRanks()!=null)
                    items.addAll(rankFor.getT20().getBatting().getPlayerCurrentRanks());
            }
            playerAdapter.notifyDataSetChanged();
        } else if (rankType == 1) {
            if (type == AppConfig.FORMAT_ODI) {
                if (rankFor.getODI().getBowling().getPlayerCurrentRanks()!=null)
                    items.addAll(rankFor.getODI().getBowling().getPlayerCurrentRanks());
            }
            if (type == AppConfig.FORMAT_TEST) {
                if (rankFor.getTEST().getBowling().getPlayerCurrentRanks()!=null)
                    items.addAll(rankFor.getTEST().getBowling().getPlayerCurrentRanks());
            }
            if (type == AppConfig.FORMAT_T20) {
                if (rankFor.getT20().getBowling().getPlayerCurrentRanks()!=null)
                    items.addAll(rankFor.getT20().getBowling().getPlayerCurrentRanks());
            }
            playerAdapter.notifyDataSetChanged();
        } else if (rankType == 2) {
            if (type == AppConfig.FORMAT_ODI) {
                if (rankFor.getODI().getAllrounder().getPlayerCurrentRanks()!=null)
                    items.addAll(rankFor.getODI().getAllrounder().getPlayerCurrentRanks());
            }
            if (type == AppConfig.FORMAT_TEST) {
                if (rankFor.getTEST().getAllrounder().getPlayerCurrentRanks()!=null)
                    items.addAll(rankFor.getTEST().getAllrounder().getPlayerCurrentRanks());
            }
            if (type == AppConfig.FORMAT_T20) {
                if (rankFor.getT20().getAllrounder().getPlayerCurrentRanks()!=null)
                    items.addAll(rankFor.getT20().getAllrounder().getPlayerCurrentRanks());
            }
            playerAdapter.notifyDataSetChanged();
        } else if (rankType == 3) {
            // The team header goes in first, so it sits at position 0 ahead of the ranks and is
            // added even when the format's list is null.
            items.add(new RankTeam());
            if (type == AppConfig.FORMAT_ODI) {
                if (rankFor.getODI().getTeamCurrentRanks()!=null)
                    items.addAll(rankFor.getODI().getTeamCurrentRanks());
            }
            if (type == AppConfig.FORMAT_T20) {
                if (rankFor.getT20().getTeamCurrentRanks()!=null)
                    items.addAll(rankFor.getT20().getTeamCurrentRanks());
            }
            if (type == AppConfig.FORMAT_TEST) {
                if (rankFor.getTEST().getTeamCurrentRanks()!=null)
                    items.addAll(rankFor.getTEST().getTeamCurrentRanks());
            }
            teamAdapter.notifyDataSetChanged();
        }
        // Team lists return here without the empty-list message that players get below.
        if (rankType == 3) {
            if (teamAdapter.getItemCount() == 0) {
                return;
            }
            noInternetLayout.setVisibility(View.GONE);
            return;
        }
        // An empty player list shows the shared message panel with a fixed text, hides the gif and
        // retry button, and leaves the list without a header.
        if (playerAdapter.getItemCount() == 0) {
            noInternetLayout.setVisibility(View.VISIBLE);
            gifImage.setVisibility( View.GONE);
            retryButton.setVisibility(View.GONE);
            messageText.setText("No ranking found at this moment");
            return;
        }
        // The player header is added only after the empty check, so an empty list never shows a
        // lone header; this insert comes after the notifyDataSetChanged call above.
        items.add(0, new RankPlayer());
        noInternetLayout.setVisibility(View.GONE);
    }

    private void setListeners(View view) {
        // Checked before the listener is attached, so this does not fire onCheckedChanged and does
        // not start a second load alongside the one onViewCreated already began.
        testButton.setChecked(true);
        // Each button maps to its AppConfig format. With data cached, the list is rebuilt locally;
        // otherwise the rankings are fetched for that format.
        formatGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rbTest) {
                    if (rankFor != null) {
                        updateItems(AppConfig.FORMAT_TEST);
                    } else {
                        loadRanking(AppConfig.FORMAT_TEST);
                    }
                } else if (checkedId == R.id.rbOdi) {
                    if (rankFor != null) {
                        updateItems(AppConfig.FORMAT_ODI);
                    } else {
                        loadRanking(AppConfig.FORMAT_ODI);
                    }
                } else if (checkedId == R.id.rbT20) {
                    if (rankFor != null) {
                        updateItems(AppConfig.FORMAT_T20);
                    } else {
                        loadRanking(AppConfig.FORMAT_T20);
                    }
                }
            }
        });
        // A swipe uses the format of the currently checked button. With rankFor already cached, it
        // only rebuilds the list from memory rather than fetching fresh data.
        refreshLayout.setOnRefreshListener(() -> {
            int selectedCricketFormatId = formatGroup.getCheckedRadioButtonId();
            if (selectedCricketFormatId == R.id.rbTest) {
                if (rankFor != null) {
                    updateItems(AppConfig.FORMAT_TEST);
                } else {
                    loadRanking(AppConfig.FORMAT_TEST);
                }
            } else if (selectedCricketFormatId == R.id.rbOdi) {
                if (rankFor != null) {
                    updateItems(AppConfig.FORMAT_ODI);
                } else {
                    loadRanking(AppConfig.FORMAT_ODI);
                }
            } else if (selectedCricketFormatId == R.id.rbT20) {
                if (rankFor != null) {
                    updateItems(AppConfig.FORMAT_T20);
                } else {
                    loadRanking(AppConfig.FORMAT_T20);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires an arguments bundle; getInt returns 0 when "selection" is absent, which selects
        // the batting list.
        rankType = getArguments().getInt("selection");
        return inflater.inflate(R.layout.fragment_ranking, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the adapter setup and loadRanking below, which use
        // recyclerView and refreshLayout.
        bindViews(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (rankType == 3) {
            teamAdapter = new TeamRankAdapter();
            recyclerView.setAdapter(teamAdapter);
        } else {
            playerAdapter = new PlayerRankAdapter();
            recyclerView.setAdapter(playerAdapter);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The first load is always Test, matching the button that setListeners checks next.
        loadRanking(AppConfig.FORMAT_TEST);
        setListeners(view);
        retryButton.setVisibility( View.GONE);
        // Glide loads the no_internet drawable into the message panel's image.
        Glide.with(getActivity()).load(R.drawable.no_internet).into(gifImage);
    }

    /**
     * Renders items for the team category. TeamRank objects become rank rows (view type 1), and
     * anything else, namely the RankTeam header, becomes the header row (view type 0).
     */
    class TeamRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        TeamRankAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new TeamRankHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_rank_team,parent,false));
            }
            return new TeamHeaderHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_rank_team_header,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header row has nothing to bind; only rank rows are filled in.
            switch (holder.getItemViewType()) {
                case 0:
                    TeamHeaderHolder headerHolder = (TeamHeaderHolder) holder;
                    break;
                case 1:
                    final TeamRank rank = (TeamRank) items.get(position);
                    final TeamRankHolder rankHolder = (TeamRankHolder) holder;
                    rankHolder.matchesText.setText(String.format("Matches: %s", rank.getMatches()));
                    rankHolder.ratingText.setText(rank.getCurrentRating());
                    rankHolder.pointsText.setText(rank.getCurrentPoints());
                    rankHolder.teamName.setText(rank.getName());
                    rankHolder.rankText.setText(rank.getCurrentRank());
                    // The flag image is loaded by team id, with a grey colour shown while loading
                    // and on failure.
                    RequestCreator creator = Picasso.get().load(ApiUrls.legacyFlagUrl(getContext(), rank.getId()));
                    creator.placeholder(R.color.grey_500);
                    creator.error(R.color.grey_500);
                    creator.into(rankHolder.teamImage);
                    break;
            }


        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks a rank row and 0 the header; onCreateViewHolder and onBindViewHolder
            // rely on this same numbering.
            return items.get(position) instanceof TeamRank ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class TeamHeaderHolder extends RecyclerView.ViewHolder {

            public TeamHeaderHolder(View itemView) {
                super(itemView);

            }
        }

        class TeamRankHolder extends RecyclerView.ViewHolder {

            TextView matchesText;
            TextView ratingText;
            TextView pointsText;
            TextView teamName;
            TextView rankText;
            ImageView teamImage;

            /**
             * Finds the child views once per holder, so binding a recycled row only sets text and
             * images.
             */
            public TeamRankHolder(View itemView) {
                super(itemView);
                teamName = itemView.findViewById( R.id.tvTeam);
                matchesText = itemView.findViewById( R.id.tvMatches);
                ratingText =  itemView.findViewById( R.id.tvRatings);
                pointsText = itemView.findViewById( R.id.tvPoints);
                rankText = itemView.findViewById( R.id.tvRank);
                teamImage = itemView.findViewById( R.id.ivTeam);
            }
        }
    }

    /**
     * Renders items for the batting, bowling and all-rounder categories. PlayerRank objects become
     * rank rows (view type 1), and the RankPlayer header becomes view type 0.
     */
    class PlayerRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        PlayerRankAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1)
                return new PlayerRankHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_rank_player,parent,false));
            return new PlayerHeaderHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_rank_player_header,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {

                case 1:
                    final PlayerRankHolder rankHolder = (PlayerRankHolder) holder;
                    final PlayerRank rank = (PlayerRank) items.get(position);
                    rankHolder.nameText.setText(rank.getName());
                    rankHolder.teamText.setText(rank.getCountry());
                    rankHolder.pointsText.setText(rank.getCurrentRating());
                    rankHolder.rankText.setText(rank.getCurrentRank());
                    // Trend is compared ignoring case. Any other value hides the arrow with
                    // INVISIBLE rather than GONE, which keeps its space so rows stay aligned.
                    // Recycled holders need this else branch, or an arrow left from an earlier row
                    // would stay visible.
                    if (rank.getTrend().equalsIgnoreCase("up")) {
                        rankHolder.trendImage.setVisibility( View.VISIBLE);
                        rankHolder.trendImage.setImageResource(R.drawable.ic_keyboard_arrow_up_green_24dp);
                    } else if (rank.getTrend().equalsIgnoreCase("down")) {
                        rankHolder.trendImage.setVisibility( View.VISIBLE);
                        rankHolder.trendImage.setImageResource(R.drawable.ic_keyboard_arrow_down_red_24dp);
                    } else {
                        rankHolder.trendImage.setVisibility( View.INVISIBLE);
                    }
                    // The face image is loaded by player id, with the same grey placeholder and
                    // error colour as team flags.
                    RequestCreator creator = Picasso.get().load(ApiUrls.faceImageUrl(getContext(), rank.getId()));
                    creator.placeholder(R.color.grey_500);
                    creator.error(R.color.grey_500);
                    creator.into(rankHolder.playerImage);

                    // The listener is set on every bind, so a recycled row opens the profile of
                    // the player now bound to it. It passes the name as "title" and the id as
                    // "playerId".
                    rankHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(),PlayerProfileActivity.class).putExtra("title",rank.getName()).putExtra("playerId",rank.getId()));
                        }
                    });
                    break;

                case 0:
                    PlayerHeaderHolder headerHolder = (PlayerHeaderHolder) holder;
                    break;
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Uses the same numbering as the team adapter: 1 for a rank row, 0 for the header.
            return items.get(position) instanceof PlayerRank ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class PlayerHeaderHolder extends RecyclerView.ViewHolder {

            public PlayerHeaderHolder(View itemView) {
                super(itemView);
            }
        }

        class PlayerRankHolder extends RecyclerView.ViewHolder {

            TextView nameText;
            TextView rankText;
            TextView pointsText;
            TextView teamText;
            ImageView trendImage;
            CircleImageView playerImage;

            /**
             * Finds the child views once per holder; the trend arrow and circular player image are
             * shown or loaded per bind in onBindViewHolder.
             */
            public PlayerRankHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById( R.id.tvPlayer);
                rankText = itemView.findViewById( R.id.tvRank);
                pointsText = itemView.findViewById( R.id.tvPoints);
                teamText = itemView.findViewById( R.id.tvTeam);
                playerImage = itemView.findViewById( R.id.ivPlayer);
                trendImage = itemView.findViewById( R.id.ivTrend);
            }
        }
    }
}
