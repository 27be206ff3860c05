/*
 * Reuses the simple task screen's title bar and back button but puts the tabbed task lists in its
 * content.
 */
package com.evralix.fvc.task;

import android.support.v4.app.Fragment;

/**
 * The task tab as a screen of its own (opened from my tasks): every task list, switched by tabs.
 */
public class TaskMainActivity extends TaskMainSimpleActivity {

    @Override
    protected Fragment createList() {
        return new TaskMainFragment();
    }
}
