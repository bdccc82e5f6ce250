/*
 * Defines string constants naming the camera and event-injection Android permissions.
 */
package com.garvitix.pandarace;

public final class Manifest {
    public static final class permission {
        public static final String CAMERA="android.permission.CAMERA";
        public static final String INJECT_EVENTS="android.permission.INJECT_EVENTS";
    }
}
