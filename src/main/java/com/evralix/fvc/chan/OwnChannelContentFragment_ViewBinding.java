/*
 * Fills the content fragment's web view, loading image and reminder label from the layout, and
 * sends clicks on the label to clickRemind; unbind reverses all of it. Each lookup also checks the
 * view's class, so an id that points to another kind of view fails at bind time.
 */
package com.evralix.fvc.chan;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class OwnChannelContentFragment_ViewBinding<T extends OwnChannelContentFragment> implements Unbinder {
	protected T target;

	private View viewRemindY;

	public OwnChannelContentFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.wvGeneral = Utils.findRequiredViewAsType(source, R.id.webview_general, "field 'wvGeneral'", ScrollWebView.class);
		target.spaceshipImage = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'spaceshipImage'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.tv_remind_y, "field 'tvRemindY' and method 'clickRemind'");
		target.tvRemindY = Utils.castView(view, R.id.tv_remind_y, "field 'tvRemindY'", TextView.class);
		viewRemindY = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickRemind();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling these fields is what makes the null check in onReload take effect after
		// unbinding.
		target.wvGeneral = null;
		target.spaceshipImage = null;
		target.tvRemindY = null;

		viewRemindY.setOnClickListener(null);
		viewRemindY = null;

		this.target = null;
	}
}
