package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

/**
 * Stand-in for the Unity engine's player, which is not rebuilt here: a plain view where the game
 * would draw, and a log line (tag "Unity") for each message the app sends to the game.
 */
public class UnityPlayer {
    private final Activity activity;
    private final View view;

    public UnityPlayer(Activity activity) {
        this.activity = activity;
        this.view = new View(activity);
    }

    public static void UnitySendMessage(String object, String method, String arg) {
        Log.i("Unity", object + "." + method + "(" + arg + ")");
    }

    public SharedPreferences getSettings() {
        return activity.getSharedPreferences(activity.getPackageName() + ".unity", Context.MODE_PRIVATE);
    }

    public void init(int glesMode, boolean trueColor8888) {
    }

    public View getView() {
        return view;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
        Log.i("Unity", "quit");
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
