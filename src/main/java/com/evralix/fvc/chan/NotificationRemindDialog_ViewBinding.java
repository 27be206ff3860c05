/*
 * Connects the reminder dialog's quit and settings buttons to its clickQuit and clickUpdate
 * methods, and undoes that connection on unbind. The constructor looks each view up by id and
 * keeps it so unbind can clear its listener; a missing id makes ButterKnife throw with the given
 * description.
 */
package com.evralix.fvc.chan;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class NotificationRemindDialog_ViewBinding<T extends NotificationRemindDialog> implements Unbinder {
	protected T target;

	private View viewQuit;

	private View viewToSetting;

	public NotificationRemindDialog_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.btn_quit, "method 'clickQuit'");
		viewQuit = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickQuit();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_to_setting, "method 'clickUpdate'");
		viewToSetting = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickUpdate();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind is rejected, because the first call sets target to null at its end.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		viewQuit.setOnClickListener(null);
		viewQuit = null;
		viewToSetting.setOnClickListener(null);
		viewToSetting = null;

		this.target = null;
	}
}
