/*
 * Describes one sponsor entry that Gson builds from a JSON object using the keys named in the
 * SerializedName annotations. A key that does not match leaves its field at null or 0 instead of
 * failing. The class is Serializable so the list screen can pass an entry to the detail screen as
 * an intent extra, and its fields are read only through getters.
 */
package com.evralix.fvc.task;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SponsorItem implements Serializable{
    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    @SerializedName("icon")
    private String icon;

    /**
     * The list screen adds the three prize amounts together to show one total per row.
     */
    @SerializedName("first_prize")
    private int firstPrize;

    @SerializedName("second_prize")
    private int secondPrize;

    @SerializedName("third_prize")
    private int thirdPrize;

    @SerializedName("url_thumb_big")
    private String thumbBig;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("url_apk")
    private String apkUrl;

    @SerializedName("id")
    private int id;

    /**
     * A value of 1 stops the list screen from opening the detail page for this entry.
     */
    @SerializedName("third_prize_status")
    private int thirdPrizeStatus;

    public int getThirdPrizeStatus() {
        return thirdPrizeStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getFirstPrize() {
        return firstPrize;
    }

    public int getSecondPrize() {
        return secondPrize;
    }

    public int getThirdPrize() {
        return thirdPrize;
    }

    public String getThumbBig() {
        return thumbBig;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public int getId() {
        return id;
    }
}
