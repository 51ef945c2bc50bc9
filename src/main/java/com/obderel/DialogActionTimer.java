/*
 * Keeps the time of the last promo dialog under a key in the same "share_action_click" preferences
 * that AdActionTimer uses, so the two must use different keys. init and setKey must run before
 * saveClickTime or hasElapsed, and the static key stays set for later calls.
 */
package com.obderel;

import android.content.Context;
import android.content.SharedPreferences;

public final class DialogActionTimer {
    private SharedPreferences prefs;
    private static DialogActionTimer instance;
    private static String currentKey = "";

    final DialogActionTimer init(Context mContext) {
        prefs = mContext.getSharedPreferences("share_action_click", Context.MODE_PRIVATE);
        return instance;
    }

    private DialogActionTimer() {
    }

    public static DialogActionTimer getInstance() {
        if (instance == null) {
            instance = new DialogActionTimer();
        }
        return instance;
    }

    static void setKey(String key) {
        currentKey = key;
    }

    public final void saveClickTime() {
        prefs.edit().putLong(currentKey, System.currentTimeMillis()).apply();
    }

    final boolean hasElapsed(long timePer) {
        long lastClickTime = prefs.getLong(currentKey, 60);
        long currentTime = System.currentTimeMillis();
        long secondsSinceLastClick = (currentTime - lastClickTime) / 1000;
        return secondsSinceLastClick >= timePer;
    }
}
