/*
 * Shows one player's profile as a scrolling list built from a single network response. The
 * fragment reads a player id from its arguments, fetches a parsed Player object with
 * AndroidNetworking, and on success rebuilds the shared items list into an ordered sequence of row
 * models: profile card, section headers, label/value rows, a rankings block, a joined teams line
 * and a bio. The inner adapter maps each model's class to an integer view type, inflates a
 * matching holder and binds it, loading images with Picasso. Pull-to-refresh reruns the same load,
 * and a failed request shows a message view while leaving the current rows in place.
 */
package com.belnebex.cricworld.app.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.belnebex.cricworld.model.playerprofile.PlayerInfo;
import com.belnebex.cricworld.model.playerprofile.Ranking;
import com.belnebex.cricworld.model.playerprofile.recyclerview.ProfileView;
import com.belnebex.cricworld.model.playerprofile.recyclerview.SingleTextView;
import com.belnebex.cricworld.model.playerprofile.recyclerview.TwoTextView;
import com.belnebex.cricworld.model.playerprofile.recyclerview.header.SingleTextHeader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class PlayerProfileFragment extends Fragment {

    /**
     * Read from the "playerId" argument in onCreateView; it stays null when the fragment has no
     * arguments, and is then passed unchanged to the stats URL builder.
     */
    String playerId;

    /**
     * Row models of mixed types, written by the response listener and read by the adapter by
     * position. The runtime class of each entry decides its view type, so the order in which the
     * listener adds entries is the order shown on screen.
     */
    List<Object> items = new ArrayList<>();
    PlayerProfileAdapter adapter;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView messageView;

    /**
     * Must run before loadPlayerProfile, which uses messageView and swipeRefreshLayout straight
     * away.
     */
    private void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        messageView = rootView.findViewById(R.id.tvMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (getArguments() != null)
            playerId = getArguments().getString("playerId");

        return inflater.inflate(R.layout.fragment_player_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // The adapter is attached before the first load so that notifyDataSetChanged in the
        // response callback updates a list that is already on screen.
        adapter = new PlayerProfileAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The first load starts as soon as the view exists; the refresh listener below calls the
        // same method, so a pull repeats the request and rebuilds the whole list.
        loadPlayerProfile();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPlayerProfile();
            }
        });
    }

    /**
     * Hides any earlier message and shows the spinner, then sends one GET whose body is parsed
     * into Player. Each callback below stops the spinner itself, and a successful response clears
     * and rebuilds items from scratch.
     */
    private void loadPlayerProfile() {
        messageView.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
        AndroidNetworking.get(ApiUrls.playerStatsUrl(getContext(), playerId))
                .build()
                .getAsObject(Player.class, new ParsedRequestListener<Player>() {
                    @Override
                    public void onError(ANError anError) {
                        // Items are not touched on error, so rows from an earlier successful load
                        // stay visible together with the message.
                        anError.printStackTrace();

                        messageView.setText("No data to display");
                        messageView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);

                        // errors without an underlying cause are not network failures
                        Throwable cause = anError.getCause() != null ? anError.getCause().getCause() : null;
                        // Only the cause of the cause is examined: the text switches to the
                        // connection message when that nested exception is one of these I/O types,
                        // and otherwise the generic text set above remains.
                        if(cause instanceof IOException || cause instanceof ConnectException || cause instanceof SocketTimeoutException || cause instanceof UnknownHostException) {
                            messageView.setText("No internet connection");
                        }
                    }

                    @Override
                    public void onResponse(Player response) {
                        swipeRefreshLayout.setRefreshing(false);

                        // Clearing first makes a refresh replace the rows instead of appending a
                        // second copy after the old ones.
                        items.clear();

                        PlayerInfo player = response.getInfo();

                        //profile view
                        ProfileView profileView = new ProfileView();
                        // The profile card is always the first row; the adapter later builds the
                        // face image URL from this id and the cover image URL from the cover name.
                        profileView.setId(player.getId());
                        profileView.setName(player.getName());
                        profileView.setNationality(player.getNationality());
                        profileView.setCoverImageName(player.getCoverImageName());
                        items.add(profileView);

                        //personal info header

                        SingleTextHeader headerInfo = new SingleTextHeader();
                        // Added whether or not any of the personal rows below pass their checks,
                        // so the header can appear with nothing under it.
                        headerInfo.setTitle("PERSONAL INFORMATION");
                        items.add(headerInfo);

                        // Date of birth is checked only for null, so an empty string still
                        // produces a Born row with a blank value, unlike the rows below that also
                        // skip empty text.
                        if(player.getDoB() != null) {
                            TwoTextView textView = new TwoTextView();
                            textView.setTitle("Born");
                            textView.setSubTitle(player.getDoB());
                            items.add(textView);
                        }

                        if(player.getBirth_place() != null && !TextUtils.isEmpty(player.getBirth_place())) {
                            TwoTextView textView = new TwoTextView();
                            textView.setTitle("Birth Place");
                            textView.setSubTitle(player.getBirth_place());
                            items.add(textView);
                        }

                        if(player.getRole() != null && !TextUtils.isEmpty(player.getRole())) {
                            TwoTextView textView = new TwoTextView();
                            textView.setTitle("Role");
                            textView.setSubTitle(player.getRole());
                            items.add(textView);
                        }

                        // Batting and bowling style are tested independently, so a player can get
                        // either row, both, or neither.
                        if(player.getStyle() != null) {
                            if(player.getStyle().getBat() != null && !TextUtils.isEmpty(player.getStyle().getBat())) {
                                TwoTextView textView = new TwoTextView();
                                textView.setTitle("Batting Style");
                                textView.setSubTitle(player.getStyle().getBat());
                                items.add(textView);
                            }

                            if(player.getStyle().getBowl() != null && !TextUtils.isEmpty(player.getStyle().getBowl())) {
                                TwoTextView textView = new TwoTextView();
                                textView.setTitle("Bowling Style");
                                textView.setSubTitle(player.getStyle().getBowl());
                                items.add(textView);
                            }
                        }

                        //rankings
                        if(response.getRankings() != null) {
                            // The Ranking object itself follows its header as one row; the adapter
                            // reads its nine current values from it.
                            SingleTextHeader header = new SingleTextHeader();
                            header.setTitle("ICC RANKING");
                            items.add(header);

                            items.add(response.getRankings());
                        }

                        //teams
                        if(response.getInfo().getTeams() != null) {
                            SingleTextHeader header = new SingleTextHeader();
                            header.setTitle("TEAMS");
                            items.add(header);

                            SingleTextView textView = new SingleTextView();

                            // Joins the team names with a bare comma and no space, skipping the
                            // separator after the last one: ["A", "B", "C"] gives "A,B,C", a
                            // single team gives just its name, and an empty list leaves the header
                            // with an empty text row.
                            StringBuilder teams = new StringBuilder();

                            for(int i=0;i<response.getInfo().getTeams().size();i++) {
                                teams.append(response.getInfo().getTeams().get(i));

                                if(i != response.getInfo().getTeams().size()-1) {
                                    teams.append(",");
                                }
                            }

                            textView.setTitle(teams.toString());
                            items.add(textView);
                        }

                        //bio
                        if(response.getBio() != null && !TextUtils.isEmpty(response.getBio())) {
                            // A bio that contains this literal word is dropped together with its
                            // header, so the PROFILE section appears only for a non-empty bio
                            // without it.
                            if(!response.getBio().contains("Cricbuzz")) {
                                SingleTextHeader header = new SingleTextHeader();
                                header.setTitle("PROFILE");
                                items.add(header);

                                SingleTextView textView = new SingleTextView();
                                textView.setTitle(response.getBio());
                                items.add(textView);
                            }
                        }


                        // A full data-set notification is used because the new list can differ
                        // from the old one in both length and content.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The view-type integers must agree across getItemViewType, onCreateViewHolder and
     * onBindViewHolder: 0 section header, 1 profile card, 2 label/value row, 3 single text, 4
     * rankings. Changing one mapping without the others makes a holder be cast to the wrong class.
     */
    class PlayerProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new HeaderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_profile_header_simple_text, parent, false));
                case 1:
                    return new ProfileViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_profile_header, parent, false));
                case 2:
                    return new PersonalInfoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_profile_personal_info, parent, false));
                case 3:
                    return new SimpleTextViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_profile_simple_text, parent, false));
                case 4:
                    return new RankingViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_profile_ranking, parent, false));
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's own type picks the cast for both the model and the holder; the model at
            // the same position has the matching class because getItemViewType produced that type
            // from it.
            switch (holder.getItemViewType()) {
                case 0:
                    SingleTextHeader headerItem = (SingleTextHeader) items.get(position);

                    HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                    headerHolder.title.setText(headerItem.getTitle());

                    // The "ICC RANKING" title matches case-insensitively and is centred. Gravity
                    // is set in both branches because recycled holders keep whatever gravity an
                    // earlier bind gave them.
                    if(headerItem.getTitle().equalsIgnoreCase("ICC Ranking")) {
                        headerHolder.title.setGravity(Gravity.CENTER);
                    } else {
                        headerHolder.title.setGravity(Gravity.START);
                    }
                    break;

                case 1:
                    ProfileView profileView = (ProfileView) items.get(position);

                    ProfileViewHolder profileViewHolder = (ProfileViewHolder) holder;

                    profileViewHolder.playerName.setText(profileView.getName());
                    profileViewHolder.nationality.setText(profileView.getNationality());


                    //image
                    RequestCreator creator = Picasso.get().load(ApiUrls.faceImageUrl(getContext(), profileView.getId()));
                    creator.placeholder(R.color.grey_500);
                    creator.error(R.color.grey_500);
                    creator.into(profileViewHolder.playerImage);

                    //cover
                    RequestCreator coverCreator = Picasso.get().load(ApiUrls.statsImageUrl(getContext(), profileView.getCoverImageName()));
                    coverCreator.placeholder(R.color.grey_500);
                    coverCreator.error(R.color.grey_500);
                    coverCreator.into(profileViewHolder.coverImage);

                    break;

                case 2:
                    TwoTextView item = (TwoTextView) items.get(position);

                    PersonalInfoViewHolder infoViewHolder = (PersonalInfoViewHolder) holder;
                    infoViewHolder.title.setText(item.getTitle());
                    infoViewHolder.subTitle.setText(item.getSubTitle());
                    break;

                case 3:
                    SingleTextView singleText = (SingleTextView) items.get(position);

                    SimpleTextViewHolder simpleTextViewHolder = (SimpleTextViewHolder) holder;
                    // Text rows go through HTML parsing, so markup inside a bio is shown as
                    // formatting; the comma-joined team line contains no tags and shows as typed.
                    simpleTextViewHolder.title.setText(Html.fromHtml(singleText.getTitle()));
                    break;

                case 4:
                    Ranking ranking = (Ranking) items.get(position);
                    RankingViewHolder rankingViewHolder = (RankingViewHolder) holder;
                    // Each of the nine cells shows "--" when its current value is null or empty,
                    // as TextUtils.isEmpty treats both the same, and otherwise shows the string
                    // from the response.
                    rankingViewHolder.batOdi.setText(TextUtils.isEmpty(ranking.getBatting().getOdi().getCurrent()) ? "--" : ranking.getBatting().getOdi().getCurrent());
                    rankingViewHolder.batTest.setText(TextUtils.isEmpty(ranking.getBatting().getTest().getCurrent()) ? "--" :ranking.getBatting().getTest().getCurrent());
                    rankingViewHolder.batT20.setText(TextUtils.isEmpty(ranking.getBatting().getT20().getCurrent()) ? "--" :ranking.getBatting().getT20().getCurrent());

                    rankingViewHolder.bowlOdi.setText(TextUtils.isEmpty(ranking.getBowling().getOdi().getCurrent()) ? "--" :ranking.getBowling().getOdi().getCurrent());
                    rankingViewHolder.bowlTest.setText(TextUtils.isEmpty(ranking.getBowling().getTest().getCurrent()) ? "--" :ranking.getBowling().getTest().getCurrent());
                    rankingViewHolder.bowlT20.setText(TextUtils.isEmpty(ranking.getBowling().getT20().getCurrent()) ? "--" :ranking.getBowling().getT20().getCurrent());

                    rankingViewHolder.allRoundOdi.setText(TextUtils.isEmpty(ranking.getAllround().getOdi().getCurrent()) ? "--" :ranking.getAllround().getOdi().getCurrent());
                    rankingViewHolder.allRoundTest.setText(TextUtils.isEmpty(ranking.getAllround().getTest().getCurrent()) ? "--" :ranking.getAllround().getTest().getCurrent());
                    rankingViewHolder.allRoundT20.setText(TextUtils.isEmpty(ranking.getAllround().getT20().getCurrent()) ? "--" :ranking.getAllround().getT20().getCurrent());

                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The checks map each model class to its type in a fixed order; any other object falls
            // through to the base implementation, which returns 0.
            Object object = items.get(position);
            if(object instanceof ProfileView) {
                return 1;
            } else if(object instanceof SingleTextHeader) {
                return 0;
            } else if(object instanceof TwoTextView) {
                return 2;
            } else if(object instanceof SingleTextView) {
                return 3;
            } else if(object instanceof Ranking) {
                return 4;
            } else {
                return super.getItemViewType(position);
            }
        }

        /**
         * Holds the single title view used by section headers such as PERSONAL INFORMATION, TEAMS
         * and PROFILE.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {

            TextView title;

            public HeaderViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.tvTitle);
            }
        }

        /**
         * Caches the four views of the profile card so binding does not search the layout again
         * for each recycled row.
         */
        class ProfileViewHolder extends RecyclerView.ViewHolder {

            CircleImageView playerImage;
            TextView playerName, nationality;
            ImageView coverImage;

            public ProfileViewHolder(View itemView) {
                super(itemView);

                playerName = itemView.findViewById(R.id.tvPlayer);
                nationality = itemView.findViewById(R.id.tvNationality);
                coverImage = itemView.findViewById(R.id.ivCover);
                playerImage = itemView.findViewById(R.id.ivPlayer);
            }
        }

        /**
         * Label on the left, value on the right, filled from TwoTextView rows such as Born or
         * Role.
         */
        class PersonalInfoViewHolder extends RecyclerView.ViewHolder {

            TextView title, subTitle;

            public PersonalInfoViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tvTitle);
                subTitle = itemView.findViewById(R.id.tvSubTitle);
            }
        }

        /**
         * Used for both the teams line and the bio text, which share one layout.
         */
        class SimpleTextViewHolder extends RecyclerView.ViewHolder {

            TextView title;

            public SimpleTextViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tvTitle);
            }
        }

        class RankingViewHolder extends RecyclerView.ViewHolder {

            /**
             * Grid of rankings cells, by discipline (batting, bowling, all-round) and by format
             * (ODI, Test, T20).
             */
            TextView batOdi, batTest, batT20, bowlOdi, bowlTest, bowlT20, allRoundOdi, allRoundTest, allRoundT20;

            public RankingViewHolder(View itemView) {
                super(itemView);

                batOdi = itemView.findViewById(R.id.tvBatOdi);
                batTest = itemView.findViewById(R.id.tvBatTest);
                batT20 = itemView.findViewById(R.id.tvBatT20);

                bowlOdi = itemView.findViewById(R.id.tvBowlOdi);
                bowlTest = itemView.findViewById(R.id.tvBowlTest);
                bowlT20 = itemView.findViewById(R.id.tvBowlT20);

                allRoundOdi = itemView.findViewById(R.id.tvAllRoundOdi);
                allRoundTest = itemView.findViewById(R.id.tvAllRoundTest);
                allRoundT20 = itemView.findViewById(R.id.tvAllRoundT20);
            }
        }
    }
}
