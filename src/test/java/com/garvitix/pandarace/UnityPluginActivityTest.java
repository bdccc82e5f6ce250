/*
 * Feeds a hand-built tracker update to UnityPluginActivity through MainActivityBundle's heart
 * client and checks the exact messages Unity receives. Leaving the game with back must send the
 * play log with the score. The home key must send it too, then finish the activity and kill the
 * process. GameServers answers the log request and is stopped after each test.
 */
package com.garvitix.pandarace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.garvitix.core.MobiBody;
import com.garvitix.core.MobiGesture;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import standin.GameServers;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginActivityTest {
    private GameServers servers;

    @After
    public void stopServers() {
        servers.stop();
    }

    @Test
    public void trackerDataReachesUnityAndBackEndsTheGameAndSendsThePlayLog() throws Exception {
        servers = Waits.servers("log.php?a=log_a ok");
        // Forces the path for a start that did not come from TeliZone.
        GameEnter.isStartFromTeliZone = false;
        // Created first; its static mTeliDHHeartClient is called directly below.
        Robolectric.buildActivity(MainActivityBundle.class).create();
        UnityPluginActivity game = Robolectric.buildActivity(UnityPluginActivity.class).setup().get();
        // The 0;0 camera size is the first Unity message, which is why the list checked below
        // starts at index 1.
        assertTrue(Waits.unityMessages().contains("Teli(Clone).setCameraSize(0;0)"));

        MobiBody body = new MobiBody();
        body.mNumBodyTracked = 1;
        body.nOverlapping = 1;
        body.mTrackerWarningCode = 3;
        body.nodeRoot.x = 10.7f;
        body.nodeRoot.y = 20f;
        body.handR.node.x = -3.9f;
        body.handR.node.y = 40f;
        MobiGesture gesture = new MobiGesture();
        gesture.numResult = 2;
        gesture.moniResult[0] = 5;
        gesture.moniResult[1] = 7;
        // An update with one body and one gesture result.
        MainActivityBundle.mTeliDHHeartClient.onTrackerUpdate(0, 1, new MobiBody[] {body}, new MobiGesture[] {gesture}, null);

        // Each moniResult becomes one setGestureId. Body values are cut toward zero (10.7 to 10,
        // -3.9 to -3), with nodeRoot as the first of ten pairs, handR as the last, and nodes left
        // unset as 0. setCalibraInfo carries nOverlapping and mTrackerWarningCode as 1;3.
        assertEquals(Arrays.asList(
                "Teli(Clone).setGestureId(5)",
                "Teli(Clone).setGestureId(7)",
                "Teli(Clone).setBodyData(10;20;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;-3;40;)",
                "Teli(Clone).setCalibraInfo(1;3)"), Waits.unityMessages().subList(1, 5));

        game.setScore(42);
        // Back must be consumed, with true returned, and must send quit to Unity.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(Waits.unityMessages().contains("quit"));
        // mark=42 is the score set above, and game_id=25 matches the id checked in
        // TeliPluginActivityRefusedTest.
        Waits.request(servers, "stats.example/service/log.php?a=log_a&game_id=25&period=", "&body_num=0&mark=42&hardware=");
    }

    @Test
    public void theHomeKeySendsThePlayLogBeforeTheProcessEnds() throws Exception {
        servers = Waits.servers("log.php?a=log_a ok");
        Robolectric.buildActivity(MainActivityBundle.class).create();
        UnityPluginActivity game = Robolectric.buildActivity(UnityPluginActivity.class).setup().get();
        game.setScore(7);
        // The broadcast the system sends on a home press, with reason homekey.
        game.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Idling the main looper delivers the broadcast to the registered receivers.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Matching &mark=7& with separators on both sides accepts only the score from setScore(7),
        // not a value such as 70.
        assertTrue(servers.requests().stream().anyMatch(r -> r.contains("log.php?a=log_a") && r.contains("&mark=7&")));
    }
}
