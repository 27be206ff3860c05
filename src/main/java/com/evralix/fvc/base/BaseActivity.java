/*
 * Base for activities that sets up the shared preferences, the account service and the application
 * before any layout or hook runs, so subclasses can use them in initViews, initData and
 * initListeners.
 */
package com.evralix.fvc.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.evralix.fvc.MyApplication;
import com.evralix.fvc.acc.account.AccountService;
import com.evralix.fvc.acc.account.AccountServiceImpl;

/**
 * Sets the layout and binds the views when getLayoutId() names one (activities that set their own
 * content return 0), then runs initViews, initData and initListeners in that order.
 */
public class BaseActivity extends AppCompatActivity {
    protected SharedPreferences prefs;
    protected AccountService account;
    protected MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = MyApplication.getPreferences();
        account = AccountServiceImpl.getInstance(this);
        app = MyApplication.getInstance();
        // getLayoutId is called twice, so it must return the same id each time.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            // Bind after setContentView, since ButterKnife looks the views up in the content just
            // set.
            ButterKnife.bind(this);
        }
        initViews();
        initData();
        initListeners();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }
}
