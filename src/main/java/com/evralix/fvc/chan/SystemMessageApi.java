/*
 * Builds one load_message_list form request and posts it to the user-centre URL through
 * HttpHelper, which parses the reply as MessageResponse.
 */
package com.evralix.fvc.chan;

import com.evralix.fvc.MyApplication;
import com.evralix.fvc.net.HttpHelper;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.util.ApiParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's system messages, newest first, a page at a time: callback "0" asks for the first
 * page, then the callback code of the last page answered.
 */
public class SystemMessageApi {

    public void loadSystemMessages(String deviceTag, String callback, ResponseCallback<MessageResponse> cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "load_message_list");
        params.put("callback", callback);
        ApiParams.addCommonParams(MyApplication.getInstance(), params);
        // user_id is put after the common parameters, so the device tag replaces any user_id they
        // hold.
        params.put("user_id", deviceTag);
        HttpHelper.post(ApiParams.ucUrl, params, MessageResponse.class, cb);
    }
}
