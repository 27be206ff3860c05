/*
 * A plain Gson target. A missing ad_api key leaves ads null, so callers check it before indexing,
 * and a missing ad_rate leaves 0.
 */
package com.evralix.fvc.net;

import com.evralix.fvc.task.TaskInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ad part of the stored config (config_ads): its ad list and how often an ad row comes in a
 * list (every adRate-th row).
 */
public class AdListResponse {
    @SerializedName("ad_api")
    public List<TaskInfo> ads;
    @SerializedName("ad_rate")
    public int adRate;
}
