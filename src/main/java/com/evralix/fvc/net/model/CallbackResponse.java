/*
 * Gson maps data to entries and callback to callbackCode; result is read under its own name.
 */
package com.evralix.fvc.net.model;

import com.evralix.fvc.chan.VideoItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of videos and the cursor of the next page.
 */
public class CallbackResponse {
    public int result;
    @SerializedName("data")
    public List<VideoItem> entries;
    @SerializedName("callback")
    public int callbackCode;
}
