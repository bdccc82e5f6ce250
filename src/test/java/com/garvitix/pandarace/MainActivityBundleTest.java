package com.garvitix.pandarace;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBundleTest {

    @Test
    public void offlineShowsTheInternetFailureAndTheExitButton() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivityBundle bundle = Robolectric.buildActivity(MainActivityBundle.class).setup().get();
        View exit = bundle.findViewById(R.id.btExit);
        Waits.until("the exit button", 15000, () -> exit.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bundle.findViewById(R.id.flEnvironment).getVisibility());
        assertEquals(bundle.getString(R.string.internet_failed),
                ((TextView) bundle.findViewById(R.id.tvInternet)).getText().toString());
        exit.performClick();
        assertEquals(true, bundle.isFinishing());
    }
}
