/*
 * Builds GET URLs on a fixed CMS base and hands them to HttpHelper, which parses the reply into
 * the given model. fetchAdDetail and reportAdClick call the same endpoint. They differ only in the
 * st and ct flags: 1 and 0 for a detail, 0 and 1 for a click.
 */
package com.evralix.fvc.net.api;

import com.evralix.fvc.net.HttpHelper;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.net.model.TaskListResponse;
import com.evralix.fvc.task.TaskInfo;

/**
 * The content server: the news list, and the ads of the config's ad list, whose detail request
 * counts as the ad being shown and whose click report counts a click. Callbacks may be null.
 */
public class CmsApi {
    private static final String CMS_URL = "http://cms.example/Api/Cms/";

    public static void fetchAppList(int offset, int count, ResponseCallback<TaskListResponse> callback) {
        HttpHelper.get(CMS_URL + "news?offset=" + offset + "&count=" + count + "&pn=com.evralix.fvc",
                TaskListResponse.class, callback);
    }

    public static void fetchAdDetail(String adId, ResponseCallback<TaskInfo> callback) {
        // adId is joined into the URL without encoding, so it must hold only URL-safe characters.
        HttpHelper.get(CMS_URL + "ad?&ad_id=" + adId + "&st=1&ct=0&pn=com.evralix.fvc", TaskInfo.class, callback);
    }

    public static void reportAdClick(String adId, ResponseCallback<TaskInfo> callback) {
        HttpHelper.get(CMS_URL + "ad?&ad_id=" + adId + "&st=0&ct=1&pn=com.evralix.fvc", TaskInfo.class, callback);
    }
}
