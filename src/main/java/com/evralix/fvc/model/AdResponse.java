/*
 * Holds an ad reply as Gson reads it: a numeric code and a list of ads.
 */
package com.evralix.fvc.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("ads")
    public List<AdItem> ads;
}
