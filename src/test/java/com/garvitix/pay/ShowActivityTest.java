/*
 * Checks ShowActivity's timed pay notice. Once the main looper's clock moves five seconds, the
 * dialog is dismissed, GameEnter is started, the activity finishes and the process is killed. If
 * the activity is destroyed before then, none of that happens.
 */
package com.garvitix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.garvitix.pandarace.GameEnter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {

    @Test
    public void thePayNoticeShowsThenTheAppRestartsFromItsLauncher() {
        ShowActivity notice = Robolectric.buildActivity(ShowActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advances the looper clock so the notice's delayed step runs; real time does not pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent restart = shadowOf(notice).getNextStartedActivity();
        assertEquals(GameEnter.class.getName(), restart.getComponent().getClassName());
        assertTrue(notice.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void leftWithinFiveSecondsTheNoticeRestartsNothing() {
        ActivityController<ShowActivity> notice = Robolectric.buildActivity(ShowActivity.class).setup();
        // Destroying the activity inside the five seconds must cancel the pending restart, so
        // neither an activity start nor a process kill follows.
        notice.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(notice.get()).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
