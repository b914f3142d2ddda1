/*
 * Launches the app from its manifest launch intent under Robolectric, then loops. Each time a
 * started activity appears, it is built from its intent, given SETTLE_MILLIS of real time on the
 * main looper, and its visible texts and any showing dialog are printed. The loop ends once no
 * activity has started for QUIET_MILLIS. Time here is wall-clock time with real sleeps, so network
 * replies can arrive between looper passes.
 */
package com.evsavia.doll.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start, not part of the app: Robolectric launches the manifest's MAIN/LAUNCHER activity
 * against the running stand-in server, follows each activity the app starts and prints each screen
 * (activity and visible texts). Run with: mvn -B test -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * In milliseconds. If the last screen prints at time t and nothing else starts, the loop ends
     * at about t + 4000.
     */
    private static final long SETTLE_MILLIS = 1500, QUIET_MILLIS = 4000;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the person using the device allows what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If the package has no launch intent, next is null and the loop just polls for 4 s, then
        // ends.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long quietSince = System.currentTimeMillis();
        while (next != null || System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                run(SETTLE_MILLIS);
                print(activity);
                // The quiet timer restarts after each printed screen, not when an activity is
                // found.
                quietSince = System.currentTimeMillis();
            }
            run(50);
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * Drains the main looper, then sleeps 20 ms, until the deadline passes. The do-while makes at
     * least one pass even when millis is 0.
     */
    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static void print(Activity activity) {
        StringBuilder screen = new StringBuilder("== " + activity.getClass().getName() + "\n");
        texts(activity.getWindow().getDecorView(), screen);
        // Only the latest dialog is checked, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append("  [dialog]\n");
            texts(dialog.getWindow().getDecorView(), screen);
        }
        System.out.print(screen);
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so nothing below it is
        // printed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Texts are printed depth-first in child order, and empty TextViews are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
