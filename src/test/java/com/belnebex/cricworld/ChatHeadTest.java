/*
 * Robolectric tests of the floating score head that the chat-head switch of MatchDetailsActivity
 * shows through ChatHeadService. Set-up launches the details screen of match 5001 and keeps its
 * switch. openHead routes the activity's bind of the service to a service the test built, clicks
 * the switch, waits for the overlay window and clicks the head to open its card. headWindow finds
 * that window among the window manager's views, and texts flattens its visible text, which the
 * tests poll for score and commentary. Other cases cover a switch restored from the "cric"
 * preferences and a refused overlay permission.
 */
package com.belnebex.cricworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import com.belnebex.cricworld.app.activities.MatchDetailsActivity;
import com.belnebex.cricworld.chathead.ChatHeadService;
import com.belnebex.cricworld.chathead.ui.ChatHeadData;
import com.belnebex.cricworld.standin.FeedServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ChatHeadTest {

    /**
     * Set again by openMatch before each test, so no test sees another's activity or switch.
     */
    Application app;
    MatchDetailsActivity activity;
    Switch chatHeadSwitch;

    @Before
    public void openMatch() {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        // the host's media player plays any sound it is given (the tap sound)
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        // The switch is looked up only after the launch, since it belongs to the launched
        // activity's layout.
        activity = launch();
        chatHeadSwitch = activity.findViewById(R.id.chatHeadSwitch);
    }

    /**
     * The matchId extra "5001" is also the key the switch stores in the "cric" preferences, as
     * restoredSwitchTurnsOffWithoutABinding and switchShowsLiveScoreHeadAndRemovesIt show.
     */
    MatchDetailsActivity launch() {
        return Host.launch(MatchDetailsActivity.class, new Intent(app, MatchDetailsActivity.class)
                .putExtra("matchId", "5001").putExtra("mchState", "inprogress").putExtra("title", "NOR v SOU"));
    }

    /** Turns the switch on, as the system starts and binds the service, and opens the head's card. */
    ViewGroup openHead(ChatHeadService service) {
        // With the permission granted, the switch goes on to start and bind the service instead of
        // asking for the permission, as refusedOverlayPermissionTurnsSwitchBackOff shows.
        ShadowSettings.setCanDrawOverlays(true);
        Intent bind = new Intent(activity, ChatHeadService.class);
        // The bind intent is mapped to the binder of the given service, so the activity connects
        // to that instance, and headWindow(service) then reads the window manager of the same
        // service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(activity, ChatHeadService.class), service.onBind(bind));
        chatHeadSwitch.performClick();
        // The head window is added later than the click, so reading it at once could give null.
        Host.waitUntil(() -> headWindow(service) != null);
        ViewGroup window = headWindow(service);
        ((ViewGroup) window.getChildAt(0)).getChildAt(0).performClick();
        return window;
    }

    @Test
    public void headWithoutScoreOrBenchShowsCommentary() throws Exception {
        // The score is removed and the benches are emptied or dropped, yet the head must still
        // show the commentary line.
        FeedServer.serve(MatchDetailsTest.COMMENTARY, MatchDetailsTest.withoutBenchOrScore());
        ViewGroup window = openHead(Robolectric.buildService(ChatHeadService.class).create().get());
        Host.waitUntil(() -> texts(window).contains("Harris to Kumar, no run"));
    }

    @Test
    public void restoredSwitchTurnsOffWithoutABinding() {
        ShadowSettings.setCanDrawOverlays(true);
        // An entry keyed by the match id marks the match as shown in a head, so the next launch
        // restores the switch as checked.
        app.getSharedPreferences("cric", Context.MODE_PRIVATE).edit().putString("5001", "5001").commit();
        Switch restored = launch().findViewById(R.id.chatHeadSwitch);
        assertTrue(restored.isChecked());
        // Turning off a restored switch must stop the service, even though nothing was bound in
        // this test.
        restored.performClick();
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void switchShowsLiveScoreHeadAndRemovesIt() {
        // the system creates the service for the activity's bindService
        ChatHeadService service = Robolectric.buildService(ChatHeadService.class).create().get();
        ViewGroup window = openHead(service);
        // Turning the switch on both starts the service and binds it.
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ChatHeadData<?> head = (ChatHeadData<?>) ((ViewGroup) window.getChildAt(0)).getChildAt(0);
        assertEquals("1", head.key);
        assertTrue(head.getDrawable() != null);

        // The card fills in later, so the test first waits for the batting side's score and then
        // reads the card once.
        Host.waitUntil(() -> texts(window).contains("145 - 2"));
        String card = texts(window);
        assertTrue(card, card.contains("NOR") && card.contains("168 - 7") && card.contains("Northland need 24 runs in 22 balls"));
        assertTrue(card, card.contains("driven through extra cover"));
        // the match is marked as shown in a head, so the switch comes back on for it
        assertTrue(app.getSharedPreferences("cric", Context.MODE_PRIVATE).contains("5001"));

        // Turning the switch off stops the service, unbinds it and removes the window, so
        // headWindow finds nothing.
        chatHeadSwitch.performClick();
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // unbound, or the stopped service would stay
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertNull(headWindow(service));
    }

    @Test
    public void refusedOverlayPermissionTurnsSwitchBackOff() {
        // When the overlay permission is refused, the click unchecks the switch again and opens
        // the overlay-permission settings screen for a result, and no service is started.
        ShadowSettings.setCanDrawOverlays(false);
        chatHeadSwitch.performClick();
        assertFalse(chatHeadSwitch.isChecked());
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The overlay window on screen whose first row holds a chat head, or null. */
    static ViewGroup headWindow(Context context) {
        // The given context is the service in these tests, so the views come from the window
        // manager it adds its head to.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Returns the first top-level view whose first child is a ViewGroup that starts with a
            // ChatHeadData. It returns null once the head's window is gone.
            View row = view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : null;
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildAt(0) instanceof ChatHeadData) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    /** The texts of the visible views under root, laid out first so the card's list shows its rows. */
    static String texts(View root) {
        // The exact 1080 by 4000 size gives the list enough height to create many rows, since a
        // RecyclerView only makes rows during layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Every TextView adds a line, even an empty one, unlike MatchesTest.texts, which skips
            // empty texts.
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
