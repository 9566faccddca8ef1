/*
 * Tests the records screen reached from the More tab, where each entry opens an activity with one
 * tab per format. The @Before method opens the records list. open taps an entry, follows to the
 * new activity and lets it settle. tabs joins the tab titles with commas. Tests check which format
 * tabs appear and which columns and values are shown for each kind of record.
 */
package com.belnebex.cricworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnebex.cricworld.standin.FeedServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** More > Records: each entry opens FastestTonActivity with one tab per format that has data. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * The records list, opened before each test.
     */
    private Activity records;

    @Before
    public void openRecords() {
        Host.prepare();
        Activity main = Host.launch(MainActivity.class);
        main.findViewById(R.id.btnMore).performClick();
        main.findViewById(R.id.tvMoreRecords).performClick();
        records = Host.next(main);
    }

    private Activity open(int entry) {
        records.findViewById(entry).performClick();
        Activity fastest = Host.next(records);
        // Lets the opened activity settle before its tabs are read.
        Host.settle(fastest);
        return fastest;
    }

    private static String tabs(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // A comma goes before every title except the first. For example, three tabs give
            // T20,ODI,TEST, and no tabs give an empty string.
            out.append(i == 0 ? "" : ",").append(tabs.getTabAt(i).getText());
        }
        return out.toString();
    }

    @Test
    public void fastestFiftyListsEveryFormat() {
        Activity fifty = open(R.id.tvFF);
        // Fastest fifty has data for all three formats, in the order T20, ODI, TEST.
        assertEquals("T20,ODI,TEST", tabs(fifty));
        String screen = Host.screen(fifty);
        assertTrue(screen, screen.contains("Fastest Fifty"));
        assertTrue(screen, screen.contains("Balls\nDate\nArun Kumar\nNOR\nSOU\n18\nJun 19 2024"));
        assertTrue(screen, screen.contains("Tom Harris\nSOU\nNOR\n21\nMar 3 2023"));
        assertTrue(screen, screen.contains("Tom Harris\nSOU\nNOR\n29\nJan 5 2022"));
    }

    @Test
    public void eachModeListsItsOwnColumnsAndOnlyFormatsWithData() {
        Activity doubleTon = open(R.id.tvFD);
        // Only formats with data get a tab, so double tons show only ODI and TEST.
        assertEquals("ODI,TEST", tabs(doubleTon));
        String screen = Host.screen(doubleTon);
        assertTrue(screen, screen.contains("Arun Kumar\nNOR\nSOU\n131\nMar 9 2023"));
        assertTrue(screen, screen.contains("Tom Harris\nSOU\nNOR\n190\nJan 8 2022"));

        screen = Host.screen(open(R.id.tvF1000Run));
        // Run records have an Innings column and wicket records have a Matches column, each
        // followed by Date.
        assertTrue(screen, screen.contains("Player\nTeam\nInnings\nDate\nArun Kumar\nNOR\n27\nMay 2 2022"));
        screen = Host.screen(open(R.id.tvF50wkt));
        assertTrue(screen, screen.contains("Player\nTeam\nMatches\nDate\nVikram Rao\nNOR\n34\nFeb 2 2023"));
        // The 300-wicket entry has no format with data, so it shows no tabs.
        assertEquals("", tabs(open(R.id.tvF300wkt)));
    }

    @Test
    public void failedOrIncompleteFeedShowsNoTabs() {
        // A document whose only format holds an empty list gives no tabs.
        FeedServer.serve("http://mapps.cricbuzz.com/cbzios/topStatistics/5000runs/overallseasons/all", "{\"series-stats\":{\"T20\":[]}}");
        assertEquals("", tabs(open(R.id.tvF5000Run)));
        // With the server stopped, the opened screen has neither tabs nor the Player column
        // header.
        FeedServer.stop();
        Activity offline = open(R.id.tvF100wkt);
        assertEquals("", tabs(offline));
        assertFalse(Host.screen(offline).contains("Player"));
    }
}
