/*
 * Shows a match's commentary in a RecyclerView, mixing plain ball entries with end-of-over summary
 * cards. getItemViewType picks the card kind from each entry's evt field, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it from the same commentaries list by
 * position. Over summary cards turn player ids into first names by scanning the players list, so
 * both lists must be set before binding.
 */
package com.belnebex.cricworld;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnebex.cricworld.model.FullCommentary;
import com.belnebex.cricworld.model.commentary.NewPlayer;

import java.util.ArrayList;

public class CommentaryAdapter extends RecyclerView.Adapter {
    /**
     * Entries are read by adapter position, so index order here is the on-screen order; each
     * entry's evt decides its card type.
     */
    ArrayList<FullCommentary> commentaries;

    /**
     * Lookup table for turning the ids in over summaries into names; read only by
     * getPlayerFirstName.
     */
    ArrayList<NewPlayer> players;

    public CommentaryAdapter(Context context, ArrayList<FullCommentary> commentaries, ArrayList<NewPlayer> players) {
        this.commentaries = commentaries;
        this.players = players;
    }

    /**
     * Linear scan with no early exit, so if an id appears twice the last match wins; an unknown id
     * yields an empty string rather than null. E.g. entries {id "7", f_name "A"} then {id "7",
     * f_name "B"} with id "7" return "B".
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

    @Override
    public int getItemCount() {
        return commentaries.size();
    }

    // 0 ball commentary, 1 over summary
    @Override
    public int getItemViewType(int position) {
        // Exact, case-sensitive match; any other evt value, including four or wicket, falls
        // through to the plain commentary card.
        if (commentaries.get(position).evt.equals("over-break")) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the ball layout and type 1 the over summary layout; inflating with
        // attachToRoot false leaves attaching the view to RecyclerView.
        switch (viewType) {
            case 0:
                return new CommentaryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commentary, parent, false));
            case 1:
                return new OverSummaryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_over_summary, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's own view type, which is the type getItemViewType returned for
        // this position.
        switch (holder.getItemViewType()) {
            case 0:
                CommentaryHolder commentaryHolder = (CommentaryHolder) holder;
                // Null and empty o_no both hide the badge; the else branch must set VISIBLE again
                // because a recycled holder may still be hidden from an earlier row.
                if (commentaries.get(position).o_no == null || commentaries.get(position).o_no.equalsIgnoreCase("")) {
                    commentaryHolder.ballLayout.setVisibility(View.GONE);
                } else {
                    commentaryHolder.ballNoView.setText(commentaries.get(position).o_no);
                    commentaryHolder.ballLayout.setVisibility(View.VISIBLE);
                }
                // The comment text carries HTML markup that Html.fromHtml turns into styled text;
                // a null comment clears the view so a recycled holder shows no stale text.
                if (commentaries.get(position).comm != null)
                    commentaryHolder.commentsView.setText(Html.fromHtml(commentaries.get(position).comm));
                else
                    commentaryHolder.commentsView.setText("");
                // Reset to visible before the checks, since only the fallback branch hides the
                // icon and a recycled view could otherwise stay hidden. Matching ignores case, so
                // FOUR and four pick the same icon.
                commentaryHolder.eventImage.setVisibility(View.VISIBLE);
                if (commentaries.get(position).evt.equalsIgnoreCase("four")) {
                    commentaryHolder.eventImage.setImageResource(R.drawable.ic_shortcut_4);
                } else if (commentaries.get(position).evt.equalsIgnoreCase("six")) {
                    commentaryHolder.eventImage.setImageResource(R.drawable.ic_shortcut_6);
                } else if (commentaries.get(position).evt.equalsIgnoreCase("wicket")) {
                    commentaryHolder.eventImage.setImageResource(R.drawable.ic_shortcut_w);
                } else if (commentaries.get(position).evt.equalsIgnoreCase("fifty")) {
                    commentaryHolder.eventImage.setImageResource(R.drawable.ic_shortcut_50);
                } else {
                    commentaryHolder.eventImage.setVisibility(View.GONE);
                }
                break;

            case 1:
                OverSummaryHolder overSummaryHolder = (OverSummaryHolder) holder;
                // Takes the part of o_no before the dot and adds one; the dot is escaped because
                // split takes a regex. E.g. o_no "19.6" gives "19", then 20, shown as OVER 20.
                overSummaryHolder.overView.setText(String.format("OVER %s", Integer.valueOf(commentaries.get(position).o_no.split("\\.")[0]) + 1));
                // Joins score and wkts with a dash, e.g. 152 and 3 give 152-3.
                overSummaryHolder.runsView.setText(String.format("%s-%s", commentaries.get(position).score, commentaries.get(position).wkts));
                // Index 0 of batsman is shown as the striker and index 1 as the non-striker, so
                // the entry needs at least two batsman entries and one bowler entry.
                overSummaryHolder.strikerNameView.setText(getPlayerFirstName(commentaries.get(position).batsman.get(0).id));
                overSummaryHolder.strikerRunsView.setText(String.format("%s(%s)", commentaries.get(position).batsman.get(0).r, commentaries.get(position).batsman.get(0).b));
                overSummaryHolder.nonStrikerNameView.setText(getPlayerFirstName(commentaries.get(position).batsman.get(1).id));
                overSummaryHolder.nonStrikerRunsView.setText(String.format("%s(%s)", commentaries.get(position).batsman.get(1).r, commentaries.get(position).batsman.get(1).b));
                overSummaryHolder.bowlerNameView.setText(getPlayerFirstName(commentaries.get(position).bowler.get(0).id));
                // Prints o_summary followed by o_runs in brackets, e.g. o_runs 8 ends the text
                // with (8 RUNS).
                overSummaryHolder.summaryView.setText(String.format("%s (%s RUNS)", commentaries.get(position).o_summary, commentaries.get(position).o_runs));
                // Joins the bowler's o, m, r and w with dashes, e.g. 4, 0, 32 and 2 give 4-0-32-2.
                overSummaryHolder.bowlerFiguresView.setText(String.format("%s-%s-%s-%s", commentaries.get(position).bowler.get(0).o, commentaries.get(position).bowler.get(0).m, commentaries.get(position).bowler.get(0).r, commentaries.get(position).bowler.get(0).w));
                break;
        }
    }

    /**
     * Caches the views of one ball row so binding does not repeat findViewById on every scroll.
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
}
