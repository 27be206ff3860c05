/*
 * Shows the exchange explanation layout as a centred dialog in the AppDialog style, closed by a
 * touch outside it.
 */
package com.evralix.fvc.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.evralix.fvc.R;

public class ExchangeExplainDialog extends Dialog{

    private Context context;

    public ExchangeExplainDialog(Context context) {
        super(context, R.style.AppDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dlg_exchange_explain);
        // Binding runs after setContentView so the inflated views exist.
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        // Width is 90% of the screen width and height is 6/5 of that, in integer pixels: on a 1080
        // px wide screen, 972 by 1166.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 9 / 10;
        lp.height = lp.width*6/5;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }
}
