/*
 * Tests the rankings screen, reached from the More tab, whose four pages each offer format radio
 * buttons. The @Before method launches the main screen and opens More. rankings opens the screen
 * and waits until every page has stopped refreshing. page finds a page by its selection argument
 * after laying out the screen. click taps a format on a page and returns that page's text.
 * Selection 3 is the team table, and the other selections hold player rankings with rank, name,
 * country and rating.
 */
package com.belnebex.cricworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnebex.cricworld.app.activities.PlayerProfileActivity;
import com.belnebex.cricworld.standin.FeedServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** More > Rankings: batsmen, bowlers, all-rounders and teams, each by the format chosen. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    /**
     * The URL of the ranking feed. Tests register a body under it to change every page's data.
     */
    private static final String FEED = "https://mapps.cricbuzz.com/cricbuzz-android/stats/ranking/";
    /**
     * The main screen, with More already opened before each test.
     */
    private Activity main;

    @Before
    public void openMain() {
        Host.prepare();
        main = Host.launch(MainActivity.class);
        main.findViewById(R.id.btnMore).performClick();
    }

    /**
     * Opens the rankings screen and waits for the given text, then waits for all pages to finish.
     */
    private AppCompatActivity rankings(String shown) {
        main.findViewById(R.id.tvMoreRankings).performClick();
        AppCompatActivity rankings = (AppCompatActivity) Host.next(main);
        Host.waitForText(rankings, shown);
        // each page asks the feed itself: wait until every page has its answer
        Host.waitUntil(() -> rankings.getSupportFragmentManager().getFragments().stream().noneMatch(page -> page.getView() != null
                && ((SwipeRefreshLayout) page.getView().findViewById(R.id.swipeRefreshLayout)).isRefreshing()));
        return rankings;
    }

    /** The page of the tab at index selection, laid out with the screen. */
    private static View page(AppCompatActivity rankings, int selection) {
        // Lays the screen out so each page's rows exist before they are read.
        Host.screen(rankings);
        for (Fragment fragment : rankings.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their selection argument, not by their order in the fragment
            // manager's list.
            if (fragment.getArguments().getInt("selection") == selection) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + selection);
    }

    private static String click(AppCompatActivity rankings, int selection, int format) {
        page(rankings, selection).findViewById(format).performClick();
        Host.waitUntil(() -> true);
        return Host.screen(page(rankings, selection));
    }

    /**
     * Returns the trend arrow of the given row in a page's list.
     */
    private static ImageView trend(View page, int row) {
        return ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(row).findViewById(R.id.ivTrend);
    }

    @Test
    public void rankingsByFormatWithTrendsOpenProfile() {
        AppCompatActivity rankings = rankings("Tom Harris");
        View batsmen = page(rankings, 0);
        assertTrue(Host.screen(batsmen).contains("Rank\nPlayer\nRating\n1\nTom Harris\nSouthland\n880\n2\nArun Kumar"));
        // On the first page, row 1 shows the green up arrow and row 2 shows the red down arrow.
        // The checks go by the drawable resource each view was created from.
        assertEquals(R.drawable.ic_keyboard_arrow_up_green_24dp, shadowOf(trend(batsmen, 1).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_keyboard_arrow_down_red_24dp, shadowOf(trend(batsmen, 2).getDrawable()).getCreatedFromResId());
        // On page 1, row 1's arrow is INVISIBLE, not GONE, so it keeps its space in the row.
        assertEquals(View.INVISIBLE, trend(page(rankings, 1), 1).getVisibility());
        assertTrue(Host.screen(page(rankings, 2)).contains("1\nArun Kumar\nNorthland\n300"));
        assertTrue(Host.screen(page(rankings, 3)).contains("Rank\nTeam\nRating\nPoints\n1\nSouthland\nMatches: 30\n120\n3600"));

        // Switching the batsmen page to ODI and the team page to T20 replaces the shown ratings
        // with that format's values.
        assertTrue(click(rankings, 0, R.id.rbOdi).contains("1\nTom Harris\nSouthland\n870"));
        assertTrue(click(rankings, 3, R.id.rbT20).contains("1\nSouthland\nMatches: 30\n114\n3420"));
        ((RecyclerView) page(rankings, 0).findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        Activity profile = Host.next(rankings);
        assertTrue(profile instanceof PlayerProfileActivity);
        Host.waitForText(profile, "Northport");
        assertTrue(Host.screen(profile).startsWith("Arun Kumar\n"));
    }

    @Test
    public void switchingFormatUsesTheLoadedRanking() {
        AppCompatActivity rankings = rankings("Tom Harris");
        // The server is stopped before the switch, so the new values can only come from the
        // ranking already loaded.
        FeedServer.stop();
        assertTrue(click(rankings, 1, R.id.rbT20).contains("1\nSam Wood\nSouthland\n840"));
        assertTrue(click(rankings, 1, R.id.rbTest).contains("1\nSam Wood\nSouthland\n860"));
    }

    @Test
    public void formatWithoutRankingShowsMessage() {
        // The body has TEST batting with one player and empty TEST bowling and all-rounder
        // objects. It also has a T20 batting section with an empty list, no ODI section, and an
        // empty TEST team object.
        FeedServer.serve(FEED, "{\"rankForPlayer\":{\"TEST\":{\"batting\":{\"playerCurrentRanks\":[{\"id\":\"201\","
                + "\"name\":\"Tom Harris\",\"country\":\"Southland\",\"currentRank\":\"1\",\"currentRating\":\"880\","
                + "\"trend\":\"up\"}]},\"bowling\":{},\"allrounder\":{}},\"T20\":{\"batting\":{\"playerCurrentRanks\":[]}}},"
                + "\"rankForTeam\":{\"TEST\":{}}}");
        AppCompatActivity rankings = rankings("Tom Harris");
        // Page 1's empty section gives the no-ranking message.
        assertEquals("TEST\nODI\nT20\nNo ranking found at this moment\n", Host.screen(page(rankings, 1)));
        // The team page with an empty TEST object keeps its column header with no rows, instead of
        // showing the message.
        assertEquals("TEST\nODI\nT20\nRank\nTeam\nRating\nPoints\n", Host.screen(page(rankings, 3)));
        // T20 on the first page has an empty list and shows the message. Switching back to TEST
        // removes the message and shows the player again.
        assertEquals("TEST\nODI\nT20\nNo ranking found at this moment\n", click(rankings, 0, R.id.rbT20));
        assertFalse(click(rankings, 0, R.id.rbTest).contains("No ranking"));
        assertTrue(Host.screen(page(rankings, 0)).contains("1\nTom Harris\nSouthland\n880"));
    }

    @Test
    public void failedFeedShowsErrorAndNextFormatLoadsAgain() {
        // A null body makes the first request fail on every page.
        FeedServer.serve(FEED, null);
        AppCompatActivity rankings = rankings("Something went wrong");
        assertEquals("TEST\nODI\nT20\nSomething went wrong! \nPlease try after some time\n", Host.screen(page(rankings, 0)));
        // After the reset, tapping ODI requests the feed again, and ODI's rating replaces the
        // error.
        FeedServer.reset();
        page(rankings, 0).findViewById(R.id.rbOdi).performClick();
        Host.waitForText(rankings, "870");
        assertFalse(Host.screen(page(rankings, 0)).contains("Something went wrong"));
    }
}
