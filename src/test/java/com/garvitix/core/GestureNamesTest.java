/*
 * Checks the code-to-name lookups of the MobiGestureEvent and MobiGestureMode classes in both
 * com.garvitix.core and com.garvitix.service.utils. For the core event class, reflection finds
 * every public field named like gesL1R2 and requires its code to map back to that field's own
 * name. The remaining checks pin single entries and the fallback strings used for codes without a
 * name.
 */
package com.garvitix.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GestureNamesTest {

    @Test
    public void everyPianoCodeHasItsName() throws Exception {
        MobiGestureEvent event = new MobiGestureEvent();
        // getFields returns public fields only, and f.getInt(null) requires every matching field
        // to be a static int.
        for (java.lang.reflect.Field f : MobiGestureEvent.class.getFields()) {
            if (f.getName().matches("gesL\\dR\\d")) {
                assertEquals(f.getName(), event.getMobiGestureEventName(f.getInt(null)));
            }
        }
        // -1 and gesMouseMove reach different fallbacks, so the core event lookup handles these
        // two cases apart.
        assertEquals("gesUndefined", event.getMobiGestureEventName(-1));
        assertEquals("UNKNOW", event.getMobiGestureEventName(MobiGestureEvent.gesMouseMove));
    }

    @Test
    public void modeAndServiceLookups() {
        assertEquals("GR_STATUS", new MobiGestureMode().getMobiGestureModeName(0));
        // Code 15 must be named and 16 must fall outside the core mode table.
        assertEquals("GR_PHOTO_SELECT", new MobiGestureMode().getMobiGestureModeName(15));
        assertEquals("UNKNOW", new MobiGestureMode().getMobiGestureModeName(16));
        com.garvitix.service.utils.MobiGestureMode serviceMode = new com.garvitix.service.utils.MobiGestureMode();
        assertEquals("GR_COMBINE", serviceMode.getMobiGestureModeName(com.garvitix.service.utils.MobiGestureMode.GR_COMBINE));
        assertEquals("UNKNOW", serviceMode.getMobiGestureModeName(-2));
        com.garvitix.service.utils.MobiGestureEvent serviceEvent = new com.garvitix.service.utils.MobiGestureEvent();
        assertEquals("gesNeutral", serviceEvent.getMobiGestureEventName(0));
        // The service event class spells its fallback UNKNOWN, while the core classes use UNKNOW.
        assertEquals("UNKNOWN", serviceEvent.getMobiGestureEventName(com.garvitix.service.utils.MobiGestureEvent.gesBothUp));
    }
}
