package net.youmi.android;

/** Stand-in for the ad view that TeliPluginActivity declares and never creates. */
public class AdView {
}
