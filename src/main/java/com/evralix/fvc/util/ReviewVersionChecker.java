/*
 * Compares this build's version code with the "code" field of the ad config cached in the
 * preferences under config_ads.
 */
package com.evralix.fvc.util;

import com.evralix.fvc.MyApplication;

import org.json.JSONObject;

public class ReviewVersionChecker {

    /**
     * A build newer than the released version that the stored config names ("code") is in
     * review. With no config stored yet it is not.
     */
    public static boolean isReviewVersion() {
        JSONObject config = JsonUtils.parseObject(MyApplication.getPreferences().getString("config_ads", ""));
        // Example: build 12 against a stored code of 11 gives true; 11 against 11 gives false.
        return config != null && AppInfo.getVersionCode() > JsonUtils.optIntDefault(config, "code");
    }
}
