/*
 * Base support fragment that reads the preferences when constructed and gets the account service
 * once attached.
 */
package com.evralix.fvc.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.evralix.fvc.acc.account.AccountService;
import com.evralix.fvc.acc.account.AccountServiceImpl;

/**
 * Support fragment with the shared preferences and the account service at hand.
 */
public class BaseSupportFragment extends Fragment {
    /**
     * Needs the application's onCreate to have run before any fragment is created.
     */
    protected SharedPreferences prefs = BaseApplication.getPreferences();
    /**
     * Null until onAttach runs.
     */
    protected AccountService account;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        account = AccountServiceImpl.getInstance(context);
    }
}
