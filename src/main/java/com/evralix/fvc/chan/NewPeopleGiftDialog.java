/*
 * Shows a centered dialog whose one bound view, when clicked, opens AccountAddInviteCodeActivity
 * and then closes the dialog. Touching outside the dialog also closes it.
 */
package com.evralix.fvc.chan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;

public class NewPeopleGiftDialog extends Dialog {

    private Context context;

    public NewPeopleGiftDialog(Context context) {
        super(context, R.style.AppDialog );
        this.context = context;
    }

    @OnClick
    public void clickTask() {
        // The intent is built with the dialog's context but started through the context passed to
        // the constructor; the dialog closes after the start request.
        Intent intent = new Intent( getContext(), AccountAddInviteCodeActivity.class);
        context.startActivity( intent );
        dismiss();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dlg_new_people_gift);
        ButterKnife.bind( this);


        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

        // Copies the current attributes so that only gravity changes; width and height keep their
        // current values.
        windowParams.copyFrom(getWindow().getAttributes());
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
         windowParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(windowParams);

    }
}
