/*
 * Bottom-anchored, full-width dialog that shows download progress as a percentage. The progress
 * bar exists only after onCreate inflates the layout, so setProgress calls made before the first
 * show are dropped. Back dismisses the dialog and every other key is swallowed.
 */
package com.evralix.fvc.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.evralix.fvc.R;

public class TaskDownloadDialog extends Dialog implements View.OnClickListener {
    private ProgressBar progressBar;

    public TaskDownloadDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_task_special_download);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        // Copying the current attributes first keeps the theme's other window settings; only the
        // width and the bottom gravity are changed.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(params);
        progressBar = (ProgressBar) findViewById(R.id.pb_download);
        // With a max of 100 callers pass percentages, so 45 fills the bar to 45%.
        progressBar.setMax(100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            dismiss();
        }
        // Returning true for every key marks all key events as handled while the dialog has focus.
        return true;
    }
}
