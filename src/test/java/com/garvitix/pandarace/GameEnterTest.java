/*
 * Drives GameEnter's update check against GameServers instances that Waits.servers builds from a
 * spec string. GameEnter must finish and start MainActivityBundle in each of these cases: no
 * server, an empty answer, a cancelled update dialog, or a failed download. Accepting the update
 * must save the served file to external storage and start the package installer on it. @After
 * stops whatever servers a test started.
 */
package com.garvitix.pandarace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServers;

@RunWith(RobolectricTestRunner.class)
public class GameEnterTest {
    private GameServers servers;

    @After
    public void stopServers() {
        if (servers != null) {
            servers.stop();
        }
    }

    private static void assertStarts(Class<?> activity, GameEnter enter) throws Exception {
        // GameEnter finishing marks that it has moved on; the 10 s limit stops a stuck check from
        // hanging the test.
        Waits.until("the next screen", 10000, () -> enter.isFinishing());
        // Takes the earliest started intent not yet taken, which must name the expected activity.
        Intent next = shadowOf(enter).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withNoUpdateServerTheGameGoesOn() throws Exception {
        // No servers are started here, so the update request gets no answer.
        assertStarts(MainActivityBundle.class, Robolectric.buildActivity(GameEnter.class).setup().get());
    }

    @Test
    public void anEmptyAnswerGoesOnAndTheCheckNamesBothVersions() throws Exception {
        servers = Waits.servers("package.php?a=package_check");
        assertStarts(MainActivityBundle.class, Robolectric.buildActivity(GameEnter.class).setup().get());
        // package_ver=1 and tracker_ver=-1 are the two versions the test name refers to.
        Waits.request(servers, "www.update-server.example/service/package.php?a=package_check"
                + "&package_name=com.garvitix.pandarace&package_ver=1&tracker_ver=-1&android_ver=");
    }

    /**
     * Starts servers whose spec also gives the APK address, launches GameEnter, and waits up to 10
     * s for the alert dialog it raises.
     */
    private AlertDialog updateDialog() throws Exception {
        servers = Waits.servers("package.php?a=package_check http://www.update-server.example/files/pandarace.apk");
        // The controller is not kept; later steps reach the activity through GameEnter.instance.
        Robolectric.buildActivity(GameEnter.class).setup();
        Waits.until("the update dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void cancelOnTheUpdateDialogGoesOn() throws Exception {
        AlertDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        // The negative button is the cancel choice.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertStarts(MainActivityBundle.class, GameEnter.instance);
    }

    @Test
    public void aFailedDownloadGoesOn() throws Exception {
        AlertDialog dialog = updateDialog();
        // Stopping the servers before the positive click makes the download fail, and that must
        // still lead on to MainActivityBundle.
        servers.stop();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertStarts(MainActivityBundle.class, GameEnter.instance);
    }

    @Test
    public void updateSavesTheServedFileAndStartsTheInstaller() throws Exception {
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected path is the external storage root plus the package name and ".apk".
        File saved = new File(Environment.getExternalStorageDirectory(), "com.garvitix.pandarace.apk");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        Waits.until("the installer", 10000, () -> shadowOf(GameEnter.instance).peekNextStartedActivity() != null);
        Intent install = shadowOf(GameEnter.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer intent is a VIEW of the APK MIME type pointing at the saved file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(saved.getPath(), install.getData().getPath());
        // The saved file must hold the same content as the file served from stubs/servers/files.
        assertEquals(new String(Files.readAllBytes(new File("stubs/servers/files/pandarace.apk").toPath())),
                new String(Files.readAllBytes(saved.toPath())));
    }
}
