/*
 * Base for fragments that defer loading until first seen: the view is built eagerly, and lazyLoad
 * is gated by the two flags checked in loadIfVisible.
 */
package com.evralix.fvc.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId(), binds its views and runs initViews; lazyLoad runs once, the first time
 * the fragment is visible to the user with its view created.
 */
public abstract class LazyLoadFragment extends Fragment {
    protected SharedPreferences prefs = BaseApplication.getPreferences();

    private boolean viewCreated = false;
    private boolean loaded = false;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initViews();
        viewCreated = true;
        // Covers a visibility hint that arrived before the view existed.
        loadIfVisible();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    private void loadIfVisible() {
        if (viewCreated && !loaded && getUserVisibleHint()) {
            // Set before calling lazyLoad so a nested visibility change cannot load twice; neither
            // flag is ever reset, so a recreated view does not load again.
            loaded = true;
            lazyLoad();
        }
    }
}
