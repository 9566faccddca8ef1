package com.belnebex.cricworld;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: launches SplashActivity from the launcher intent with the stand-in
 * feed serving the sample data, lets it open MainActivity and prints what the screen shows.
 * Run it with ./run.sh -Dtest=AppStart (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Host.prepare();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belnebex.cricworld");
        final Activity splash = Host.launch(SplashActivity.class, launcher);
        Host.waitUntil(() -> org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Activity main = Host.next(splash);
        Host.settle(main);
        System.out.println("=== " + main.getClass().getSimpleName() + " shows:\n" + Host.screen(main));
    }
}
