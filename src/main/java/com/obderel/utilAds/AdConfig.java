/*
 * Gson target for the stored app config: three JSON keys map to fields that default to empty
 * values, and only the app list has a getter.
 */
package com.obderel.utilAds;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class AdConfig {
    @SerializedName("time_show_ad")
    private String timeShowAd = "";

    @SerializedName("time_show_dialog")
    private String timeShowDialog = "";

    @SerializedName("list_app")
    private ArrayList<AdItem> listApp = new ArrayList<>();

    public final ArrayList<AdItem> getListApp() {
        return listApp;
    }

}
