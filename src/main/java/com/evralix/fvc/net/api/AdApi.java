/*
 * Adapts AdManager's callback interface to ResponseCallback. Each loaded AdBean is copied field by
 * field into a one-item AdResponse, and no ad becomes a failure. openAd and preloadAds pass
 * straight through to AdManager. The callback is called directly, so it must not be null.
 */
package com.evralix.fvc.net.api;

import com.evralix.fvc.model.AdItem;
import com.evralix.fvc.model.AdResponse;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.sign.AdBean;
import com.evralix.fvc.sign.AdManager;

import java.util.ArrayList;

/**
 * The ad server as the splash screen calls it; AdManager does the work. The ad keeps the
 * server's adtype and landing page.
 */
public class AdApi {

    public static void requestAd(int adType, String posId, final ResponseCallback<AdResponse> callback) {
        AdManager.getInstance().requestAds(adType, posId, new AdManager.AdCallback() {
            @Override
            public void onAdLoaded(AdBean bean) {
                AdItem ad = new AdItem();
                ad.adType = bean.adtype;
                ad.imgUrls = bean.imgUrls;
                ad.deeplink = bean.deeplink;
                ad.landingPageUrl = bean.landingPageUrl;
                ad.viewUrls = bean.viewUrls;
                AdResponse response = new AdResponse();
                response.ads = new ArrayList<AdItem>();
                response.ads.add(ad);
                // The Response argument is null because no HTTP reply stands behind this result,
                // so callbacks must not read it.
                callback.onSuccess(null, response);
            }

            @Override
            public void onNoAd() {
                // The no-ad case also passes a null Response, together with the fixed message "no
                // ad".
                callback.onFailure(null, "no ad");
            }
        });
    }

    public static void openAd(String url) {
        AdManager.getInstance().openAdUrl(url);
    }

    public static void preloadAds(String[] urls) {
        AdManager.getInstance().reportAdUrls(urls);
    }
}
