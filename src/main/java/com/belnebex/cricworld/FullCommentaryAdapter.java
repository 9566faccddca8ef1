/*
 * Builds one mixed RecyclerView list for a commentary screen, where a partnership card, batting
 * and bowling headers, batsman and bowler rows, over summaries and ball entries all sit in the
 * same items list. getItemViewType maps each item's class to a view type, checking MoreLayout,
 * Batsman, NewBatsmen, Bowler and NewBowler first and treating anything else as a FullCommentary
 * split by its evt field. onCreateViewHolder inflates a layout per type and onBindViewHolder casts
 * the item back to its class, so an item's class and its view type must stay in step. Player ids
 * are turned into names through the players list, and tapping a player opens PlayerProfileActivity
 * with that player's id.
 */
package com.belnebex.cricworld;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.app.activities.PlayerProfileActivity;
import com.belnebex.cricworld.model.FullCommentary;
import com.belnebex.cricworld.model.MoreLayout;
import com.belnebex.cricworld.model.commentary.NewBatsmen;
import com.belnebex.cricworld.model.commentary.NewBowler;
import com.belnebex.cricworld.model.commentary.NewPlayer;
import com.belnebex.cricworld.model.header.Batsman;
import com.belnebex.cricworld.model.header.Bowler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FullCommentaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Items of several classes in display order; their runtime class, not their position, picks
     * the card type. Anything outside the five checked classes must be a FullCommentary, since
     * getItemViewType casts it.
     */
    List<Object> items;
    /**
     * Used both to inflate layouts and to start the profile activity from click listeners.
     */
    Context context;
    /**
     * Lookup table for id-to-name conversion, searched in full on each lookup.
     */
    ArrayList<NewPlayer> players;

    public FullCommentaryAdapter(Context context, List<Object> items, ArrayList<NewPlayer> players) {
        this.context = context;
        this.items = items;
        this.players = players;
    }

    /**
     * Returns f_name of the last player whose id equals the given id, or an empty string if none
     * does; the loop has no break, so duplicates resolve to the later entry. Used for the short
     * names on over summary cards.
     */
    String getPlayerFirstName(String id) {
        String playerName = "";
        for (int j = 0; j < players.size(); j++) {
            if (players.get(j).id.equals(id)) {
                playerName = players.get(j).f_name;
            }
        }
        return playerName;
    }

    /**
     * Same scan as getPlayerFirstName but returns the name field; used by partnership, batsman and
     * bowler rows and for profile titles.
     */
    String getPlayerName(String id) {
        String playerName = "";
        for (int j = 0; j < players.size(); j++) {
            if (players.get(j).id.equals(id)) {
                playerName = players.get(j).name;
            }
        }
        return playerName;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 0 partnership, 1 batting header, 2 batsman row, 3 bowling header, 4 bowler row, 5 over summary, 6 ball commentary
    @Override
    public int getItemViewType(int position) {
        // The five class checks must run before the cast below, because any item that fails them
        // is taken to be a FullCommentary.
        if (items.get(position) instanceof MoreLayout) {
            return 0;
        }
        if (items.get(position) instanceof Batsman) {
            return 1;
        }
        if (items.get(position) instanceof NewBatsmen) {
            return 2;
        }
        if (items.get(position) instanceof Bowler) {
            return 3;
        }
        if (items.get(position) instanceof NewBowler) {
            return 4;
        }
        // Compared ignoring case, so OVER-BREAK also counts as an over summary; every other
        // commentary becomes a ball entry.
        if (((FullCommentary) items.get(position)).evt.equalsIgnoreCase("over-break")) {
            return 5;
        }
        return 6;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new PartnershipHolder(LayoutInflater.from(context).inflate(R.layout.item_more, parent, false));
            case 1:
                // Types 1 and 3 share the header layout and types 2 and 4 share the row layout,
                // but each gets its own holder class so binding can tell batting from bowling.
                return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_header_inaction_player, parent, false));
            case 2:
                return new BatsmanRowHolder(LayoutInflater.from(context).inflate(R.layout.item_inaction_player, parent, false));
            case 3:
                return new BowlerHeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_header_inaction_player, parent, false));
            case 4:
                return new BowlerRowHolder(LayoutInflater.from(context).inflate(R.layout.item_inaction_player, parent, false));
            case 5:
                return new OverSummaryHolder(LayoutInflater.from(context).inflate(R.layout.item_over_summary, parent, false));
            case 6:
                return new CommentaryHolder(LayoutInflater.from(context).inflate(R.layout.item_commentary, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                PartnershipHolder partnershipHolder = (PartnershipHolder) holder;
                MoreLayout moreLayout = (MoreLayout) items.get(position);
                partnershipHolder.partnershipTitleView.setText(moreLayout.getPartnerShipTitle());
                partnershipHolder.partnershipDataView.setText(moreLayout.getPartnerShipData());

                // Exact string match with "0" hides the player details; otherwise getNewBetsmen
                // must hold at least two entries, read at index 0 and 1.
                if (moreLayout.getPartnerShipData().equals("0")) {
                    partnershipHolder.partnershipLayout.setVisibility(View.GONE);
                } else {
                    partnershipHolder.partnershipLayout.setVisibility(View.VISIBLE);
                    partnershipHolder.player1NameView.setText(getPlayerName(moreLayout.getNewBetsmen().get(0).id));
                    partnershipHolder.player2NameView.setText(getPlayerName(moreLayout.getNewBetsmen().get(1).id));

                    // Builds r(b) for each player, e.g. r 23 and b 18 give 23(18), the same shape
                    // the over summary uses.
                    partnershipHolder.player1ScoreView.setText(moreLayout.getNewBetsmen().get(0).r + "(" + moreLayout.getNewBetsmen().get(0).b + ")");
                    partnershipHolder.player2ScoreView.setText(moreLayout.getNewBetsmen().get(1).r + "(" + moreLayout.getNewBetsmen().get(1).b + ")");

                    // Picasso loads each face image asynchronously into its view from the URL
                    // ApiUrls.faceImageUrl builds for the player's id.
                    Picasso.get().load(ApiUrls.faceImageUrl(context, moreLayout.getNewBetsmen().get(0).id)).into(partnershipHolder.player1Image);
                    Picasso.get().load(ApiUrls.faceImageUrl(context, moreLayout.getNewBetsmen().get(1).id)).into(partnershipHolder.player2Image);

                    // The listener captures moreLayout and looks the name up again at click time,
                    // stripping any asterisk for the title extra. These listeners are set only in
                    // this branch.
                    partnershipHolder.player1Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, PlayerProfileActivity.class)
                                    .putExtra("title", getPlayerName(moreLayout.getNewBetsmen().get(0).id).replace("*", ""))
                                    .putExtra("playerId", moreLayout.getNewBetsmen().get(0).id));
                        }
                    });
                    partnershipHolder.player2Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, PlayerProfileActivity.class)
                                    .putExtra("title", getPlayerName(moreLayout.getNewBetsmen().get(1).id).replace("*", ""))
                                    .putExtra("playerId", moreLayout.getNewBetsmen().get(1).id));
                        }
                    });
                }
                break;

            case 1:
                // The batting header keeps its inflated content; no data from the Batsman item is
                // bound to it.
                break;
            case 2:
                BatsmanRowHolder batsmanRowHolder = (BatsmanRowHolder) holder;
                NewBatsmen newBatsmen = (NewBatsmen) items.get(position);
                // isEmpty guards against a null or empty strike before the compare; only the value
                // "1" appends " *" to the name.
                if (!TextUtils.isEmpty(newBatsmen.strike) && newBatsmen.strike.equals("1")) {
                    batsmanRowHolder.column1.setText(getPlayerName(newBatsmen.id) + " *");
                } else {
                    batsmanRowHolder.column1.setText(getPlayerName(newBatsmen.id));
                }
                batsmanRowHolder.column2.setText(newBatsmen.r);
                batsmanRowHolder.column3.setText(newBatsmen.b);
                batsmanRowHolder.column4.setText(newBatsmen.fours);
                batsmanRowHolder.column5.setText(newBatsmen.sixs);

                // Each bind replaces the row's listener, so a recycled row opens the profile of
                // the player it now shows. Any asterisk in the looked-up name is removed from the
                // title extra.
                batsmanRowHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, PlayerProfileActivity.class)
                                .putExtra("title", getPlayerName(newBatsmen.id).replace("*", ""))
                                .putExtra("playerId", newBatsmen.id));
                    }
                });


                break;
            case 3:
                BowlerHeaderHolder bowlerHeaderHolder = (BowlerHeaderHolder) holder;
                Bowler bowler = (Bowler) items.get(position);
                // The Bowler item supplies the column labels: getOver, getMaiden, getRun and
                // getWicket fill columns 2 to 5, lining up with the o, m, r and w a bowler row
                // puts in the same columns.
                bowlerHeaderHolder.column1.setText(bowler.getTitle());
                bowlerHeaderHolder.column2.setText(bowler.getOver());
                bowlerHeaderHolder.column3.setText(bowler.getMaiden());
                bowlerHeaderHolder.column4.setText(bowler.getRun());
                bowlerHeaderHolder.column5.setText(bowler.getWicket());
                break;
            case 4:
                BowlerRowHolder bowlerRowHolder = (BowlerRowHolder) holder;
                NewBowler newBowler = (NewBowler) items.get(position);
                // Columns 2 to 5 take o, m, r and w as stored, in the header's column order.
                bowlerRowHolder.column1.setText(getPlayerName(newBowler.id));
                bowlerRowHolder.column2.setText(newBowler.o);
                bowlerRowHolder.column3.setText(newBowler.m);
                bowlerRowHolder.column4.setText(newBowler.r);
                bowlerRowHolder.column5.setText(newBowler.w);

                // Replaced on every bind like the batsman row, so the click always uses the
                // newBowler bound last.
                bowlerRowHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, PlayerProfileActivity.class).
                                putExtra("title", getPlayerName(newBowler.id).replace("*", "")).
                                putExtra("playerId", newBowler.id));
                    }
                });


                break;
            case 5:
                OverSummaryHolder overSummaryHolder = (OverSummaryHolder) holder;
                FullCommentary fullCommentary = (FullCommentary) items.get(position);
                // Part of o_no before the dot plus one; the dot is escaped because split takes a
                // regex. E.g. "7.6" gives 7, shown as OVER 8.
                overSummaryHolder.overView.setText(String.format("OVER %s", Integer.valueOf(fullCommentary.o_no.split("\\.")[0]) + 1));
                overSummaryHolder.runsView.setText(String.format("%s-%s", fullCommentary.score, fullCommentary.wkts));
                // Over summaries use first names, unlike the full names in the row types; index 0
                // and 1 of batsman and index 0 of bowler must exist.
                overSummaryHolder.strikerNameView.setText(getPlayerFirstName(fullCommentary.batsman.get(0).id));
                overSummaryHolder.strikerRunsView.setText(String.format("%s(%s)", fullCommentary.batsman.get(0).r, fullCommentary.batsman.get(0).b));
                overSummaryHolder.nonStrikerNameView.setText(getPlayerFirstName(fullCommentary.batsman.get(1).id));
                overSummaryHolder.nonStrikerRunsView.setText(String.format("%s(%s)", fullCommentary.batsman.get(1).r, fullCommentary.batsman.get(1).b));
                overSummaryHolder.bowlerNameView.setText(getPlayerFirstName(fullCommentary.bowler.get(0).id));
                overSummaryHolder.summaryView.setText(String.format("%s (%s RUNS)", fullCommentary.o_summary, fullCommentary.o_runs));
                // Bowler's o, m, r and w joined by dashes, e.g. 10, 1, 45 and 3 give 10-1-45-3.
                overSummaryHolder.bowlerFiguresView.setText(String.format("%s-%s-%s-%s", fullCommentary.bowler.get(0).o, fullCommentary.bowler.get(0).m, fullCommentary.bowler.get(0).r, fullCommentary.bowler.get(0).w));
                break;
            case 6:
                CommentaryHolder commentaryHolder = (CommentaryHolder) holder;
                FullCommentary commentary = (FullCommentary) items.get(position);
                // Null or empty o_no hides the badge; the else branch sets VISIBLE again because
                // recycled holders keep the previous row's visibility.
                if (commentary.o_no == null || commentary.o_no.equalsIgnoreCase("")) {
                    commentaryHolder.ballLayout.setVisibility(View.GONE);
                } else {
                    commentaryHolder.ballNoView.setText(commentary.o_no);
                    commentaryHolder.ballLayout.setVisibility(View.VISIBLE);
                }
                if (commentary.comm != null) {
                    // Html.fromHtml renders the markup in the comment; null clears the text so a
                    // recycled view shows nothing stale.
                    commentaryHolder.commentsView.setText(Html.fromHtml(commentary.comm));
                } else {
                    commentaryHolder.commentsView.setText("");
                }
                // Shown by default and hidden only when evt matches none of the four keywords,
                // which are compared ignoring case.
                commentaryHolder.eventImage.setVisibility(View.VISIBLE);
                if (commentary.evt.equalsIgnoreCase("four")) {
                    commentaryHolder.eventImage.setImageResource(R.drawable.ic_shortcut_4);
                } else if (commentary.evt.equalsIgnoreCase("six")) {
                    commentaryHolder.eventImage.setImageResource(R.drawable.ic_shortcut_6);
                } else if (commentary.evt.equalsIgnoreCase("wicket")) {
                    commentaryHolder.eventImage.setImageResource(R.drawable.ic_shortcut_w);
                } else if (commentary.evt.equalsIgnoreCase("fifty")) {
                    commentaryHolder.eventImage.setImageResource(R.drawable.ic_shortcut_50);
                } else {
                    commentaryHolder.eventImage.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Holder with no cached views, since the batting header binds nothing.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View view) {
            super(view);
        }
    }

    /**
     * Five text columns found by id; the bowler holders look up the same ids because they inflate
     * the same layouts.
     */
    class BatsmanRowHolder extends RecyclerView.ViewHolder {
        TextView column1;
        TextView column2;
        TextView column3;
        TextView column4;
        TextView column5;

        public BatsmanRowHolder(View itemView) {
            super(itemView);
            this.column1 = itemView.findViewById(R.id.tvCol1);
            this.column2 = itemView.findViewById(R.id.tvCol2);
            this.column3 = itemView.findViewById(R.id.tvCol3);
            this.column4 = itemView.findViewById(R.id.tvCol4);
            this.column5 = itemView.findViewById(R.id.tvCol5);
        }
    }

    /**
     * Same column ids as the batsman row, filled with a bowler's values.
     */
    class BowlerRowHolder extends RecyclerView.ViewHolder {
        TextView column1;
        TextView column2;
        TextView column3;
        TextView column4;
        TextView column5;

        public BowlerRowHolder(View itemView) {
            super(itemView);
            this.column1 = itemView.findViewById(R.id.tvCol1);
            this.column2 = itemView.findViewById(R.id.tvCol2);
            this.column3 = itemView.findViewById(R.id.tvCol3);
            this.column4 = itemView.findViewById(R.id.tvCol4);
            this.column5 = itemView.findViewById(R.id.tvCol5);
        }
    }

    /**
     * Same column ids again, here filled with labels from a Bowler item on the shared header
     * layout.
     */
    class BowlerHeaderHolder extends RecyclerView.ViewHolder {
        TextView column1;
        TextView column2;
        TextView column3;
        TextView column4;
        TextView column5;

        public BowlerHeaderHolder(View itemView) {
            super(itemView);
            this.column1 = itemView.findViewById(R.id.tvCol1);
            this.column2 = itemView.findViewById(R.id.tvCol2);
            this.column3 = itemView.findViewById(R.id.tvCol3);
            this.column4 = itemView.findViewById(R.id.tvCol4);
            this.column5 = itemView.findViewById(R.id.tvCol5);
        }
    }

    /**
     * Views of a ball entry read from item_commentary: text, o_no badge with its container, and
     * event icon.
     */
    class CommentaryHolder extends RecyclerView.ViewHolder {
        TextView commentsView;
        TextView ballNoView;
        ImageView eventImage;
        LinearLayout ballLayout;

        public CommentaryHolder(View itemView) {
            super(itemView);
            commentsView = itemView.findViewById(R.id.tvComments);
            ballNoView = itemView.findViewById(R.id.tvBallNo);
            eventImage = itemView.findViewById(R.id.ivEvent);
            ballLayout = itemView.findViewById(R.id.llBallLayout);
        }
    }

    /**
     * Caches the nine text views of an over summary card, looked up once per inflated view.
     */
    class OverSummaryHolder extends RecyclerView.ViewHolder {
        TextView overView;
        TextView summaryView;
        TextView runsView;
        TextView strikerNameView;
        TextView nonStrikerNameView;
        TextView bowlerNameView;
        TextView strikerRunsView;
        TextView nonStrikerRunsView;
        TextView bowlerFiguresView;

        public OverSummaryHolder(View itemView) {
            super(itemView);
            overView = itemView.findViewById(R.id.tvOver);
            summaryView = itemView.findViewById(R.id.tvSummary);
            runsView = itemView.findViewById(R.id.tvRun);
            strikerNameView = itemView.findViewById(R.id.tvStrikerBatsman);
            nonStrikerNameView = itemView.findViewById(R.id.tvNonStrikerBatsman);
            bowlerNameView = itemView.findViewById(R.id.tvStrikerBowler);
            strikerRunsView = itemView.findViewById(R.id.tvStrikerRun);
            nonStrikerRunsView = itemView.findViewById(R.id.tvNonStrikerRun);
            bowlerFiguresView = itemView.findViewById(R.id.tvStrikerBowlerRun);
        }
    }

    /**
     * Holds the partnership card: the llPartnerShip group hidden for a zero partnership, two
     * tappable player groups, and each player's image, name and score.
     */
    class PartnershipHolder extends RecyclerView.ViewHolder {

        LinearLayout partnershipLayout;
        LinearLayout player1Layout;
        LinearLayout player2Layout;
        TextView partnershipDataView;
        TextView partnershipTitleView;
        ImageView player1Image;
        ImageView player2Image;
        TextView player1NameView;
        TextView player2NameView;
        TextView player1ScoreView;
        TextView player2ScoreView;

        public PartnershipHolder(View itemView) {
            super(itemView);
            partnershipLayout = itemView.findViewById(R.id.llPartnerShip);
            player1Layout = itemView.findViewById(R.id.llPlayer1);
            player2Layout = itemView.findViewById(R.id.llPlayer2);

            partnershipTitleView = itemView.findViewById(R.id.tvPartnerShipTitle);
            partnershipDataView = itemView.findViewById(R.id.tvPartnerShipData);
            player1Image = itemView.findViewById(R.id.ivPlayer1);
            player2Image = itemView.findViewById(R.id.ivPlayer2);

            player1NameView = itemView.findViewById(R.id.txtPlayer1);
            player2NameView = itemView.findViewById(R.id.txtPlayer2);
            player1ScoreView = itemView.findViewById(R.id.txtScore1);
            player2ScoreView = itemView.findViewById(R.id.txtScore2);
        }
    }
}
