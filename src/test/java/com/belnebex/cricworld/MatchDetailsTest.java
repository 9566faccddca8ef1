/*
 * Robolectric tests of MatchDetailsActivity, opened by tapping a match card, and of its ABOUT,
 * LIVE and SCORECARD pages, fed from the stored files that FeedServer serves. Helpers from
 * MatchesTest start the app, find fragments and read pages. open taps the first card and takes the
 * activity it starts, and waitForPage polls a page until a text shows. The tests check the texts
 * and event icons each page shows, links to series, squads and profiles, and timed refresh as the
 * live page is detached and attached. They also check refresh after a second match opens,
 * per-request callbacks of JsonRequest, and messages on failed or unreachable feeds.
 */
package com.belnebex.cricworld;

import static android.os.Looper.getMainLooper;
import static com.belnebex.cricworld.MatchesTest.fragment;
import static com.belnebex.cricworld.MatchesTest.matchesTab;
import static com.belnebex.cricworld.MatchesTest.page;
import static com.belnebex.cricworld.MatchesTest.pull;
import static com.belnebex.cricworld.MatchesTest.row;
import static com.belnebex.cricworld.MatchesTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.belnebex.cricworld.api.AppConfig;
import com.belnebex.cricworld.app.activities.MatchDetailsActivity;
import com.belnebex.cricworld.app.activities.PlayerProfileActivity;
import com.belnebex.cricworld.app.activities.SeriesDetailActivity;
import com.belnebex.cricworld.app.fragments.LiveMatchFragment;
import com.belnebex.cricworld.app.fragments.MatchInfoFragment;
import com.belnebex.cricworld.app.fragments.MiniScoreCardFragment;
import com.belnebex.cricworld.app.fragments.MiniScoreCardFragment2;
import com.belnebex.cricworld.app.fragments.ScorecardFragment;
import com.belnebex.cricworld.model.FullCommentary;
import com.belnebex.cricworld.network.JsonRequest;
import com.belnebex.cricworld.standin.FeedServer;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** MatchDetailsActivity and its ABOUT, LIVE and SCORECARD tabs, opened from a match card. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailsTest {

    /**
     * FeedServer keys its answers and hit counts on these addresses. Their stored answers are the
     * files under stubs/feed with the same host and path, as eachRequestAnswersItsOwnCallback
     * compares.
     */
    static final String SCORECARD = "https://mapps.cricbuzz.com/cbzandroid/3.0/match/5001/scorecard.json";
    static final String COMMENTARY = "https://www.cricbuzz.com/match-api/5001/commentary.json";

    /** The stored commentary of the live match before play is scored: no score, empty benches. */
    static String withoutBenchOrScore() throws IOException {
        JsonObject match = JsonParser.parseString(Files.readString(Paths.get("stubs/feed/www.cricbuzz.com/match-api/5001/commentary.json"))).getAsJsonObject();
        // "score" is dropped outright. team1 gets an empty bench and team2 loses its bench key, so
        // both the empty case and the absent case are covered.
        match.remove("score");
        match.getAsJsonObject("team1").add("squad_bench", new JsonArray());
        match.getAsJsonObject("team2").remove("squad_bench");
        return match.toString();
    }

    /** Taps the first match card of the list in this view and launches the details it opens. */
    static MatchDetailsActivity open(MainActivity main, View lists) {
        // row takes the first laid-out row of the home list, so this always opens the first live
        // match, 5001 in the stored feed.
        row(lists, R.id.rvMiniScore).findViewById(R.id.card_view).performClick();
        return (MatchDetailsActivity) Host.next(main);
    }

    /** Waits until the page of this fragment type shows the text, and returns what it shows. */
    static String waitForPage(Activity activity, Class<? extends Fragment> type, String text) {
        // The page is re-read on each poll, and read once more after the wait so the returned text
        // includes the awaited one.
        Host.waitUntil(() -> page((MatchDetailsActivity) activity, type).contains(text));
        return page((MatchDetailsActivity) activity, type);
    }

    /** Taps the list row that shows this text. */
    static void tapRow(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Only the first view whose text matches is used. found.get(0) throws when nothing
        // matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void cardOpensDetailsOnLiveAndScheduleOpensSeries() {
        Host.prepare();
        MainActivity main = start();
        View card = row(main.findViewById(R.id.fmHome), R.id.rvMiniScore);
        // The schedule part of the card opens the series, passing the feed's srsid "3001" as
        // seriesId.
        card.findViewById(R.id.llSchedule).performClick();
        Intent series = shadowOf(main).getNextStartedActivity();
        assertEquals(SeriesDetailActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("3001", series.getStringExtra("seriesId"));

        MatchDetailsActivity details = open(main, main.findViewById(R.id.fmHome));
        String screen = Host.screen(details);
        // The title, the match number and the three tab labels show, and the pager opens on LIVE,
        // index 1.
        assertTrue(screen, screen.contains("NOR vs SOU\n2nd T20I\nABOUT\nLIVE\nSCORECARD"));
        ViewPager pager = details.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());

        TabLayout tabs = details.findViewById(R.id.tabLayout);
        // Tapping 2, 1, 2 leaves SCORECARD selected, and switching tabs starts no activity.
        for (int tab : new int[]{2, 1, 2}) tabs.getTabAt(tab).view.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertNull(shadowOf(details).getNextStartedActivity());
        waitForPage(details, ScorecardFragment.class, "Tom Harris");
    }

    @Test
    public void aboutShowsMatchInfoAndSquadsOpenProfiles() {
        Host.prepare();
        MainActivity main = start();
        MatchDetailsActivity details = open(main, main.findViewById(R.id.fmHome));
        String about = waitForPage(details, MatchInfoFragment.class, "Venue");
        assertTrue(about, about.contains("Info\nMatch\n2nd T20I\nSeries\nNorthland tour of Southland, 2024\nDate\n"));
        assertTrue(about, about.contains("Toss\nSouthland-Batting\nVenue\nHarbour Oval,Southport\nSquads\nNorthland\nSouthland"));

        // llTeam2 opens the squads screen on its second page, index 1, the second team. Tapping
        // Tom Harris there opens his profile with playerId "201".
        fragment(details, MatchInfoFragment.class).getView().findViewById(R.id.llTeam2).performClick();
        Activity squads = Host.next(details);
        Host.waitForText(squads, "Tom Harris");
        assertTrue(Host.screen(squads).contains("NOR vs SOU\nNorthland\nSouthland"));
        assertEquals(1, ((ViewPager) squads.findViewById(R.id.viewpager)).getCurrentItem());
        tapRow(squads.getWindow().getDecorView(), "Tom Harris");
        Intent profile = shadowOf(squads).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("201", profile.getStringExtra("playerId"));
    }

    @Test
    public void liveShowsScoreAndCommentaryThenFullCommentary() {
        Host.prepare();
        MainActivity main = start();
        MatchDetailsActivity details = open(main, main.findViewById(R.id.fmHome));
        String live = waitForPage(details, LiveMatchFragment.class, "Harris to Kumar, no run");
        // The numbers agree with each other. 145 runs in 16.2 overs (16.333) is a rate of 8.88. 22
        // balls are 3 overs and 4 balls, shown as 3.4. 24 runs over 3.667 overs is 6.545, shown as
        // 6.55.
        assertTrue(live, live.contains("Northland need 24 runs in 22 balls\nNOR\n145 - 2\n16.2 ov\nSOU\n168 - 7\n20 ov\n"
                + "CRR \n8.88\nREQ \n6.55\nOvers left \n3.4\nP'SHIP\n92(63)\nKumar\n61(40)\nRao\n24(18)\n"
                + "Batsman\nR\nB\n4s\n6s\nKumar *\n61\n40\n6\n2\nRao\n24\n18\n2\n1\n"
                + "Bowler\nO\nM\nR\nW\nWood\n3.2\n0\n27\n1\nHarris\n2\n0\n19\n0\n"
                + "16.2\nWood to Kumar, FOUR, driven through extra cover\n16.1\nWood to Rao, 1 run, pushed to long-on\n"
                + "OVER 16\n140-2\n1 1 4 0 6 1 (13 RUNS)\nArun Kumar\n57(38)\nVikram Rao\n23(17)\nTom Harris\n2-0-19-0\n"
                + "15.6\nHarris to Kumar, SIX, over deep midwicket\n15.5\nHarris to Kumar, no run\n"));
        RecyclerView list = details.findViewById(R.id.rviewCommentary);
        // At first only the rows of the four and the six show an event icon.
        assertEquals(List.of(R.drawable.ic_shortcut_4, R.drawable.ic_shortcut_6), icons(list));

        // The screen shows the list's end, which loads the full commentary.
        live = waitForPage(details, LiveMatchFragment.class, "Harris to Kumar, 1 run, fifty for Arun Kumar");
        // Once the full commentary is in, the list ends at 15.3 and the target line, and the fifty
        // and wicket icons follow the first two.
        assertTrue(live, live.endsWith("15.3\nHarris to Rao, dropped at point, no run\nNorthland need 169 runs to win\n"));
        assertEquals(List.of(R.drawable.ic_shortcut_4, R.drawable.ic_shortcut_6, R.drawable.ic_shortcut_50,
                R.drawable.ic_shortcut_w), icons(list));
    }

    @Test
    public void liveWithoutScoreOrBenchShowsCommentary() throws IOException {
        Host.prepare();
        // The live page must show commentary even when the score and the benches are missing.
        FeedServer.serve(COMMENTARY, withoutBenchOrScore());
        MainActivity main = start();
        waitForPage(open(main, main.findViewById(R.id.fmHome)), LiveMatchFragment.class, "Harris to Kumar, no run");
    }

    @Test
    public void commentaryRowWithoutTextShowsNoText() {
        FullCommentary said = new FullCommentary();
        said.evt = "none";
        said.comm = "Wood to Rao, 1 run";
        FullCommentary silent = new FullCommentary();
        silent.evt = "none";
        // One row holder is bound first to a comment with text and then to one without. The second
        // bind must clear the text left by the first rather than keep it.
        CommentaryAdapter adapter = new CommentaryAdapter(null, new ArrayList<>(List.of(said, silent)), new ArrayList<>());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tvComments)).getText().toString());
    }

    @Test
    public void liveRefreshStopsWithItsViewAndStartsWithTheNext() throws Exception {
        Host.prepare();
        MainActivity main = start();
        MatchDetailsActivity details = open(main, main.findViewById(R.id.fmHome));
        waitForPage(details, LiveMatchFragment.class, "Harris to Kumar, no run");
        Fragment live = fragment(details, LiveMatchFragment.class);
        // While the live page is detached, one refresh interval passes and the commentary feed
        // must not be asked again. The sleep gives any request time to reach the server, so the
        // count stays at the first load's 1.
        details.getSupportFragmentManager().beginTransaction().detach(live).commitNow();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AppConfig.REFRESH_INTERVAL_MS));
        Thread.sleep(500);
        assertEquals(1, FeedServer.hits(COMMENTARY));

        // Attaching the page again and letting one interval pass brings the count to exactly 3.
        details.getSupportFragmentManager().beginTransaction().attach(live).commitNow();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AppConfig.REFRESH_INTERVAL_MS));
        Host.waitUntil(() -> FeedServer.hits(COMMENTARY) >= 3);
        // the last answer is handled within this test, not in the next one's set-up
        Thread.sleep(500);
        // Idling the main looper runs the handling of the last answer here.
        shadowOf(getMainLooper()).idle();
        assertEquals(3, FeedServer.hits(COMMENTARY));
    }

    @Test
    public void aboutOfTheFirstOpenMatchRefreshesThatMatch() throws Exception {
        Host.prepare();
        MainActivity main = start();
        // The first live match is opened and then a finished one from the recent page. The pull
        // must reload the first match's ABOUT page with "2nd T20I", not the last opened "1st
        // T20I".
        MatchDetailsActivity live = open(main, main.findViewById(R.id.fmHome));
        waitForPage(live, MatchInfoFragment.class, "2nd T20I");
        matchesTab(main, 2);
        waitForPage(open(main, fragment(main, MiniScoreCardFragment.class).getView()), MatchInfoFragment.class, "1st T20I");

        SwipeRefreshLayout refresh = fragment(live, MatchInfoFragment.class).getView().findViewById(R.id.swipeRefreshLayout);
        pull(refresh);
        // The refresh code turns the spinner off when it is done, so waiting on isRefreshing marks
        // the end of the reload.
        Host.waitUntil(() -> !refresh.isRefreshing());
        String about = waitForPage(live, MatchInfoFragment.class, "Venue");
        assertTrue(about, about.contains("2nd T20I") && !about.contains("1st T20I"));
    }

    @Test
    public void eachRequestAnswersItsOwnCallback() throws IOException {
        Host.prepare();
        JsonRequest request = new JsonRequest(Robolectric.buildActivity(Activity.class).setup().get());
        String[] results = new String[2];
        // Two requests run on one JsonRequest at once. Each callback must get the body of its own
        // address, compared byte for byte with the stored files.
        request.request(COMMENTARY, null, keep(results, 0));
        request.request(SCORECARD, null, keep(results, 1));
        Host.waitUntil(() -> results[0] != null && results[1] != null);
        assertEquals(Files.readString(Paths.get("stubs/feed/www.cricbuzz.com/match-api/5001/commentary.json")), results[0]);
        assertEquals(Files.readString(Paths.get("stubs/feed/mapps.cricbuzz.com/cbzandroid/3.0/match/5001/scorecard.json")), results[1]);
    }

    /**
     * The callback writes the result into its own slot of the array, and onStart does nothing. A
     * null slot means no answer has come yet.
     */
    private static JsonRequest.Callback keep(String[] results, int index) {
        return new JsonRequest.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String json) {
                results[index] = json;
            }
        };
    }

    /** The event icons the rows of the list show, in order. */
    private static List<Integer> icons(RecyclerView list) {
        ArrayList<Integer> icons = new ArrayList<>();
        // Only rows that are currently laid out are children of the list. Rows without an ivEvent
        // view, or with the icon hidden, add nothing.
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.ivEvent);
            if (icon != null && icon.getVisibility() == View.VISIBLE) icons.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        return icons;
    }

    @Test
    public void liveShowsResultOfFinishedAndCountdownOfPreview() {
        Host.prepare();
        MainActivity main = start();
        matchesTab(main, 2);
        // The recent page, index 2, holds the finished 1st T20I, whose LIVE page shows the result
        // and the player of the match.
        MatchDetailsActivity finished = open(main, fragment(main, MiniScoreCardFragment.class).getView());
        String live = waitForPage(finished, LiveMatchFragment.class, "Tom Harris");
        assertTrue(live, live.startsWith("Southland won by 6 wkts\nSOU\n151/4 (18.3)\nNOR\n148/9 (20)\nPlayer of the match: \nTom Harris\n"));

        matchesTab(main, 1);
        // The upcoming page, index 1, uses MiniScoreCardFragment2. Its preview match shows a
        // countdown, so the text is matched by pattern rather than by value.
        MatchDetailsActivity preview = open(main, fragment(main, MiniScoreCardFragment2.class).getView());
        live = waitForPage(preview, LiveMatchFragment.class, "Starts on");
        // The hours and minutes left.
        assertTrue(live, live.matches("\\d+h \\d\\dm\nStarts on \\w{3}, Jan \\d\\d - \\d\\d:00 [AP]M\n"));
    }

    @Test
    public void scorecardShowsEachInnings() {
        Host.prepare();
        MainActivity main = start();
        MatchDetailsActivity details = open(main, main.findViewById(R.id.fmHome));
        // Both innings show in batting order, Southland's 168/7 first and Northland's 145/2
        // second, each with its batsmen and bowlers.
        assertEquals("Southland\n168/7 (20)\nBatsman\nR\nB\n4s\n6s\nTom Harris\n78\n49\n8\n3\nSam Wood\n12\n9\n1\n0\n"
                + "Bowler\nO\nM\nR\nW\nVikram Rao\n4\n0\n31\n3\nArun Kumar\n2\n0\n22\n0\n"
                + "Northland\n145/2 (16.2)\nBatsman\nR\nB\n4s\n6s\nArun Kumar\n61\n40\n6\n2\nVikram Rao\n24\n18\n2\n1\n"
                + "Bowler\nO\nM\nR\nW\nSam Wood\n3.2\n0\n27\n1\nTom Harris\n2\n0\n19\n0\n",
                waitForPage(details, ScorecardFragment.class, "Northland"));
    }

    @Test
    public void failedLoadsShowMessagesUntilRetry() throws Exception {
        Host.prepare();
        // Serving null for the scorecard makes that page show the generic error.
        FeedServer.serve(SCORECARD, null);
        MainActivity main = start();
        waitForPage(open(main, main.findViewById(R.id.fmHome)), ScorecardFragment.class,
                "Something went wrong! \nPlease try after some time");

        // With the server stopped, a newly opened match shows the no-internet message on both
        // ABOUT and SCORECARD.
        FeedServer.stop();
        MatchDetailsActivity details = open(main, main.findViewById(R.id.fmHome));
        waitForPage(details, MatchInfoFragment.class, "No internet connection");
        waitForPage(details, ScorecardFragment.class, "No internet connection");

        // With the server reset and started again, Retry on the scorecard page loads it anew.
        FeedServer.reset();
        FeedServer.start();
        fragment(details, ScorecardFragment.class).getView().findViewById(R.id.btnRetry).performClick();
        waitForPage(details, ScorecardFragment.class, "Tom Harris");
    }
}
