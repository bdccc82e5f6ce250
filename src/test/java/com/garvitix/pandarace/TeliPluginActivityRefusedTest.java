/*
 * Starts TeliPluginActivity as if launched from TeliZone, without a passed certification. The
 * service start must log code 1, and neither the camera nor a camera size message to Unity may
 * follow. Pausing the game must kill the process, and the play log request must reach the servers.
 */
package com.garvitix.pandarace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.garvitix.service.TrackerServiceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import standin.GameServers;

@RunWith(RobolectricTestRunner.class)
public class TeliPluginActivityRefusedTest {
    private TrackerServiceStandIn service;
    private GameServers servers;

    @After
    public void stopService() {
        service.onDestroy();
        servers.stop();
    }

    /**
     * Builds the TeliZone launch intent: the extra under START_FROM_TELIZONE is a Bundle holding
     * true under the same key; TeliPluginActivityTest reuses it.
     */
    static Intent fromTeliZone() {
        Bundle zone = new Bundle();
        zone.putBoolean(GameEnter.START_FROM_TELIZONE, true);
        return new Intent().putExtra(GameEnter.START_FROM_TELIZONE, zone);
    }

    @Test
    public void theStartIsRefusedAtTheCertificationSoNoStreamStarts() throws Exception {
        servers = Waits.servers("log.php?a=log_a ok");
        service = Waits.trackerService();
        // GameEnter is created with this intent, so its TeliZone handling runs before the game
        // activity is built.
        Robolectric.buildActivity(GameEnter.class, fromTeliZone()).create();
        ActivityController<TeliPluginActivity> game = Robolectric.buildActivity(TeliPluginActivity.class).setup();
        // Waits up to 5 s for the manager's log line with code 1; unlike TeliPluginActivityTest,
        // no passed certification is arranged here.
        Waits.until("the start", 5000, () -> ShadowLog.getLogsForTag("TeliDHServiceManager").stream()
                .anyMatch(l -> l.msg.equals("startTeliDHService with code: 1")));
        // After the start log, a short wait and a looper pass give any late stream setup time to
        // run, so the checks below would see it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.cameraOpen);
        assertFalse(Waits.unityMessages().stream().anyMatch(m -> m.contains("setCameraSize")));

        // Leaving ends the process, once the play log is sent.
        game.pause();
        // ShadowProcess records the kill instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // game_id=25 followed by & pins the first two parts of the log request.
        assertTrue(servers.requests().stream().anyMatch(r -> r.contains("log.php?a=log_a&game_id=25&")));
    }
}
