/*
 * Robolectric tests of the stats screen. It is reached either from a series' STATS tab through
 * SeriesTest's helpers and feed, or launched directly for series 7's Most Runs with a document
 * that FeedServer answers at FEED + "statistics/mostRuns/7". The checks read the screen's texts in
 * order: title, series name, column labels, then each row's cells. They also cover one tab per
 * format whose array has rows, and the retry dialog and the empty message when loading fails or
 * yields nothing.
 */
package com.belnebex.cricworld;

import static com.belnebex.cricworld.SeriesTest.FEED;
import static com.belnebex.cricworld.SeriesTest.SERIES;
import static com.belnebex.cricworld.SeriesTest.click;
import static com.belnebex.cricworld.SeriesTest.page;
import static com.belnebex.cricworld.SeriesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belnebex.cricworld.app.activities.SeriesDetailActivity;
import com.belnebex.cricworld.app.activities.StatsActivity;
import com.belnebex.cricworld.app.fragments.BestBowlingFragment;
import com.belnebex.cricworld.app.fragments.PlayerStatsFragment;
import com.belnebex.cricworld.app.fragments.SeriesStatsFragment;
import com.belnebex.cricworld.standin.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    /**
     * One player row in the feed's field names. The two %s fill name and runs; every other cell is
     * fixed, so team shows as X and matches, innings and avg as 1.
     */
    static final String ROW = "{\"Id\":\"1\",\"name\":\"%s\",\"team\":\"X\",\"matches\":\"1\",\"innings\":\"1\",\"runs\":\"%s\",\"avg\":\"1\"}";

    /** The series' STATS tab: the tapped type opens its stats. */
    static StatsActivity openStats(String type) {
        SeriesDetailActivity series = SeriesTest.openSeries();
        Host.waitForText(series, type);
        // The type's label is tapped on the series' stats page, which starts the stats activity
        // for that type.
        click(series, page(series, SeriesStatsFragment.class), type);
        StatsActivity stats = (StatsActivity) Host.next(series);
        Host.settle(stats);
        return stats;
    }

    /**
     * statsType is itself a JSON string. Its type, mostRuns, together with seriesId 7, forms the
     * feed path the tests below serve.
     */
    static StatsActivity launch() {
        return Host.launch(StatsActivity.class, new Intent(RuntimeEnvironment.getApplication(), StatsActivity.class)
                .putExtra("seriesId", "7").putExtra("seriesName", SERIES).putExtra("statsType", "{\"header\":\"Most Runs\",\"type\":\"mostRuns\"}"));
    }

    /**
     * Builds a stats document in which header gives the column labels and feedHeader the matching
     * row fields in the same order, followed by one row array per format; for example stats("", a,
     * b) leaves T20 empty.
     */
    static String stats(String t20, String odi, String test) {
        return "{\"series-stats\":{\"header\":\"Player,Team,M,Inns,Runs,Avg\",\"feedHeader\":\"name,team,matches,innings,runs,avg\","
                + "\"T20\":[" + t20 + "],\"Odi\":[" + odi + "],\"Test\":[" + test + "]}}";
    }

    @Test
    public void statsTabOpensPlayerStatsOfTheType() {
        StatsActivity stats = openStats("Most Runs");
        String screen = Host.screen(stats);
        assertTrue(screen, screen.startsWith("Most Runs\n" + SERIES + "\nPlayer\nTeam\nM\nInns\nRuns\nAvg\n"
                + "Tom Harris\nSOU\n2\n2\n160\n80.00\nArun Kumar\nNOR\n2\n2\n116\n116.00\n"));
        assertEquals(View.GONE, stats.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void bestBowlingShowsTheFigures() {
        StatsActivity stats = openStats("Best Bowling");
        // Figures joins wickets and runs: 4 wickets for 24 runs give 4/24.
        assertEquals("Player\nTeam\nOvers\nRuns\nWkts\nFigures\nSam Wood\nSOU\n4\n24\n4\n4/24\nVikram Rao\nNOR\n4\n31\n3\n3/31\n",
                texts(page(stats, BestBowlingFragment.class)));
    }

    @Test
    public void oneTabPerFormatWithData() {
        Host.prepare();
        FeedServer.serve(FEED + "statistics/mostRuns/7", stats("", String.format(ROW, "Odi Man", "90"), String.format(ROW, "Test Man", "300")));
        StatsActivity stats = launch();
        Host.settle(stats);
        String screen = Host.screen(stats);
        // T20's array is empty, so only the ODI and TEST tabs appear and no T20 text is on screen.
        assertTrue(screen, screen.contains("ODI\nTEST\n") && !screen.contains("T20"));
        // The row's cells appear in feedHeader order: name, team X, matches 1, innings 1, runs 90,
        // avg 1.
        assertTrue(texts(page(stats, PlayerStatsFragment.class)).contains("Odi Man\nX\n1\n1\n90\n1\n"));
    }

    @Test
    public void failedLoadOffersRetryAndNoFormatSaysNoData() {
        Host.prepare();
        // With the feed stopped the first load fails, which must bring up the error message in a
        // dialog.
        FeedServer.stop();
        StatsActivity stats = launch();
        Host.waitForText(stats, "Something went wrong! \nPlease try after sometime.");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Host.prepare();
        FeedServer.serve(FEED + "statistics/mostRuns/7", stats("", "", ""));
        // Retry is searched for in the dialog's own window, since a dialog's views are not in the
        // activity's view tree.
        click(stats, dialog.getWindow().getDecorView(), "Retry");
        // All three format arrays are empty this time, so the screen shows the no-data message and
        // hides the pager.
        Host.waitForText(stats, "No data found.");
        assertEquals(View.GONE, stats.findViewById(R.id.viewpager).getVisibility());
    }
}
