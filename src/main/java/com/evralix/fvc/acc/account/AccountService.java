/*
 * Contract for the account data the screens read: the stored server config split into user info
 * and app settings, plus the two-step phone binding whose outcomes arrive through VerifyCallback.
 */
package com.evralix.fvc.acc.account;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's account: the config the server last answered, and the phone binding.
 */
public interface AccountService {

    /** Null until the server has answered a config. */
    UserInfo getUserInfo();

    AppConfig getAppConfig();

    /** Stores the server's config object (JSON text). */
    void saveConfig(String configJson);

    void sendVerifyCode(String mobile, VerifyCallback callback);

    void bindMobile(String mobile, String code, VerifyCallback callback);

    interface VerifyCallback {
        void onSuccess();

        void onFailure();
    }

    /** The app part of the config; amounts are withdrawal amounts in fen. */
    class AppConfig {
        /**
         * Initialised so callers get an empty amount list rather than null when no config is
         * stored.
         */
        public Exchange exchange = new Exchange();

        public static class Exchange {
            public List<String> amounts = new ArrayList<String>();
        }
    }
}
