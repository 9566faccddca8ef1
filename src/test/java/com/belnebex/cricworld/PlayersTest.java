/*
 * Tests player search, which is reached from the More tab, together with its results screen and
 * the three-tab player profile. The @Before method opens the search screen and waits for its
 * popular list, leaving the search field set. find submits a query and follows to the results
 * activity. open taps a list row on either screen and follows to the profile. page picks a profile
 * tab by its position argument, waits for its refresh to end, and returns its text. Tests register
 * FeedServer answers before opening the screen whose request should see them.
 */
package com.belnebex.cricworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnebex.cricworld.app.activities.TransporterActivity;
import com.belnebex.cricworld.app.fragments.PlayerSearchFragment;
import com.belnebex.cricworld.standin.FeedServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** More > Search players: popular players, search results and a player's profile. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /**
     * The feed URL for the profile of player 101, which is the first popular player. Tests
     * register bodies under it to change that profile.
     */
    private static final String PROFILE = "https://mapps.cricbuzz.com/cbzios/stats/player/101";
    /**
     * The search screen, set before each test.
     */
    private Activity search;

    @Before
    public void openSearch() {
        Host.prepare();
        Activity main = Host.launch(MainActivity.class);
        main.findViewById(R.id.btnMore).performClick();
        main.findViewById(R.id.tvMoreSearch).performClick();
        search = Host.next(main);
        // Waiting for a popular player's name means every test starts with the popular list
        // loaded.
        Host.waitForText(search, "Tom Harris");
    }

    private Activity find(String text, String shown) {
        ((SearchView) search.findViewById(R.id.svPlayer)).setQuery(text, true);
        Activity results = Host.next(search);
        Host.waitForText(results, shown);
        return results;
    }

    private static Activity open(Activity list, int row) {
        // Lays the list out so its child rows exist before getChildAt is called.
        Host.screen(list);
        ((RecyclerView) list.findViewById(R.id.rvPopularPlayers)).getChildAt(row).performClick();
        return Host.next(list);
    }

    /** The profile tab at position (0 INFO, 1 Batting, 2 Bowling) once its request is answered. */
    private static String page(Activity profile, int position) {
        // Tabs are matched by their position argument, not by their order in the fragment
        // manager's list.
        for (Fragment fragment : ((AppCompatActivity) profile).getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("position") == position) {
                SwipeRefreshLayout refresh = fragment.getView().findViewById(R.id.swipeRefreshLayout);
                Host.waitUntil(() -> !refresh.isRefreshing());
                // The whole activity is laid out before the fragment's own text is read.
                Host.screen(profile);
                return Host.screen(fragment.getView());
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void searchListsMatchingPlayersAndOpensProfile() {
        assertTrue(Host.screen(search).contains("Popular players\nArun Kumar\nNorthland\nTom Harris\nSouthland\n"));
        Activity results = find("har", "Tom Harris");
        // The results screen shows the quoted query and then only the matching row.
        assertEquals("'har'\nTom Harris\nSouthland\n", Host.screen(results));
        Activity profile = open(results, 0);
        assertTrue(page(profile, 0).startsWith("Tom Harris\nSouthland\nPERSONAL INFORMATION\nBorn\nNovember 2, 1992\n"));
    }

    @Test
    public void turnedResultsScreenKeepsOneList() {
        ((SearchView) search.findViewById(R.id.svPlayer)).setQuery("har", true);
        // The activity is built from the intent the search screen started, instead of through
        // Host.next, so that it can be recreated as a turned screen would be.
        Activity results = Robolectric.buildActivity(TransporterActivity.class, shadowOf(search).getNextStartedActivity())
                .setup().recreate().get();
        Host.waitForText(results, "Tom Harris");
        assertEquals("'har'\nTom Harris\nSouthland\n", Host.screen(results));
        // Exactly one PlayerSearchFragment must exist after recreation. A fresh one added beside
        // the restored one would make this count 2.
        assertEquals(1, ((AppCompatActivity) results).getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof PlayerSearchFragment).count());
    }

    @Test
    public void profileShowsInfoBattingAndBowling() {
        Activity profile = open(search, 0);
        // The profile header shows the name followed by the three tab titles.
        assertTrue(Host.screen(profile).startsWith("Arun Kumar\nINFO\nBatting\nBowling\n"));
        // The whole INFO tab, field by field. Rankings with no value show as --.
        assertEquals("Arun Kumar\nNorthland\nPERSONAL INFORMATION\nBorn\nMarch 4, 1994\nBirth Place\nNorthport\n"
                + "Role\nBatsman\nBatting Style\nRight-handed bat\nBowling Style\nRight-arm offbreak\n"
                + "ICC RANKING\nODI\nTest\nT20\nBatting\n5\n8\n3\nBowling\n--\n--\n--\nAll-rounder\n--\n--\n--\n"
                + "TEAMS\nNorthland,Northland A\nPROFILE\nTop-order batsman and Northland captain.\n", page(profile, 0));
        assertTrue(page(profile, 1).startsWith("Batting\nTEST\nODI\nT20\nIPL\nMatches\n41\n88\n60\n45\n"
                + "Innings\n70\n85\n58\n44\nRuns\n3120\n3905\n1840\n1290\n"));
        assertTrue(page(profile, 2).endsWith("Economy\n3.40\n5.75\n0\n0\nBest\n1/12\n1/20\n0\n0\n"));
    }

    @Test
    public void profileLeavesOutWhatTheDocumentLacks() {
        // This profile has an empty birth date, birth place and bowling style, a batting section
        // with only a runs row, and no bowling section at all.
        FeedServer.serve(PROFILE, "{\"info\":{\"id\":\"101\",\"name\":\"Arun Kumar\",\"nationality\":\"Northland\","
                + "\"DoB\":\"\",\"birth_place\":\"\",\"style\":{\"bat\":\"Right-handed bat\",\"bowl\":\"\"}},"
                + "\"batting\":{\"header\":[\"runs\"],\"title\":[\"Runs\"]}}");
        Activity profile = open(search, 0);
        // The Born label stays, while the empty birth place and the empty bowling style rows are
        // left out.
        assertEquals("Arun Kumar\nNorthland\nPERSONAL INFORMATION\nBorn\nBatting Style\nRight-handed bat\n", page(profile, 0));
        // The runs row shows 0 for each of the four formats when the document gives no values.
        assertEquals("Batting\nTEST\nODI\nT20\nIPL\nRuns\n0\n0\n0\n0\n", page(profile, 1));
        // With no bowling section, the bowling tab shows its empty message.
        assertEquals("No records found\n", page(profile, 2));
    }

    @Test
    public void failedFeedShowsWhy() throws Exception {
        // The first line of the results screen is the quoted query. replaceFirst strips it, so the
        // check covers only the message and the retry button.
        assertEquals("No result found for 'zzz'\nRetry\n", Host.screen(find("zzz", "No result")).replaceFirst("^'zzz'\n", ""));
        // A null body makes this search fail, which gives the generic error with a retry button.
        FeedServer.serve("http://mapps.cricbuzz.com/android/profiles/search?json=0&ipstrng=wood", null);
        assertTrue(Host.screen(find("wood", "Something went wrong! \nPlease try after some time")).contains("Retry"));

        // A failed profile document gives different messages on the INFO tab and the Batting tab.
        FeedServer.serve(PROFILE, null);
        Activity profile = open(search, 0);
        assertEquals("No data to display\n", page(profile, 0));
        assertEquals("No records found\n", page(profile, 1));

        // With the server stopped, a new profile's bowling tab shows the no-connection message.
        FeedServer.stop();
        assertEquals("No internet connection\n", page(open(search, 0), 2));
        Activity results = find("sam", "No internet connection");
        // Once the server is started again, tapping retry repeats the same query and shows its
        // result.
        FeedServer.start();
        results.findViewById(R.id.btnRetry).performClick();
        Host.waitForText(results, "Sam Wood");
    }
}
