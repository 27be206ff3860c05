/*
 * Base for fragments whose view comes from one layout; subclasses name it and may override
 * initData.
 */
package com.evralix.fvc.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId(), binds its views, then runs initData.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // initData runs with the views bound but before the view is returned and attached.
        initData();
        return view;
    }
}
