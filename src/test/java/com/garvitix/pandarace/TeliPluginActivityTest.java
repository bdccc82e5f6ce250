/*
 * Runs TeliPluginActivity after a passed certification, with the tracker fed from a frames file.
 * The data is followed through to Unity: camera size, gesture ids, body coordinates and
 * calibration info, plus the gestures registered with the service. Exit must close the camera and
 * unbind the single service connection.
 */
package com.garvitix.pandarace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garvitix.service.TrackerServiceStandIn;
import com.garvitix.service.utils.MobiMonitorEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeliPluginActivityTest {
    private TrackerServiceStandIn service;

    @After
    public void stopService() {
        service.onDestroy();
    }

    @Test
    public void behindAPassedCheckTheStreamReachesUnityAndExitClosesTheCamera() throws Exception {
        File frames = File.createTempFile("frames", ".txt");
        frames.deleteOnExit();
        // One frame line: twenty body values, the last written as 200.9, then 3 and 7. The
        // setBodyData message shows 200, so fractions are dropped, and 3 and 7 arrive as gesture
        // ids.
        Files.write(frames.toPath(), "10,20,30,40,50,60,70,80,90,100,110,120,130,140,150,160,170,180,190,200.9,3,7\n".getBytes("UTF-8"));
        // The frames path is passed as a system property, set before the tracker service is
        // obtained.
        System.setProperty("tracker.frames", frames.getPath());
        service = Waits.trackerService();
        Waits.certificationPassed();

        Robolectric.buildActivity(GameEnter.class, TeliPluginActivityRefusedTest.fromTeliZone()).create();
        TeliPluginActivity game = Robolectric.buildActivity(TeliPluginActivity.class).setup().get();
        // Gesture 7 is the last value on the frame line, so its message means the frame has been
        // delivered.
        Waits.until("a gesture in Unity", 10000, () -> Waits.unityMessages().contains("Teli(Clone).setGestureId(7)"));
        assertTrue(service.cameraOpen);
        // The list is compared in order, so the registration order is checked as well as which
        // gestures were registered.
        assertEquals(Arrays.asList(MobiMonitorEvent.gesRightHandLeft, MobiMonitorEvent.gesLeftHandRight,
                MobiMonitorEvent.gesRightHandUp, MobiMonitorEvent.gesLeftHandUp), service.registeredGestures);
        assertTrue(Waits.unityMessages().contains("Teli(Clone).setCameraSize(320;240)"));
        assertTrue(Waits.unityMessages().contains("Teli(Clone).setGestureId(3)"));
        assertTrue(Waits.unityMessages().contains("Teli(Clone).setBodyData(10;20;30;40;50;60;70;80;90;100;110;120;130;140;150;160;170;180;190;200;)"));
        assertTrue(Waits.unityMessages().contains("Teli(Clone).setCalibraInfo(0;0)"));
        // The indicator array holds one entry per pixel of a 160 by 120 image, 19200 entries.
        assertEquals(160 * 120, game.getIndicatorData().length);

        game.exitGame();
        Waits.until("the camera closed", 5000, () -> !service.cameraOpen);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
