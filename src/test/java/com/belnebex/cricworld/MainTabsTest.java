/*
 * Tests of the four bottom tabs of MainActivity. TABS gives, for each tab, the ids of its button,
 * panel, dot and icon, plus the two drawables the icon can show. assertSelected checks that only
 * the selected tab's panel and dot are VISIBLE and that every icon was made from its right
 * drawable. One test clicks through the tabs and checks that back first returns to Home and only
 * finishes from Home. The other opens More and follows its four entries.
 */
package com.belnebex.cricworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.belnebex.cricworld.app.activities.RankingActivity;
import com.belnebex.cricworld.app.activities.RecordActivity;
import com.belnebex.cricworld.app.activities.SearchActivity;
import com.belnebex.cricworld.app.activities.SeriesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    // button, panel, dot, icon, icon when selected, icon otherwise
    static final int[][] TABS = {
            {R.id.btnHome, R.id.fmHome, R.id.dotHome, R.id.imgHome, R.drawable.ic_home_sel, R.drawable.ic_home},
            {R.id.btnMatches, R.id.fmMatches, R.id.dotMatches, R.id.imgMatches, R.drawable.ic_matches_sel, R.drawable.ic_matches},
            {R.id.btnNews, R.id.fmNews, R.id.dotNews, R.id.imgNews, R.drawable.ic_news_sel, R.drawable.ic_news},
            {R.id.btnMore, R.id.fmMore, R.id.dotMore, R.id.imgMore, R.drawable.ic_more_sel, R.drawable.ic_more}};

    /**
     * For selected 2, the News panel and dot must be VISIBLE and its icon ic_news_sel, while every
     * other panel and dot is GONE and Home shows ic_home.
     */
    static void assertSelected(MainActivity main, int selected) {
        for (int i = 0; i < TABS.length; i++) {
            int visible = i == selected ? View.VISIBLE : View.GONE;
            assertEquals("panel " + i, visible, main.findViewById(TABS[i][1]).getVisibility());
            assertEquals("dot " + i, visible, main.findViewById(TABS[i][2]).getVisibility());
            ImageView icon = main.findViewById(TABS[i][3]);
            // The drawable is compared by the resource id it was created from, so the column is 4
            // for the selected tab and 5 for any other.
            assertEquals("icon " + i, TABS[i][i == selected ? 4 : 5], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tabsShowTheirPanelAndBackReturnsHome() {
        Host.prepare();
        MainActivity main = Host.launch(MainActivity.class);
        for (int i = 0; i < TABS.length; i++) {
            main.findViewById(TABS[i][0]).performClick();
            assertSelected(main, i);
        }
        // From News, the first back returns to Home without finishing, and only a second back on
        // Home finishes the activity.
        main.findViewById(R.id.btnNews).performClick();
        main.onBackPressed();
        assertSelected(main, 0);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreEntriesOpenTheirScreens() {
        Host.prepare();
        MainActivity main = Host.launch(MainActivity.class);
        main.findViewById(R.id.btnMore).performClick();
        // The entries and screens are paired by index. Each click must start the matching
        // activity, read from the queue of started activities.
        int[] entries = {R.id.tvMoreSeries, R.id.tvMoreRankings, R.id.tvMoreRecords, R.id.tvMoreSearch};
        Class<?>[] screens = {SeriesActivity.class, RankingActivity.class, RecordActivity.class, SearchActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
