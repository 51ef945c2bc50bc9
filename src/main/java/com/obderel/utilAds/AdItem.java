/*
 * Plain data holder that Gson fills from JSON, each field bound to its snake_case key by
 * SerializedName. It has getters only, so values come solely from deserialization.
 */
package com.obderel.utilAds;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one entry of the config's "list_app".
 */
public final class AdItem {
    /**
     * Gson sets these private fields by reflection, and any key absent from the JSON leaves its
     * field null.
     */
    @SerializedName("package_name")
    private String packageName;

    @SerializedName("app_name")
    private String appName;

    @SerializedName("title")
    private String title;

    /**
     * install_count is kept as text, so whatever string the config sends is stored unparsed.
     */
    @SerializedName("install_count")
    private String installCount;

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("cover_url")
    private String coverUrl;

    @SerializedName("image_link")
    private String imageLink;

    @SerializedName("image_url")
    private String imageUrl;

    public final String getPackageName() {
        return packageName;
    }

    public final String getAppName() {
        return appName;
    }

    public final String getTitle() {
        return title;
    }

    public final String getInstallCount() {
        return installCount;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getCoverUrl() {
        return coverUrl;
    }

    public final String getImageLink() {
        return imageLink;
    }

    public final String getImageUrl() {
        return imageUrl;
    }
}
