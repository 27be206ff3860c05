/*
 * Holds one ad as Gson maps it from JSON, with image, view and landing URLs, a deep link and a
 * type; toString serializes it back to JSON.
 */
package com.evralix.fvc.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AdItem {
    @SerializedName("imgurls")
    public String[] imgUrls;
    @SerializedName("deeplink")
    public String deeplink;
    @SerializedName("landingPageUrl")
    public String landingPageUrl;
    @SerializedName("viewUrls")
    public String[] viewUrls;
    @SerializedName("adtype")
    public int adType;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
