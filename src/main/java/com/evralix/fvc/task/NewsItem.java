/*
 * Serializable record that Gson fills from JSON, mapping the keys thumb_img_a, title and news_url
 * onto its public fields.
 */
package com.evralix.fvc.task;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsItem implements Serializable {
    public NewsItem() {
    }

    @SerializedName("thumb_img_a")
    public String thumbImg;
    @SerializedName("title")
    public String title;
    @SerializedName("news_url")
    public String newsUrl;
}
