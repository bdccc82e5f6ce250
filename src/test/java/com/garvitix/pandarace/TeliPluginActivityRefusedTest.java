package com.garvitix.pandarace;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.garvitix.service.TrackerServiceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TeliPluginActivityRefusedTest {
    private TrackerServiceStandIn service;

    @After
    public void stopService() {
        service.onDestroy();
    }

    static Intent fromTeliZone() {
        Bundle zone = new Bundle();
        zone.putBoolean(GameEnter.START_FROM_TELIZONE, true);
        return new Intent().putExtra(GameEnter.START_FROM_TELIZONE, zone);
    }

    @Test
    public void theStartIsRefusedAtTheCertificationSoNoStreamStarts() throws Exception {
        service = Waits.trackerService();
        Robolectric.buildActivity(GameEnter.class, fromTeliZone()).create();
        Robolectric.buildActivity(TeliPluginActivity.class).setup();
        Waits.until("the start", 5000, () -> ShadowLog.getLogsForTag("TeliDHServiceManager").stream()
                .anyMatch(l -> l.msg.equals("startTeliDHService with code: 1")));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.cameraOpen);
        assertFalse(Waits.unityMessages().stream().anyMatch(m -> m.contains("setCameraSize")));
    }
}
