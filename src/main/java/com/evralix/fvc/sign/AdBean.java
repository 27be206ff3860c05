/*
 * Holds one ad decoded by Gson from the ad server's JSON, with each field mapped from its named
 * key, and renders itself back to JSON in toString.
 */
package com.evralix.fvc.sign;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AdBean {

    @SerializedName("imgurls")
    public String[] imgUrls;
    @SerializedName("deeplink")
    public String deeplink;
    @SerializedName("landingPageUrl")
    public String landingPageUrl;
    @SerializedName("adtype")
    public int adtype;
    @SerializedName("viewUrls")
    public String[] viewUrls;
    @SerializedName("clickUrls")
    public String[] clickUrls;


    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
