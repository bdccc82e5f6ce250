/*
 * Checks the start checks of MainActivityBundle: the internet, licence and webcam lines in the
 * environment panel, followed by the exit button. Offline, the panel shows the internet failure
 * and leaves the licence line empty. Online, a request reaches the licence server and the licence
 * is shown invalid, with the webcam line left empty. Pressing back during the splash must keep the
 * panel and the button from ever showing.
 */
package com.garvitix.pandarace;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBundleTest {
    private GameServers servers;

    @After
    public void stopServers() {
        if (servers != null) {
            servers.stop();
        }
    }

    /**
     * Builds and shows the activity, waits up to 15 s for btExit to become visible, and requires
     * the environment panel to be visible by then; the exit button marks the end of the checks.
     */
    private static MainActivityBundle checkUntilTheExitButton() throws Exception {
        MainActivityBundle bundle = Robolectric.buildActivity(MainActivityBundle.class).setup().get();
        View exit = bundle.findViewById(R.id.btExit);
        Waits.until("the exit button", 15000, () -> exit.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bundle.findViewById(R.id.flEnvironment).getVisibility());
        return bundle;
    }

    private static String text(MainActivityBundle bundle, int id) {
        return ((TextView) bundle.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineShowsTheInternetFailureAndTheExitButton() throws Exception {
        // With no active network, a connectivity check sees the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivityBundle bundle = checkUntilTheExitButton();
        assertEquals(bundle.getString(R.string.internet_failed), text(bundle, R.id.tvInternet));
        // The licence line stays empty, so the licence result is not shown after a failed internet
        // check.
        assertEquals("", text(bundle, R.id.tvLicense));
        bundle.findViewById(R.id.btExit).performClick();
        assertEquals(true, bundle.isFinishing());
    }

    @Test
    public void backDuringTheSplashStartsNoChecks() throws Exception {
        MainActivityBundle bundle = Robolectric.buildActivity(MainActivityBundle.class).setup().get();
        // Back is pressed right after setup, while the splash is still up.
        bundle.onBackPressed();
        // Drives the main looper by hand for 6 s, 20 ms apart, so any delayed step gets the chance
        // to run; a fixed wait is needed because the test passes only if nothing appears.
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.GONE, bundle.findViewById(R.id.flEnvironment).getVisibility());
        assertEquals(View.GONE, bundle.findViewById(R.id.btExit).getVisibility());
    }

    @Test
    public void onlineTheLicenceServerRefusesAndNothingPassesTheCheck() throws Exception {
        // Even with this answer configured for verify.php, the check must end in license_invalid.
        servers = Waits.servers("verify.php ok");
        // A fixed device id, set before the activity is built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef01");
        MainActivityBundle bundle = checkUntilTheExitButton();
        assertEquals(bundle.getString(R.string.internet_successful), text(bundle, R.id.tvInternet));
        assertEquals(bundle.getString(R.string.license_invalid), text(bundle, R.id.tvLicense));
        assertEquals("", text(bundle, R.id.tvWebcam));
        // The verify request must have reached the server, with pv as its first parameter.
        Waits.request(servers, "license.example/service/verify.php?pv=");
    }
}
