/*
 * Bundles the placement, device and network fields of an ad request. Each field is mapped by
 * @SerializedName to the short key Gson reads or writes, such as posid for the position id or cw
 * and ch for the screen size. The fields are package-private and have no accessors, so only code
 * in this package can set them directly, while Gson reaches them by reflection. Codes such as os,
 * conn, carrier, tdevice and cori are plain ints whose allowed values are not defined in this
 * class.
 */
package com.evralix.fvc.sign;

import com.google.gson.annotations.SerializedName;

public class AdRequestParams {
    /**
     * request id
     */
    @SerializedName("request_id")
    String requestId;

    /**
     * adcount
     */
    @SerializedName("adcount")
    int adCount;

    /**
     * request count
     */
    @SerializedName("count")
    int count;

    /**
     * position id
     */
    @SerializedName("posid")
    String posId;

    /**
     * data format
     */
    @SerializedName("datafmt")
    String dataFormat;

    /**
     * useragent
     */
    @SerializedName("ua")
    String userAgent;

    /**
     * 系统版本
     */
    @SerializedName("vos")
    String osVersion;

    /**
     * 操作系统
     */
    @SerializedName("os")
    int os;

    /**
     * muid type
     */
    @SerializedName("muidtype")
    int muidType;

    /**
     * muid
     */
    @SerializedName("muid")
    String muid;

    /**
     * 网络类型
     */
    @SerializedName("conn")
    int connection;

    /**
     * 运营商
     */
    @SerializedName("carrier")
    int carrier;

    /**
     * screen width
     */
    @SerializedName("cw")
    int screenWidth;

    /**
     * screen height
     */
    @SerializedName("ch")
    int screenHeight;

    /**
     * 设备厂商
     */
    @SerializedName("vendor")
    String vendor;

    /**
     * 设备型号
     */
    @SerializedName("model")
    String model;

    /**
     * 设备类型
     */
    @SerializedName("tdevice")
    int deviceType;

    /**
     * ad type
     */
    @SerializedName("adtype")
    int adType;

    /**
     * api version
     */
    @SerializedName("vapi")
    String apiVersion;

    /**
     * 设备方向
     */
    @SerializedName("cori")
    int orientation;

    /**
     * mac address
     */
    @SerializedName("mac")
    String mac;

    /**
     * android id
     */
    @SerializedName("anid")
    String androidId;

    /**
     * ip
     */
    @SerializedName("ip")
    String ip;
}
