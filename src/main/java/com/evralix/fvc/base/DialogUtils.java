/*
 * Helper that assembles a loading dialog from the dlg_loading layout; showing and dismissing are
 * left to the caller.
 */
package com.evralix.fvc.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evralix.fvc.R;

public class DialogUtils {

    /**
     * A non-cancelable dialog with the turning loading image and the given text; the caller shows
     * and dismisses it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_loading, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_dlg_loading);
        ImageView loadingImage = (ImageView) view.findViewById(R.id.img_loading);
        TextView tipText = (TextView) view.findViewById(R.id.text_loading);
        // The animation starts now, before the dialog is shown, so it is already running when the
        // dialog appears.
        loadingImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
        tipText.setText(msg);
        Dialog dialog = new Dialog(context, R.style.AppDialog_progress);
        // Back presses and outside taps do not close it; only a dismiss call from the caller does.
        dialog.setCancelable(false);
        // The content fills the dialog window in both directions.
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }
}
