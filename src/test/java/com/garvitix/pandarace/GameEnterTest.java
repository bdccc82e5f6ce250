package com.garvitix.pandarace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameEnterTest {

    @Test
    public void withNoUpdateServerTheGameGoesOn() throws Exception {
        GameEnter enter = Robolectric.buildActivity(GameEnter.class).setup().get();
        Waits.until("the next screen", 10000, () -> enter.isFinishing());
        Intent next = shadowOf(enter).getNextStartedActivity();
        assertEquals(MainActivityBundle.class.getName(), next.getComponent().getClassName());
    }
}
