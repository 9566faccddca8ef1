package com.belnebex.cricworld;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belnebex.cricworld.standin.FeedServer;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * The app's host under Robolectric: the part a device would do. It starts the stand-in feed,
 * creates Picasso's manifest provider (Robolectric creates no content providers), launches
 * activities, lets the main looper run while the feed answers, and reads what the screen shows.
 * Used by the start (AppStart) and by the tests.
 */
public final class Host {

    private Host() {
    }

    /** Starts the stand-in feed and the content provider the app's manifest declares. */
    public static void prepare() {
        FeedServer.reset();
        try {
            FeedServer.start();
        } catch (Exception e) {
            throw new AssertionError("the stand-in feed did not start", e);
        }
        Robolectric.buildContentProvider(PicassoProvider.class)
                .create("com.belnebex.cricworld.com.squareup.picasso");
    }

    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** Launches the activity that {@code from} started last; fails when it started none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started from " + from);
        }
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the feed answers on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity shows the text somewhere on screen. */
    public static void waitForText(final Activity activity, final String text) {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return screen(activity).contains(text);
            }
        });
    }

    /** Waits until no progress bar shows: every request the screen made has been answered. */
    public static void settle(final Activity activity) {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !loading(activity.getWindow().getDecorView());
            }
        });
    }

    private static boolean loading(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ProgressBar) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (loading(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts of the visible views, one a line, laid out first so lists show their rows. */
    public static String screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return screen(root);
    }

    /** The texts of the visible views under view (one page of a pager), as laid out last. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
