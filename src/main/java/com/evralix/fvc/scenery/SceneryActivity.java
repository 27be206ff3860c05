package com.evralix.fvc.scenery;

import com.evralix.fvc.base.BaseActivity;

/**
 * The screen that the splash starts over the app while the build is in review: a plain page.
 */
public class SceneryActivity extends BaseActivity {
}
