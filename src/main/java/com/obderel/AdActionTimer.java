/*
 * Records, per key, when a full-screen ad was last closed, in the "share_action_click"
 * preferences, and reports whether enough seconds have passed since then. Call init and setKey
 * before saveClickTime or hasElapsed.
 */
package com.obderel;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdActionTimer {
    private SharedPreferences prefs;
    private static AdActionTimer instance;
    /**
     * The key is static, so it applies to every later call until setKey changes it.
     */
    private static String currentKey = "";

    final AdActionTimer init(Context mContext) {
        prefs = mContext.getSharedPreferences("share_action_click", Context.MODE_PRIVATE);
        return instance;
    }

    private AdActionTimer() {
    }

    static AdActionTimer getInstance() {
        if (instance == null) {
            instance = new AdActionTimer();
        }
        return instance;
    }

    static void setKey(String key) {
        currentKey = key;
    }

    final void saveClickTime() {
        prefs.edit().putLong(currentKey, System.currentTimeMillis()).apply();
    }

    final boolean hasElapsed(long timePer) {
        // With nothing stored, the default of 60 ms after the epoch makes the gap huge, so the
        // first check always passes.
        long lastClickTime = prefs.getLong(currentKey, 60);
        long currentTime = System.currentTimeMillis();
        long secondsSinceLastClick = (currentTime - lastClickTime) / 1000;
        return secondsSinceLastClick >= timePer;
    }
}
