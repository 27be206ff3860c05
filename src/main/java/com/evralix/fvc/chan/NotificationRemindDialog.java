/*
 * Shows a fixed-size, centred dialog with two buttons: one only closes it, the other opens the
 * notification settings through NotificationHelper and then closes it. ButterKnife connects the
 * buttons in onCreate, so the layout must contain the ids the generated binding looks up.
 */
package com.evralix.fvc.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;
import com.evralix.fvc.utils.NotificationHelper;

public class NotificationRemindDialog extends Dialog {
	private Context context;

	public NotificationRemindDialog(Context context) {
		super(context, R.style.AppDialog);
		this.context = context;
	}

	@OnClick
	public void clickQuit() {
		dismiss();
	}

	@OnClick
	public void clickUpdate() {
		NotificationHelper.openNotificationSetting(context);
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dlg_notification_remind);
		ButterKnife.bind(this);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());
		// The width is nine tenths of the screen width and the height five quarters of that width;
		// on a 1080-pixel-wide screen this gives 972 by 1215 pixels.
		params.width = getContext().getResources().getDisplayMetrics().widthPixels * 9 / 10;
		params.height = params.width * 5 / 4;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
	}
}
