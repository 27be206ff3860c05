/*
 * Builds a centred reward dialog from three values kept by the constructor: the prize shown as +N
 * coins, the title shown as the sponsor's name, and the icon URL loaded with Glide. The close
 * button only dismisses.
 */
package com.evralix.fvc.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evralix.fvc.R;

/**
 * Shows the reward of a sponsor task with the sponsor's name and icon. The caller's countdown
 * handler already ticks when this shows, so the dialog posts nothing to it.
 */
public class SponsorGiftDialog extends Dialog {
    private int prize;
    private String title;
    private String iconUrl;

    public SponsorGiftDialog(Context context, int prize, String title, String iconUrl, String extra, Handler handler) {
        super(context, R.style.AppDialog);
        this.prize = prize;
        this.title = title;
        this.iconUrl = iconUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls below, which return null until a
        // layout is set.
        setContentView(R.layout.dlg_sponsor_gift);
        ((TextView) findViewById(R.id.tv_prize)).setText("+" + prize + "金币");
        ((TextView) findViewById(R.id.tv_nick)).setText(title);
        // A null or empty icon URL skips the Glide call, so the image view keeps whatever the
        // layout gives it.
        if (iconUrl != null && !"".equals(iconUrl)) {
            Glide.with(getContext()).load(iconUrl).into((ImageView) findViewById(R.id.img_head));
        }
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Copying the current attributes first keeps the theme's size and flags, so only the
        // gravity changes.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
