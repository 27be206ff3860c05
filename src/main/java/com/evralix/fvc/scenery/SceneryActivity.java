/*
 * Overrides only the layout id and leaves every other behaviour to BaseActivity.
 */
package com.evralix.fvc.scenery;

import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;

/**
 * The screen that the splash starts over the app while the build is in review: a scenery picture.
 */
public class SceneryActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_scenery;
    }
}
