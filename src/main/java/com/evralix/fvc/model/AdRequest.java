/*
 * Carries the fields of an ad request, each mapped by Gson to the short JSON key in its
 * SerializedName annotation, such as posid for posId or cw and ch for screen width and height.
 */
package com.evralix.fvc.model;

import com.google.gson.annotations.SerializedName;

/**
 * Unset int fields serialize as 0, while unset strings are left out because Gson skips null fields
 * by default.
 */
public class AdRequest {
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("adcount")
    public int adCount;
    @SerializedName("count")
    public int count;
    @SerializedName("posid")
    public String posId;
    @SerializedName("datafmt")
    public String dataFormat;
    @SerializedName("ua")
    public String userAgent;
    @SerializedName("vos")
    public String osVersion;
    @SerializedName("os")
    public int os;
    @SerializedName("muidtype")
    public int muidType;
    @SerializedName("muid")
    public String muid;
    @SerializedName("conn")
    public int connectionType;
    @SerializedName("carrier")
    public int carrier;
    @SerializedName("cw")
    public int screenWidth;
    @SerializedName("ch")
    public int screenHeight;
    @SerializedName("vendor")
    public String vendor;
    @SerializedName("model")
    public String model;
    @SerializedName("tdevice")
    public int deviceType;
    @SerializedName("adtype")
    public int adType;
    @SerializedName("vapi")
    public String apiVersion;
    @SerializedName("cori")
    public int orientation;
    @SerializedName("mac")
    public String mac;
    @SerializedName("anid")
    public String androidId;
    @SerializedName("ip")
    public String ip;
}
