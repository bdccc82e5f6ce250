/*
 * Checks that TeliDHServiceManager takes its camera list, camera size and mirror flag from the
 * tracker service through its TeliDHServiceClient. The test reads the TrackerServiceStandIn's
 * fields back to confirm each call arrived. A dead service must make startTeliDHService report
 * MOBI_SRV_NOT_EXIST.
 */
package com.garvitix.pandarace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.DeadObjectException;
import android.os.Looper;

import com.garvitix.service.ITeliDHService;
import com.garvitix.service.TeliDHServiceClient;
import com.garvitix.service.TrackerServiceStandIn;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeliDHServiceManagerTest {
    private TrackerServiceStandIn service;

    @After
    public void stopService() {
        service.onDestroy();
    }

    @Test
    public void camerasSizeAndMirrorComeFromTheService() throws Exception {
        service = Waits.trackerService();
        Robolectric.buildActivity(GameEnter.class).create();
        TeliDHServiceManager manager = TeliDHServiceManager.getInstance();
        // The bind completes through the main looper, so idling it delivers the connection before
        // the camera list is read.
        manager.initTeliDHService();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is an index and a name separated by a comma.
        assertEquals("0,Camera0", manager.getCameraList());

        manager.mTeliDHServiceClient.setCameraResolution(640, 480);
        // The second initTeliDHService call reads the resolution set on the client into the
        // manager's static HEART_CAM sizes.
        manager.initTeliDHService();
        assertEquals(640, TeliDHServiceManager.HEART_CAM_WIDTH);
        assertEquals(480, TeliDHServiceManager.HEART_CAM_HEIGHT);

        manager.setConvertLeftToRight(true);
        // The mirror flag must arrive at the service's field.
        assertTrue(service.convertLeftToRight);

        // The service died: every call on it throws, and the start is no success.
        Field remote = TeliDHServiceClient.class.getDeclaredField("mService");
        remote.setAccessible(true);
        // Replaces the client's private mService with a proxy that throws DeadObjectException from
        // every method, as a binder to a dead process does.
        remote.set(manager.mTeliDHServiceClient, Proxy.newProxyInstance(ITeliDHService.class.getClassLoader(),
                new Class<?>[] {ITeliDHService.class}, (proxy, method, args) -> {
                    throw new DeadObjectException();
                }));
        assertEquals(TeliDHServiceClient.MOBI_SRV_NOT_EXIST, manager.startTeliDHService());
    }
}
