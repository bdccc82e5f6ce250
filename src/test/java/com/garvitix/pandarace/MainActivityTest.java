/*
 * Runs MainActivity against the TrackerServiceStandIn that Waits.trackerService returns. The
 * screen must show internet success and an invalid licence. The exit button must then finish the
 * activity and unbind its service connection. @After destroys the service after each test.
 */
package com.garvitix.pandarace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.garvitix.service.TrackerServiceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TrackerServiceStandIn service;

    @After
    public void stopService() {
        service.onDestroy();
    }

    @Test
    public void theTrackerServiceRefusesTheLicenceAndExitUnbindsIt() throws Exception {
        service = Waits.trackerService();
        // Creating GameEnter first runs its onCreate before MainActivity is built.
        Robolectric.buildActivity(GameEnter.class).create();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View exit = main.findViewById(R.id.btExit);
        // The exit button becoming visible marks that the checks are over; 15 s is the limit.
        Waits.until("the exit button", 15000, () -> exit.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.internet_successful), ((TextView) main.findViewById(R.id.tvInternet)).getText().toString());
        assertEquals(main.getString(R.string.license_invalid), ((TextView) main.findViewById(R.id.tvLicense)).getText().toString());

        exit.performClick();
        assertTrue(main.isFinishing());
        // Exactly one connection is unbound: the tracker service binding MainActivity held.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
