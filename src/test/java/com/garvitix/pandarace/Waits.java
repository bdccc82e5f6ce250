package com.garvitix.pandarace;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.garvitix.service.TeliDHServiceClient;
import com.garvitix.service.TrackerServiceStandIn;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.GameServers;

/** Runs the main looper while the app's own threads work, until a condition holds. */
public final class Waits {
    private Waits() {
    }

    public static void until(String what, long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The messages the Unity stand-in logged, as "object.method(arg)". */
    public static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(java.util.stream.Collectors.toList());
    }

    /** Starts the servers stand-in with these answers, one "key body" a line. */
    public static GameServers servers(String... answers) throws Exception {
        File responses = File.createTempFile("responses", ".txt");
        responses.deleteOnExit();
        Files.write(responses.toPath(), String.join("\n", answers).getBytes("UTF-8"));
        return new GameServers(responses, new File("stubs/servers/files")).start();
    }

    /** Waits until the servers stand-in got a request holding each of these parts. */
    public static String request(GameServers servers, String... parts) throws Exception {
        String[] found = new String[1];
        until("a request with " + String.join(", ", parts), 10000, () -> {
            for (String request : servers.requests()) {
                if (java.util.Arrays.stream(parts).allMatch(request::contains)) {
                    found[0] = request;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts the tracker service stand-in and hands its binder to a bind by the service's action, as Android would. */
    public static TrackerServiceStandIn trackerService() {
        TrackerServiceStandIn service = Robolectric.setupService(TrackerServiceStandIn.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.garvitix.TELIDH_TRACKERSERVICE"),
                new ComponentName(app, TrackerServiceStandIn.class), service.onBind(null));
        return service;
    }

    /** The state a passed certification leaves: tests begin behind the licence check. */
    public static void certificationPassed() throws Exception {
        Field verified = TeliDHServiceClient.class.getDeclaredField("mIsVerifiedCetification");
        verified.setAccessible(true);
        verified.set(TeliDHServiceClient.getTeliDHServiceClientInstance(), true);
    }
}
