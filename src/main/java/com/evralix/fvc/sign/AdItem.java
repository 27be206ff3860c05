/*
 * Holds one ad entry that Gson parses from the ad_api array and exposes its id, icon, URL and type
 * through read-only getters. It implements Serializable, so instances can be written with Java
 * serialization.
 */
package com.evralix.fvc.sign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdItem implements Serializable {
    @SerializedName("id")
    private int id;

    @SerializedName("icon")
    private String icon;

    @SerializedName("url")
    private String url;

    /**
     * 列表跳转类型
     */
    @SerializedName("type")
    private int type;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
