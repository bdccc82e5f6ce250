/*
 * Launches GameEnter under Robolectric the way a launcher does, and then follows the app through
 * every screen it opens. The launch can carry the TeliZone bundle when a system property asks for
 * it. run keeps driving the main looper until nothing has changed for QUIET_MILLIS, printing
 * describe's text and calling save each time the visible text changes. The shots counter is shared
 * by every save call, so image names follow capture order. The tracker and servers are torn down
 * in the finally block, and only then are the Unity log and the received requests printed.
 */
package com.garvitix.examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garvitix.pandarace.GameEnter;
import com.garvitix.pandarace.Waits;
import com.garvitix.service.TrackerServiceStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.GameServers;

/**
 * Starts the app from its launcher as a device would, with the stand-ins, and shows what it does:
 * each screen's visible texts and buttons (and any dialog), saved as target/screens/*.png, every
 * message sent to Unity, and each request the servers stand-in got.
 * Settings: servers.responses (the responses file), start_from_telizone=true.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Wall-clock time the screen must stay unchanged, with no new activity started, before run
     * returns: ten seconds.
     */
    private static final long QUIET_MILLIS = 10000;
    /**
     * Count of images saved so far, used as the two-digit file prefix so files sort in capture
     * order; a dialog image takes its own number.
     */
    private int shots = 0;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fixes the device id before the app can read it, so every run shows the app the same id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a3c9e1f0b7d2468");
        // Started before the launch so requests made while the activity is set up are already
        // received and recorded.
        GameServers servers = new GameServers(new File(GameServers.RESPONSES), new File(GameServers.FILES)).start();
        // Obtained before the launch and destroyed in the finally block together with the servers,
        // even when the run throws.
        TrackerServiceStandIn tracker = Waits.trackerService();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // Boolean.getBoolean reads a JVM system property; only the text "true" (any case)
            // enables it, and an unset property gives a plain launcher start.
            if (Boolean.getBoolean(GameEnter.START_FROM_TELIZONE)) {
                Bundle zone = new Bundle();
                // The flag is nested: the intent extra under this key is a Bundle whose own entry
                // under the same key is true.
                zone.putBoolean(GameEnter.START_FROM_TELIZONE, true);
                launch.putExtra(GameEnter.START_FROM_TELIZONE, zone);
            }
            // setup() takes the activity through create, start and resume and makes it visible
            // before run first describes it.
            run(Robolectric.buildActivity(GameEnter.class, launch).setup().get());
        } finally {
            tracker.onDestroy();
            servers.stop();
        }
        // Reached only when the run did not throw, since the finally block comes before.
        System.out.println("== messages sent to Unity");
        // Each log entry under the tag "Unity" is printed as one message sent to Unity.
        ShadowLog.getLogsForTag("Unity").forEach(l -> System.out.println("  " + l.msg));
        System.out.println("== requests the servers stand-in got");
        servers.requests().forEach(r -> System.out.println("  " + r));
    }

    /** Runs the looper and the app's threads, building each activity the app starts, until it is quiet. */
    private void run(Activity screen) throws Exception {
        // The first description is both printed and kept as the baseline for spotting changes.
        String shown = describe(screen);
        System.out.print(shown);
        save(screen);
        // The quiet clock restarts on each new activity and each text change, so the loop ends ten
        // seconds after the last change; with changes at 0 s and 3 s it ends near 13 s.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
            // Runs the tasks due on the main looper, including those posted from the app's
            // background threads; the sleep below gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent from Robolectric's queue, so each started
            // activity is handled once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only intents with an explicit component can be built into an activity; others, such
            // as an installer view intent, are only printed.
            if (next != null && next.getComponent() != null) {
                System.out.println("== the app starts " + next.getComponent().getShortClassName());
                // The started class is loaded by name and built with the same intent, and from
                // then on it is the screen that describe and save watch.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                quietSince = System.currentTimeMillis();
            } else if (next != null) {
                System.out.println("== the app asks Android for " + next);
            }
            // The whole text is compared, so a change in any visible text, in the finishing flag
            // or in the dialog causes a new print and image.
            String now = describe(screen);
            if (!now.equals(shown)) {
                shown = now;
                System.out.print(now);
                save(screen);
                quietSince = System.currentTimeMillis();
            }
            // Lets the app's threads run between looper passes and caps the loop at about ten
            // passes a second.
            Thread.sleep(100);
        }
    }

    /**
     * Builds a header with the activity's simple name, adding "(finishing)" once it finishes, then
     * lists the window's visible texts and those of a showing dialog.
     */
    private String describe(Activity screen) throws Exception {
        StringBuilder text = new StringBuilder("== screen " + screen.getClass().getSimpleName()
                + (screen.isFinishing() ? " (finishing)" : "") + "\n");
        texts(screen.getWindow().getDecorView(), text);
        // getLatestDialog gives the most recently created dialog, which need not belong to this
        // activity; isShowing leaves out one already dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("  -- dialog\n");
            texts(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    /**
     * Walks the tree depth-first in child order, so lines follow the layout order; isShown is
     * false when any ancestor is hidden, so a hidden view drops its whole subtree.
     */
    private static void texts(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        // Button extends TextView, so buttons pass this test and are printed in brackets; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(view instanceof Button ? "  [" + ((TextView) view).getText() + "]\n"
                    : "  " + ((TextView) view).getText() + "\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Saves the screen, and its dialog if one shows, under target/screens. */
    private void save(Activity screen) throws Exception {
        // Relative to the working directory; mkdirs does nothing when the folder exists, and its
        // result is not checked.
        File dir = new File("target/screens");
        dir.mkdirs();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Slot 0 is the activity's window, slot 1 a showing dialog's window or null; slot 1 is
        // matched by identity below to name dialog images.
        View[] views = {screen.getWindow().getDecorView(), dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null};
        for (View view : views) {
            // A view not yet laid out has zero size, and Bitmap.createBitmap throws on a zero
            // width or height, so it is skipped without using a number.
            if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // For example, a dialog over GameEnter saved as the third image becomes
            // "03-GameEnter-dialog.png".
            File file = new File(dir, String.format("%02d-%s.png", ++shots, screen.getClass().getSimpleName()
                    + (view == views[1] ? "-dialog" : "")));
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + file.getPath());
        }
    }
}
