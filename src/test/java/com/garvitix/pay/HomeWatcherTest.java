/*
 * Checks that HomeWatcher turns ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into listener calls while
 * it watches. A "homekey" reason calls onHomePressed, "recentapps" calls onHomeLongPressed, and
 * "assist" calls neither. After stopWatch, a further "homekey" broadcast is not heard, so the
 * recorded order must be exactly "home;long;".
 */
package com.garvitix.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeWatcherTest {

    @Test
    public void homeKeyAndRecentAppsReachTheirListenerMethods() {
        StringBuilder heard = new StringBuilder();
        HomeWatcher watcher = new HomeWatcher(RuntimeEnvironment.getApplication());
        watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            public void onHomePressed() {
                heard.append("home;");
            }

            public void onHomeLongPressed() {
                heard.append("long;");
            }
        });
        watcher.startWatch();
        for (String reason : new String[] {"homekey", "recentapps", "assist"}) {
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        }
        // Broadcasts are delivered on the main looper, so it has to be idled before stopWatch for
        // the three to reach the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        watcher.stopWatch();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("home;long;", heard.toString());
    }
}
