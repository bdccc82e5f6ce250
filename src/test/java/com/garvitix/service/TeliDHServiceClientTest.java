/*
 * Walks TeliDHServiceManager through binding to a TrackerServiceStandIn, starting the camera,
 * registering a gesture, killing the service and binding again. Each step is confirmed through
 * flags that TrackerServiceStandIn sets from the socket commands it receives, or through a
 * MainActivity log line. The @After method destroys the service so its sockets and port 10880 are
 * closed before the next test.
 */
package com.garvitix.service;

import static org.junit.Assert.assertEquals;

import com.garvitix.pandarace.GameEnter;
import com.garvitix.pandarace.MainActivity;
import com.garvitix.pandarace.TeliDHServiceManager;
import com.garvitix.pandarace.Waits;
import com.garvitix.service.utils.MobiMonitorEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TeliDHServiceClientTest {
    private TrackerServiceStandIn service;

    @After
    public void stopService() {
        service.onDestroy();
    }

    @Test
    public void aStartAskedBeforeTheBindRunsOnceBoundAndAKilledServiceCanBeBoundAgain() throws Exception {
        // The service must be registered before any bind, or the bind by its action finds nothing.
        service = Waits.trackerService();
        // TrackerServiceStandIn refuses every certification, so the client's verified flag is set
        // directly to get past the licence check.
        Waits.certificationPassed();
        Robolectric.buildActivity(GameEnter.class).create();
        TeliDHServiceManager manager = TeliDHServiceManager.getInstance();
        manager.initTeliDHService();
        // Start is asked for before the binding completes, so it returns MOBI_SRV_NOT_INITIALIZED.
        // The camera still opens once bound, which shows the start was kept and run later.
        assertEquals(TeliDHServiceClient.MOBI_SRV_NOT_INITIALIZED, manager.startTeliDHService());
        Waits.until("the camera opened", 10000, () -> service.cameraOpen);

        manager.mTeliDHServiceClient.serviceRegisterGesture(MobiMonitorEvent.gesBothHandFar, "paraAngleThreshold:60°", 0);
        Waits.until("the gesture", 5000, () -> service.registeredGestures.contains(MobiMonitorEvent.gesBothHandFar));

        // killService closes the service's sockets and stops it. uninitAppService then drops the
        // client side, so creating MainActivity has to make a fresh binding.
        manager.mTeliDHServiceClient.killService();
        manager.uninitAppService();
        Robolectric.buildActivity(MainActivity.class).create();
        Waits.until("the callback of a new binding", 5000, () -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(l -> l.msg.equals("onServiceConnected")));
    }
}
