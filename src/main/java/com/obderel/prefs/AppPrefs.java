/*
 * Keeps the app's ad settings in one private SharedPreferences file named after the package.
 * Writes go through putString and putBoolean, which apply asynchronously, and readers ask for the
 * same keys. saveConfig copies two timing fields out of a JSON config, then stores the whole text
 * under "config_my_app". getAppList parses that text with Gson into an AdConfig, and getConfigJson
 * returns it raw.
 */
package com.obderel.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.obderel.utilAds.AdConfig;
import com.obderel.utilAds.AdItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppPrefs {
    private SharedPreferences prefs;
    private static AppPrefs instance;

    private AppPrefs(Context context) {
        // Every instance, from any Context of the app, opens this same file, so values written
        // through one instance are seen by the others.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    // A fresh instance is created on every call.
    public static synchronized AppPrefs getInstance(Context context) {
        return instance = new AppPrefs(context);
    }

    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public final String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public final Boolean getBoolean(String key, Boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public final void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public final void appendDialogSave(String dialogShowed) {
        // The stored value starts empty, so appending "a" and then "b" gives ";a;b", with a
        // semicolon before every entry.
        putString("key_dialog_save", getDialogSave() + ";" + dialogShowed);
    }

    public final String getDialogSave() {
        return prefs.getString("key_dialog_save", "");
    }

    /**
     * A null config, or one of 8 characters or fewer, is ignored. Malformed JSON is only logged and
     * not stored, so the config kept under "config_my_app" stays readable.
     */
    public final void saveConfig(String config) {
        if(config != null && config.length() > 8){
            try {
                final JSONObject jsonConfig = new JSONObject(config);
                // Each timing field is copied only when present; a field missing from this config
                // keeps its earlier stored value.
                if(jsonConfig.has("time_show_ad"))putString("time_show_ad", jsonConfig.getString("time_show_ad"));
                if(jsonConfig.has("time_show_dialog"))putString("time_show_dialog", jsonConfig.getString("time_show_dialog"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            putString("config_my_app", config);
        }
    }

    public final ArrayList<AdItem> getAppList() {
        final String configJson = prefs.getString("config_my_app", "");
        if (configJson != null && !configJson.equals("")) {
            Gson gson = new Gson();
            // Gson matches JSON keys to AdConfig fields by their SerializedName, so "list_app"
            // fills the item list.
            AdConfig config = gson.fromJson(configJson, new TypeToken<AdConfig>() {
            }.getType());
            // A null config, a null list or an empty list falls through to a new empty list, so
            // this method never returns null.
            if (config != null && config.getListApp() != null && config.getListApp().size() > 0) {
                return config.getListApp();
            }
        }
        return new ArrayList<>();
    }

    public final String getConfigJson() {
        return prefs.getString("config_my_app", "");
    }
}
