/*
 * Builds the exit confirmation dialog. onCreate picks a random entry of the application's ad
 * config, loads its icon with Glide and makes it clickable; with no config or an empty list the
 * poster is hidden and never clickable. onClick always dismisses first and then reports the choice
 * to the Handler passed in, so the owning screen, not the dialog, quits or opens the ad. Cancel
 * only dismisses.
 */
package com.evralix.fvc.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.net.AdListResponse;
import com.evralix.fvc.task.TaskInfo;

import java.util.Random;

/**
 * Asks before leaving the app and shows one ad of the stored config's ad list. Quit sends 256 to
 * the handler; a tap on the ad sends 257 with its url, arg1 1 to download it (type 0, an APK) or
 * arg1 2 to open it (type 1, a page).
 */
public class ExitAppDialog extends Dialog implements View.OnClickListener {
    private Handler handler;
    private TaskInfo ad;

    public ExitAppDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_exit_app);
        findViewById(R.id.btn_quit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        ImageView poster = (ImageView) findViewById(R.id.iv_ad);
        AdListResponse config = MyApplication.getInstance().getAdsConfig();
        if (config != null && config.ads != null && config.ads.size() > 0) {
            // nextInt(size) gives 0 to size - 1, so with 3 ads any of indexes 0, 1 and 2 can be
            // shown.
            ad = config.ads.get(new Random().nextInt(config.ads.size()));
            Glide.with(getContext()).load(ad.icon).into(poster);
            poster.setOnClickListener(this);
        } else {
            poster.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_quit) {
            handler.sendEmptyMessage(256);
        } else if (v.getId() == R.id.iv_ad) {
            // ad is always set when this branch runs, because the poster's listener is added only
            // after ad is chosen.
            handler.obtainMessage(257, ad.type == 0 ? 1 : 2, 0, ad.url).sendToTarget();
        }
    }
}
