/*
 * Drives the news tab and the story screens under Robolectric, answers their feed requests through
 * FeedServer, and checks the rendered text, view visibility and what the WebView is handed.
 * newsTab stores the launched activity in the static main field, and news, waitUntilLoaded and
 * pullToRefresh all read views from that activity's news panel, so newsTab must run first in each
 * test. Each test calls Host.prepare before launching anything. It sets or changes a FeedServer
 * answer before the request that should see it, so a body registered after the first load affects
 * only a later refresh or retry.
 */
package com.belnebex.cricworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.app.activities.NewsDetailsActivity;
import com.belnebex.cricworld.app.activities.NewsDetailsActivity2;
import com.belnebex.cricworld.standin.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * The URL the news list is requested from. Tests register a body under it to change what the
     * next list request receives.
     */
    static final String LIST = ApiUrls.newsListUrl(null);

    /**
     * Set by newsTab and overwritten by each test that calls it. It is static so the static
     * helpers and the waiting lambdas can reach the activity without passing it in.
     */
    static MainActivity main;

    /**
     * Launches the main screen and taps the news button so the news panel is shown and starts its
     * first load.
     */
    static MainActivity newsTab() {
        main = Host.launch(MainActivity.class);
        main.findViewById(R.id.btnNews).performClick();
        return main;
    }

    /** A view of the news panel (other tabs' lists use the same ids). */
    static <T extends View> T news(int id) {
        // The search starts at the fmNews container, so a view with the same id in another tab
        // cannot be returned first. The method needs main to be set already.
        return main.findViewById(R.id.fmNews).findViewById(id);
    }

    static void waitUntilLoaded() {
        // A load counts as finished once the swipe layout's spinner stops. Host.waitUntil keeps
        // checking until that holds.
        Host.waitUntil(() -> !((SwipeRefreshLayout) news(R.id.swNews)).isRefreshing());
    }

    /** Pulls the list down as a user does to refresh it. */
    static void pullToRefresh() {
        ViewGroup swipe = news(R.id.swNews);
        // Every event shares the down time t, so the layout reads the events as one gesture. Event
        // times step 20 ms apart.
        long t = SystemClock.uptimeMillis();
        // The y positions of the down event and the three moves, all at x 500. The test relies on
        // the 1300-pixel drag from 100 to 1400 going past the distance the layout needs to start a
        // refresh when released.
        int[] ys = {100, 200, 600, 1400};
        for (int i = 0; i < ys.length; i++) {
            // Index 0 sends ACTION_DOWN and the rest send ACTION_MOVE. For example, i = 2 sends a
            // move at t + 40 with y 600.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 500, ys[i], 0);
            swipe.dispatchTouchEvent(e);
        }
        // The release comes at t + 100, after the last move at t + 60, and at the same final y.
        // The layout decides whether to refresh on this release.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500, 1400, 0));
        // the host draws no frames: the spinner's move into place is dated back and the frames that
        // end it are drawn here, which hands the refresh to the listener
        for (int i = 0; i < swipe.getChildCount(); i++) {
            // Only children that have an animation attached are changed.
            Animation move = swipe.getChildAt(i).getAnimation();
            if (move != null) {
                move.setStartTime(-100000);
            }
        }
        // Nothing reads this bitmap. The canvas only gives draw a target.
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        swipe.draw(frame);
        swipe.draw(frame);
    }

    @Test
    public void newsItemOpensFullNews() {
        Host.prepare();
        // Gives the story's picture URL a body so the details screen's thumbnail load succeeds.
        // The test checks this at its end.
        FeedServer.serve("http://i.cricketcb.com/i/news/9001.jpg", "picture");
        newsTab();
        // Waiting for the first headline ensures the list has rows before the screen text is read.
        Host.waitForText(main, "Kumar keeps Northland in the chase");
        String screen = Host.screen(main);
        // The screen text is the failure message, so a failed check shows what was rendered. Both
        // a date and a second story's title must appear.
        assertTrue(screen, screen.contains("Jun 19 2024") && screen.contains("Squads named for the T20I series"));

        RecyclerView list = news(R.id.rvNews);
        // Tapping the first row opens that story. Host.next returns the activity started from
        // main.
        list.getChildAt(0).performClick();
        Activity details = Host.next(main);
        // List rows open NewsDetailsActivity2, not the NewsDetailsActivity that the story tests
        // launch directly.
        assertTrue(details instanceof NewsDetailsActivity2);
        Host.waitForText(details, "Arun Kumar struck an unbeaten 61");
        screen = Host.screen(details);
        // The headline must be followed directly by its date, which checks their order on the
        // details screen.
        assertTrue(screen, screen.contains("Kumar keeps Northland in the chase\nJun 19 2024\n"));
        assertTrue(screen, screen.contains("Southland had posted 168 for 7"));
        ImageView picture = details.findViewById(R.id.ivThumb);
        // The picture arrives asynchronously, so the test waits for a drawable instead of
        // asserting it at once.
        Host.waitUntil(() -> picture.getDrawable() != null);
    }

    @Test
    public void pullToRefreshReplacesTheList() {
        Host.prepare();
        newsTab();
        Host.waitForText(main, "Kumar keeps Northland in the chase");
        // Registered after the first load, so only the refresh receives this one-item list.
        FeedServer.serve(LIST, "{\"news\": [{\"id\": \"9004\", \"title\": \"Rain washes out the decider\", \"date\": \"Jun 21 2024\"}]}");
        pullToRefresh();
        Host.waitForText(main, "Rain washes out the decider");
        // The old headline must be gone, which shows that the refresh replaces the rows instead of
        // appending to them.
        assertFalse(Host.screen(main).contains("Kumar keeps Northland in the chase"));
    }

    @Test
    public void failedFeedShowsRetryPanelAndRetryLoads() {
        Host.prepare();
        // With the server stopped, the request fails and the panel shows the no-connection
        // message.
        FeedServer.stop();
        newsTab();
        Host.waitForText(main, "No internet connection");
        assertEquals(View.VISIBLE, news(R.id.llNoInternet).getVisibility());

        Host.prepare();
        // A null body makes this feed fail differently: the panel shows the generic error instead
        // of the no-connection text.
        FeedServer.serve(LIST, null);
        news(R.id.btnRetry).performClick();
        Host.waitForText(main, "Something went wrong!. \nPlease try after some time");

        // Resets FeedServer, after which the next retry loads the full list and hides the retry
        // panel again.
        FeedServer.reset();
        news(R.id.btnRetry).performClick();
        Host.waitForText(main, "Kumar keeps Northland in the chase");
        assertEquals(View.GONE, news(R.id.llNoInternet).getVisibility());
    }

    @Test
    public void emptyOrKeylessListShowsNoRows() {
        Host.prepare();
        // An empty news array should give an empty list.
        FeedServer.serve(LIST, "{\"news\": []}");
        newsTab();
        RecyclerView list = news(R.id.rvNews);
        waitUntilLoaded();
        // Called to lay the screen out, so the RecyclerView has created any rows before they are
        // counted.
        Host.screen(main);
        assertEquals(0, list.getChildCount());
        // An empty list is not treated as a failure, so the retry panel stays hidden.
        assertEquals(View.GONE, news(R.id.llNoInternet).getVisibility());

        FeedServer.reset();
        // Retry is used here to reload after the reset, so the list has rows before the refresh
        // that empties it.
        news(R.id.btnRetry).performClick();
        Host.waitForText(main, "Kumar keeps Northland in the chase");
        // A body with no news key at all, unlike the empty array above.
        FeedServer.serve(LIST, "{\"items\": []}");
        pullToRefresh();
        waitUntilLoaded();
        // the rows go with the dropped items (no stale row left to tap), and the screen says why
        Host.waitUntil(() -> list.getChildCount() == 0);
        assertTrue(Host.screen(main).contains("No news found"));
    }

    @Test
    public void storyLoadsItsHtmlWithLinksStripped() {
        Host.prepare();
        // The body has two links: one with a double-quoted absolute href, and one with a
        // single-quoted relative href that wraps a bold word.
        FeedServer.serve(ApiUrls.newsDetailHtmlUrl(null, "9005"), "{\"content\": {\"content\": "
                + "\"<p>Read <a href=\\\"https://x.example/a\\\">the scorecard</a> and <a href='/b'>the <b>table</b></a>.</p>\"}}");
        // Launched directly with the story extra set to the id used in the detail URL above.
        NewsDetailsActivity story = Host.launch(NewsDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("story", "9005"));
        WebView web = story.findViewById(R.id.wvNews);
        Host.waitUntil(() -> web.getVisibility() == View.VISIBLE);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        // The anchors are removed while their inner text and the nested bold tag are kept.
        assertEquals("<p>Read the scorecard and the <b>table</b>.</p>", loaded.data);
        assertEquals("text/html", loaded.mimeType);
    }

    @Test
    public void failedStoryLoadsNothing() {
        Host.prepare();
        NewsDetailsActivity story = Host.launch(NewsDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("story", "404"));
        // Nothing visible changes on failure, so the test waits for the log entry instead of for a
        // view.
        Host.waitUntil(() -> !ShadowLog.getLogsForTag("StoryNews : ").isEmpty());
        WebView web = story.findViewById(R.id.wvNews);
        assertEquals(View.GONE, web.getVisibility());
        // The WebView stays hidden and has never been given any data.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL() == null);
    }
}
