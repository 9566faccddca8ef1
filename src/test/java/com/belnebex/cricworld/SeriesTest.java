/*
 * Tests the series list and a series' detail tabs (matches, teams, stats, points table, news), as
 * well as the team and squad screens they lead to. texts flattens the visible text views of a
 * tree, find locates a view by its exact text, click taps the nearest clickable ancestor of that
 * view, and page finds a fragment's view by its class. openSeries reaches a series from the home
 * screen's live match card. series launches the detail screen directly with extras. Many checks
 * compare a page's whole text, so they depend on the order of views and on which views are
 * visible.
 */
package com.belnebex.cricworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belnebex.cricworld.app.activities.MatchDetailsActivity;
import com.belnebex.cricworld.app.activities.SeriesActivity;
import com.belnebex.cricworld.app.activities.SeriesDetailActivity;
import com.belnebex.cricworld.app.activities.SeriesTeamActivity;
import com.belnebex.cricworld.app.activities.TeamSquadActivity;
import com.belnebex.cricworld.app.fragments.MatchesFragment;
import com.belnebex.cricworld.app.fragments.NewsFragment;
import com.belnebex.cricworld.app.fragments.PointsTableFragment;
import com.belnebex.cricworld.app.fragments.SeriesListFragment;
import com.belnebex.cricworld.app.fragments.SeriesStatsFragment;
import com.belnebex.cricworld.app.fragments.SeriesTeamsFragment;
import com.belnebex.cricworld.app.fragments.SquadFragment;
import com.belnebex.cricworld.app.fragments.TeamMatchesFragment;
import com.belnebex.cricworld.standin.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    /**
     * The common prefix of the series feed URLs. Tests append a path to it when they register a
     * body.
     */
    static final String FEED = "https://mapps.cricbuzz.com/cbzios/";
    /**
     * The series name that appears in titles and is passed as the seriesName extra.
     */
    static final String SERIES = "Northland tour of Southland, 2024";

    /** Texts of the visible views under root, one a line (lay the screen out first). */
    static String texts(View view) {
        // Invisible and gone views contribute nothing, and neither do any of their descendants.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        // Empty text views are skipped so no blank lines appear. For example, a row holding A and
        // an empty subtitle gives just A and a newline.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            // The walk is depth-first in child order, so the lines follow the order of the view
            // tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the whole text, so Retry does not match a longer label that
        // contains it. It also accepts styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                // The first match in depth-first order is returned.
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a user does: the clickable view that holds it gets the click. */
    static void click(Activity activity, View root, String text) {
        // Lays the screen out first, so the rows to search exist.
        Host.screen(activity);
        View view = find(root, text);
        assertNotNull("no visible " + text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** The root view of the activity's page of that class (each detail tab has its own class). */
    static View page(AppCompatActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The class must match exactly, and the first fragment of that class is returned.
            if (fragment.getClass() == type) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Home: the live match card's schedule part opens its series. */
    static SeriesDetailActivity openSeries() {
        Host.prepare();
        MainActivity main = Host.launch(MainActivity.class);
        // Lets the home screen settle before searching it for the live match card.
        Host.settle(main);
        // The search is limited to the home panel.
        click(main, main.findViewById(R.id.fmHome), "Schedule");
        SeriesDetailActivity series = (SeriesDetailActivity) Host.next(main);
        Host.settle(series);
        return series;
    }

    static SeriesDetailActivity series(String id) {
        // Opens the detail screen for the given series id, titled with SERIES.
        return Host.launch(SeriesDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), SeriesDetailActivity.class)
                .putExtra("seriesId", id).putExtra("seriesName", SERIES));
    }

    @Test
    public void seriesListOpensDetail() {
        Host.prepare();
        MainActivity main = Host.launch(MainActivity.class);
        main.findViewById(R.id.tvMoreSeries).performClick();
        SeriesActivity list = (SeriesActivity) Host.next(main);
        Host.settle(list);
        String screen = Host.screen(list);
        // The four category tab titles of the series list.
        assertTrue(screen, screen.contains("INTERNATIONAL\nT20 LEAGUES\nDOMESTIC\nWOMEN\n"));
        click(list, list.findViewById(R.id.viewpager), SERIES);
        Activity detail = Host.next(list);
        Host.settle(detail);
        screen = Host.screen(detail);
        // The detail screen shows the series name followed by its tab titles.
        assertTrue(screen, screen.contains(SERIES + "\nMATCHES\nTEAMS\nSTATS\nPOINTS TABLE\nNews\n"));
    }

    @Test
    public void categoryTabsKeepExactCategories() {
        Host.prepare();
        // Seven series with different category arrays. The expected result puts A and G, whose
        // array is 9 then 0, in tab 0, B (9 then 2) in tab 1, C (9 then 1) in tab 2, and D (only
        // 9) in tab 3. E, which adds a third entry, and F, which has the order reversed, appear in
        // no tab.
        FeedServer.serve("http://mapps.cricbuzz.com/cbzandroid/2.0/sch_calendar.json", "{\"series\":["
                + "{\"id\":\"1\",\"name\":\"A\",\"srs_category\":[\"9\",\"0\"]},{\"id\":\"2\",\"name\":\"B\",\"srs_category\":[\"9\",\"2\"]},"
                + "{\"id\":\"3\",\"name\":\"C\",\"srs_category\":[\"9\",\"1\"]},{\"id\":\"4\",\"name\":\"D\",\"srs_category\":[\"9\"]},"
                + "{\"id\":\"5\",\"name\":\"E\",\"srs_category\":[\"9\",\"0\",\"1\"]},{\"id\":\"6\",\"name\":\"F\",\"srs_category\":[\"0\",\"9\"]},"
                + "{\"id\":\"7\",\"name\":\"G\",\"srs_category\":[\"9\",\"0\"]}]}");
        MainActivity main = Host.launch(MainActivity.class);
        main.findViewById(R.id.tvMoreSeries).performClick();
        SeriesActivity list = (SeriesActivity) Host.next(main);
        Host.settle(list);
        Host.screen(list);
        StringBuilder tabs = new StringBuilder();
        for (Fragment tab : list.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SeriesListFragment) {
                // Writes the selection, a colon and the tab's text with newlines turned to spaces.
                // For example, tab 0 gives 0:A G and a trailing space.
                tabs.append(tab.getArguments().getInt("selection")).append(':').append(texts(tab.getView()).replace('\n', ' '));
            }
        }
        assertEquals("0:A G 1:B 2:C 3:D ", tabs.toString());
    }

    @Test
    public void oneSeriesListsInItsTabAgainOnANewView() {
        Host.prepare();
        FeedServer.serve("http://mapps.cricbuzz.com/cbzandroid/2.0/sch_calendar.json",
                "{\"series\":[{\"id\":\"1\",\"name\":\"A\",\"srs_category\":[\"9\",\"0\"]}]}");
        MainActivity main = Host.launch(MainActivity.class);
        main.findViewById(R.id.tvMoreSeries).performClick();
        SeriesActivity list = (SeriesActivity) Host.next(main);
        Host.settle(list);
        Fragment international = list.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof SeriesListFragment).findFirst().get();
        // Detaching and then attaching the fragment rebuilds its view. The series must then be
        // listed once again, neither missing nor doubled.
        list.getSupportFragmentManager().beginTransaction().detach(international).commitNow();
        list.getSupportFragmentManager().beginTransaction().attach(international).commitNow();
        Host.screen(list);
        assertEquals("A\n", texts(international.getView()));
    }

    @Test
    public void matchesTabListsEveryMatchAndOpensIt() {
        SeriesDetailActivity series = openSeries();
        View matches = page(series, MatchesFragment.class);
        Host.screen(series);
        // (?s) lets the dot match newlines. The matches must appear in the order 2nd, 3rd, 1st.
        assertTrue(texts(matches).matches("(?s).*2nd T20I.*3rd T20I.*1st T20I.*"));
        click(series, matches, "1st T20I");
        Activity match = Host.next(series);
        assertTrue(match instanceof MatchDetailsActivity);
        assertTrue(Host.screen(match).contains("SOU vs NOR\n1st T20I\n"));
    }

    @Test
    public void teamsTabOpensTeamWithItsMatchesAndSquad() {
        SeriesDetailActivity series = openSeries();
        // Registers team 11's match list with only the first match before the team screen is
        // opened.
        FeedServer.serve(FEED + "series/3001/teams/11/matches", "[{\"matchId\":\"5000\",\"srsid\":\"3001\",\"header\":{\"mchState\":\"complete\",\"mnum\":\"1st T20I\","
                + "\"status\":\"Southland won\"},\"team1\":{\"id\":\"12\",\"name\":\"Southland\"},\"team2\":{\"id\":\"11\",\"name\":\"Northland\"}}]");
        // Waiting for a player's name means the teams tab has loaded.
        Host.waitForText(series, "Arun Kumar");
        View teams = page(series, SeriesTeamsFragment.class);
        // Each team is followed by its player.
        assertTrue(texts(teams).contains("Northland\nArun Kumar\nSouthland\nTom Harris\n"));
        click(series, teams, "Northland");
        SeriesTeamActivity team = (SeriesTeamActivity) Host.next(series);
        Host.settle(team);
        Host.waitForText(team, "Vikram Rao");
        // The team screen shows the team name, the series name and its tab titles.
        assertTrue(Host.screen(team).contains("Northland\n" + SERIES + "\nMATCHES\nSQUAD\nNews\n"));
        assertEquals("Arun Kumar\nBatsman\nVikram Rao\nBowler\n", texts(page(team, SquadFragment.class)));
        String matches = texts(page(team, TeamMatchesFragment.class));
        // Only the registered match is listed.
        assertTrue(matches, matches.contains("1st T20I") && !matches.contains("2nd T20I"));
        Host.waitForText(team, "Kumar keeps Northland in the chase");
        assertEquals("Kumar keeps Northland in the chase\nJun 19 2024\n", texts(page(team, NewsFragment.class)));
    }

    @Test
    public void teamSquadScreenShowsSquadUnderActionBar() {
        Host.prepare();
        // turned, the screen keeps one squad page
        TeamSquadActivity squad = Robolectric.buildActivity(TeamSquadActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeamSquadActivity.class)
                .putExtra("seriesId", "3001").putExtra("teamId", "12").putExtra("teamName", "Southland").putExtra("seriesName", SERIES))
                .setup().recreate().get();
        Host.waitForText(squad, "Sam Wood");
        // The action bar title is the team name.
        assertEquals("Southland", squad.getSupportActionBar().getTitle());
        String screen = Host.screen(squad);
        // The whole screen is the squad rows followed by the team and series names. A second squad
        // page would repeat the rows.
        assertEquals("Tom Harris\nBatsman\nSam Wood\nBowler\nSouthland\n" + SERIES + "\n", screen);
    }

    @Test
    public void pointsTableShowsPointsAndOpensTeam() {
        SeriesDetailActivity series = openSeries();
        // Waiting for the net run rate means the points table has loaded.
        Host.waitForText(series, "+0.412");
        View table = page(series, PointsTableFragment.class);
        // The column header is followed by one row per team, in the order of the table.
        assertEquals("Team\nP\nW\nL\nPts\nNRR\nSouthland\n1\n1\n0\n2\n+0.412\nNorthland\n1\n0\n1\n0\n-0.412\n", texts(table));
        click(series, table, "Southland");
        SeriesTeamActivity team = (SeriesTeamActivity) Host.next(series);
        Host.waitForText(team, "Sam Wood");
        assertTrue(Host.screen(team).contains("Southland\n" + SERIES + "\n"));
    }

    @Test
    public void newsTabShowsTheSeriesNewsWithoutTheGeneralHeader() {
        SeriesDetailActivity series = openSeries();
        Host.waitForText(series, "Harris hundred seals the opener for Southland");
        View news = page(series, NewsFragment.class);
        // The series news tab hides the llNews header that the general news tab uses.
        assertEquals(View.GONE, news.findViewById(R.id.llNews).getVisibility());
        assertEquals("Harris hundred seals the opener for Southland\nJun 17 2024\nSquads named for the T20I series\nJun 10 2024\n", texts(news));
    }

    @Test
    public void groupedAndSingleTables() {
        Host.prepare();
        // A grouped table whose order lists Group B before Group A, with grouping turned on.
        FeedServer.serve(FEED + "pointtable/1", "{\"series_name\":\"S\",\"order\":[\"Group B\",\"Group A\"],\"consider_group\":true,\"group\":{"
                + "\"Group A\":[{\"id\":\"1\",\"name\":\"Ay\",\"p\":\"3\",\"w\":\"2\",\"l\":\"1\",\"pts\":\"4\",\"nrr\":\"0.1\"}],"
                + "\"Group B\":[{\"id\":\"2\",\"name\":\"Be\",\"p\":\"3\",\"w\":\"3\",\"l\":\"0\",\"pts\":\"6\",\"nrr\":\"0.9\"}]}}");
        // Grouping is off and the order is empty, so the single group's name is not shown.
        FeedServer.serve(FEED + "pointtable/2", "{\"series_name\":\"S\",\"order\":[],\"consider_group\":false,\"group\":{"
                + "\"Teams\":[{\"id\":\"3\",\"name\":\"Ce\",\"p\":\"2\",\"w\":\"1\",\"l\":\"1\",\"pts\":\"2\",\"nrr\":\"0.0\"}]}}");
        SeriesDetailActivity grouped = series("1");
        Host.waitForText(grouped, "Ay");
        // Groups appear in the order given by order, B before A, each with its own title and
        // column header.
        assertEquals("Group B\nTeam\nP\nW\nL\nPts\nNRR\nBe\n3\n3\n0\n6\n0.9\nGroup A\nTeam\nP\nW\nL\nPts\nNRR\nAy\n3\n2\n1\n4\n0.1\n",
                texts(page(grouped, PointsTableFragment.class)));
        SeriesDetailActivity single = series("2");
        Host.waitForText(single, "Ce");
        assertEquals("Team\nP\nW\nL\nPts\nNRR\nCe\n2\n1\n1\n2\n0.0\n", texts(page(single, PointsTableFragment.class)));
    }

    @Test
    public void emptyAndFailedLoadsShowTheirMessagesAndRetryLoadsAgain() {
        Host.prepare();
        // Registers empty bodies for the series 9 matches, teams and stats feeds.
        FeedServer.serve(FEED + "series/9/matches", "[]");
        FeedServer.serve(FEED + "series/9/teams", "{\"teams\":[]}");
        FeedServer.serve(FEED + "series-stats", "[]");
        SeriesDetailActivity empty = series("9");
        Host.waitForText(empty, "No data found!");
        // Each tab shows its own empty message. The matches and stats tabs offer Retry, while the
        // points table and teams tabs do not.
        assertEquals("No Matches Found\nRetry\n", texts(page(empty, MatchesFragment.class)));
        assertEquals("No points table found\n", texts(page(empty, PointsTableFragment.class)));
        assertEquals("No data found!\nRetry\n", texts(page(empty, SeriesStatsFragment.class)));
        assertEquals("No teams found\n", texts(page(empty, SeriesTeamsFragment.class)));

        Host.prepare();
        FeedServer.stop();
        SeriesDetailActivity offline = series("3001");
        // The waited-for text spans two lines: the message and the Retry button.
        Host.waitForText(offline, "No internet connection\nRetry\n");
        View matches = page(offline, MatchesFragment.class);
        View table = page(offline, PointsTableFragment.class);
        assertEquals("No internet connection\nRetry\n", texts(matches));
        assertEquals("No internet connection\nRetry\n", texts(table));
        // The teams tab shows the message without a Retry button.
        assertEquals("No internet connection\n", texts(page(offline, SeriesTeamsFragment.class)));
        Host.prepare();
        // Both retries are tapped after Host.prepare. The table's run rate and the matches tab's
        // second match show that both pages loaded again.
        click(offline, matches, "Retry");
        click(offline, table, "Retry");
        Host.waitForText(offline, "+0.412");
        // Lets the screen settle before the matches page's text is read.
        Host.settle(offline);
        assertTrue(texts(matches).contains("2nd T20I"));
    }
}
