/*
 * Robolectric tests of the live, upcoming and recent match lists of MainActivity, with helpers
 * that MatchDetailsTest reuses. start runs the splash through to MainActivity. matchesTab,
 * fragment, page and row reach a page and read its visible non-empty texts. match builds one feed
 * entry as JSON, and pull fires the swipe layout's listener. The tests check which match states
 * each list keeps, refresh on the timer and on a pull, that detached lists stop polling, and the
 * messages for empty, failed and unreachable feeds.
 */
package com.belnebex.cricworld;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnebex.cricworld.api.AppConfig;
import com.belnebex.cricworld.app.fragments.LiveFragment;
import com.belnebex.cricworld.app.fragments.MiniScoreCardFragment;
import com.belnebex.cricworld.app.fragments.MiniScoreCardFragment2;
import com.belnebex.cricworld.standin.FeedServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** The live, upcoming and recent match lists of MainActivity, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    /**
     * FeedServer.serve replaces the answer for this address, and FeedServer.hits counts requests
     * to it.
     */
    static final String MATCHES = "https://mapps.cricbuzz.com/cbzandroid/2.0/currentmatches.json";

    /** Launches SplashActivity from the launcher intent and returns the MainActivity it opens. */
    static MainActivity start() {
        // The launcher intent of the package is used, so the splash starts as it would from the
        // home screen. The helper waits until it has started an activity and then takes that
        // activity as MainActivity.
        final Activity splash = Host.launch(SplashActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("com.belnebex.cricworld"));
        Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) Host.next(splash);
        Host.settle(main);
        return main;
    }

    /** Opens the Matches tab on the page with the given index. */
    static void matchesTab(MainActivity main, int page) {
        main.findViewById(R.id.btnMatches).performClick();
        Host.screen(main);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(page).view.performClick();
        Host.settle(main);
    }

    /** The last added fragment of this type (the Matches tab's LIVE page over the home one). */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = null;
        // getFragments is walked to its end and each match overwrites found, so the last one wins.
        // It returns null when no fragment of the type exists.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
        }
        return found;
    }

    /** What the page of this fragment type shows, one text a line. */
    static String page(FragmentActivity activity, Class<? extends Fragment> type) {
        Host.screen(activity);
        StringBuilder out = new StringBuilder();
        // The fragment's view is walked with texts, so hidden views and empty texts leave no line.
        texts(fragment(activity, type).getView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The first row of the list with this id inside the view. */
    static View row(View parent, int list) {
        // Returns null when the list has no laid-out rows.
        return ((RecyclerView) parent.findViewById(list)).getChildAt(0);
    }

    static String match(String id, String state, String mnum) {
        // %1$s fills both matchId and datapath, so match("7001", "tea", "Tea match") gives
        // datapath "7001/" and mchState "tea", and the row title is "Tea match".
        return String.format("{\"matchId\":\"%1$s\",\"datapath\":\"%1$s/\",\"srs\":\"Cup\",\"srsid\":\"3001\","
                + "\"header\":{\"mchState\":\"%2$s\",\"mnum\":\"%3$s\",\"mchDesc\":\"NOR vs SOU\",\"addnStatus\":\"\",\"status\":\"on\"},"
                + "\"team1\":{\"id\":\"11\",\"name\":\"Northland\",\"sName\":\"NOR\"},"
                + "\"team2\":{\"id\":\"12\",\"name\":\"Southland\",\"sName\":\"SOU\"}}", id, state, mnum);
    }

    @Test
    public void liveListShowsOnlyLiveMatchesOnHomeAndMatchesTab() {
        Host.prepare();
        MainActivity main = start();
        String home = Host.screen(main);
        assertTrue(home, home.contains("2nd T20I\nNOR\n145/2 (16.2)\nSOU\n168/7 (20)\n Northland need 24 runs in 22 balls"));
        assertFalse(home, home.contains("1st T20I") || home.contains("3rd T20I"));

        matchesTab(main, 0);
        String live = page(main, LiveFragment.class);
        assertTrue(live, live.contains("2nd T20I\nNOR\n145/2 (16.2)"));
        assertFalse(live, live.contains("1st T20I") || live.contains("3rd T20I"));
    }

    @Test
    public void liveListRefreshesOnTimerAndPull() throws Exception {
        Host.prepare();
        MainActivity main = start();
        FeedServer.serve(MATCHES, "[" + match("7001", "tea", "Tea match") + "]");
        // Idling for one refresh interval fires the timer, which loads the new feed and shows the
        // tea match.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AppConfig.REFRESH_INTERVAL_MS));
        Host.waitForText(main, "Tea match");

        FeedServer.serve(MATCHES, "[" + match("7002", "rain", "Rain match") + "]");
        // The pull loads the rain-only feed, and the tea match must disappear, so a reload
        // replaces the list rather than adding to it.
        pull(main.findViewById(R.id.swipeRefreshLayout));
        Host.waitForText(main, "Rain match");
        assertFalse(Host.screen(main).contains("Tea match"));
    }

    /** A pull on the list: the spinner shows and the layout calls the fragment's refresh listener. */
    static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The listener is private in SwipeRefreshLayout, so reflection reads it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first, as a real pull does, so the refresh code is the one that turns
        // it off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void listRefreshStopsWithItsViewAndStartsWithTheNext() throws Exception {
        Host.prepare();
        MainActivity main = start();
        matchesTab(main, 1);
        // The manager of the recent page is the one holding the Matches tab's pages, so all three
        // lists are detached through it.
        FragmentManager pages = fragment(main, MiniScoreCardFragment.class).getFragmentManager();
        Fragment[] lists = {fragment(main, LiveFragment.class), fragment(main, MiniScoreCardFragment2.class), fragment(main, MiniScoreCardFragment.class)};
        for (Fragment list : lists) pages.beginTransaction().detach(list).commitNow();
        int loaded = FeedServer.hits(MATCHES);
        // only the home list goes on
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AppConfig.REFRESH_INTERVAL_MS));
        Host.waitUntil(() -> FeedServer.hits(MATCHES) > loaded);
        Thread.sleep(500);
        assertEquals(loaded + 1, FeedServer.hits(MATCHES));

        // After the pages are attached again and one interval passes, the count must reach exactly
        // eight hits above the start, seven after the home list's one.
        for (Fragment list : lists) pages.beginTransaction().attach(list).commitNow();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AppConfig.REFRESH_INTERVAL_MS));
        Host.waitUntil(() -> FeedServer.hits(MATCHES) >= loaded + 8);
        Thread.sleep(500);
        assertEquals(loaded + 8, FeedServer.hits(MATCHES));
    }

    @Test
    public void upcomingPageShowsPreviewMatches() {
        Host.prepare();
        MainActivity main = start();
        matchesTab(main, 1);
        String upcoming = page(main, MiniScoreCardFragment2.class);
        assertTrue(upcoming, upcoming.contains("3rd T20I\nSouthland\nNorthland\n Match starts at Jan 15, 14:00 GMT"));
        assertFalse(upcoming, upcoming.contains("1st T20I") || upcoming.contains("2nd T20I"));
    }

    @Test
    public void recentPageShowsFinishedMatches() {
        Host.prepare();
        MainActivity main = start();
        matchesTab(main, 2);
        String recent = page(main, MiniScoreCardFragment.class);
        assertTrue(recent, recent.contains("1st T20I\nSOU\n151/4 (18.3)\nNOR\n148/9 (20)\n Southland won by 6 wkts"));
        assertFalse(recent, recent.contains("2nd T20I") || recent.contains("3rd T20I"));
    }

    @Test
    public void eachListKeepsOnlyItsStates() {
        Host.prepare();
        // Eleven entries with ids "800" to "8010" each get a title "state " plus their state.
        // shown keeps those lines in page order, so each assertion lists what a page keeps. Bad
        // light appears on none of the three pages.
        String[] states = {AppConfig.STATUS_IN_PROGRESS, AppConfig.STATUS_INNINGS_BREAK, AppConfig.STATUS_LUNCH,
                AppConfig.STATUS_TEA, AppConfig.STATUS_RAIN, AppConfig.STATUS_STUMPS, AppConfig.STATUS_PREVIEW,
                AppConfig.STATUS_UPCOMING, AppConfig.STATUS_COMPLETE, AppConfig.STATUS_ABANDON, AppConfig.STATUS_BAD_LIGHT};
        StringBuilder feed = new StringBuilder("[");
        for (int i = 0; i < states.length; i++) {
            feed.append(i == 0 ? "" : ",").append(match("80" + i, states[i], "state " + states[i]));
        }
        FeedServer.serve(MATCHES, feed + "]");
        MainActivity main = start();
        matchesTab(main, 2);
        assertEquals("state inprogress,state innings break,state " + AppConfig.STATUS_LUNCH + ",state tea,state rain,state stump",
                shown(page(main, LiveFragment.class)));
        assertEquals("state preview,state upcomming", shown(page(main, MiniScoreCardFragment2.class)));
        assertEquals("state complete,state abandon", shown(page(main, MiniScoreCardFragment.class)));
    }

    private static String shown(String page) {
        return String.join(",", page.lines().filter(l -> l.startsWith("state ")).toArray(String[]::new));
    }

    @Test
    public void emptyAndMissingFeedShowMessages() {
        Host.prepare();
        // An empty array makes every list show its own "No ... Found" message.
        FeedServer.serve(MATCHES, "[]");
        MainActivity main = start();
        assertTrue(Host.screen(main).contains("No Live Matches Found"));
        matchesTab(main, 2);
        assertTrue(page(main, LiveFragment.class).contains("No Live Matches Found"));
        assertTrue(page(main, MiniScoreCardFragment2.class).contains("No Upcoming Matches Found"));
        assertTrue(page(main, MiniScoreCardFragment.class).contains("No Recent Matches Found"));

        // With null served, a retry on the recent page shows the generic error instead of the
        // empty message.
        FeedServer.serve(MATCHES, null);
        page(main, MiniScoreCardFragment.class);
        fragment(main, MiniScoreCardFragment.class).getView().findViewById(R.id.btnRetry).performClick();
        Host.settle(main);
        assertTrue(page(main, MiniScoreCardFragment.class).contains("Something went wrong! \nPlease try after some time"));
    }

    @Test
    public void unreachableFeedShowsNoInternetUntilRetry() {
        Host.prepare();
        // With the server stopped before start, the home list shows the no-internet message.
        FeedServer.stop();
        MainActivity main = start();
        assertTrue(Host.screen(main).contains("No internet connection"));

        // After Host.prepare runs again, Retry on the home list loads the live match and the
        // message goes away.
        Host.prepare();
        main.findViewById(R.id.btnRetry).performClick();
        Host.settle(main);
        String home = Host.screen(main);
        assertTrue(home, home.contains("2nd T20I") && !home.contains("No internet connection"));
    }
}
