/*
 * Reuses all of GeneralWebViewActivity's behaviour and changes only the layout it inflates.
 */
package com.evralix.fvc.chan;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.evralix.fvc.R;

/**
 * A task's detail page: the general web page with a share icon in its title bar.
 */
public class TaskDetailWebViewActivity extends GeneralWebViewActivity {
    ImageView ivShare;

    /**
     * This static method hides the parent's startWithType rather than overriding it, so a call
     * through GeneralWebViewActivity still opens the parent screen. The extra keys match, so the
     * inherited initViews reads them.
     */
    public static void startWithType(Context context, String title, String url, int type) {
        Intent intent = new Intent(context, TaskDetailWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_TYPE", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_task_detail_webview;
    }
}
