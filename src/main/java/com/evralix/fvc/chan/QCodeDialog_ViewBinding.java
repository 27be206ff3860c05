/*
 * Binds the dialog's image, title, content and send button views, and connects the send and close
 * buttons to sendWechat and clcikClose. The send button is looked up once and serves as both the
 * btnSend field and the click source, so castView checks its class separately. Views that get
 * listeners are kept so unbind can detach them.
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

public class QCodeDialog_ViewBinding<T extends QCodeDialog> implements Unbinder {

	protected T target;
	private View sendWechatView;
	private View closeView;

	public QCodeDialog_ViewBinding(final T target, View source) {
		this.target = target;
		target.ivQcode = Utils.findRequiredViewAsType(source, R.id.iv_qcode, "field 'ivQcode'",
				ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
				TextView.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'",
				TextView.class);
		View view = Utils.findRequiredView(source, R.id.btn_send_wechat, "field 'btnSend' and method 'sendWechat'");
		target.btnSend = Utils.castView(view, R.id.btn_send_wechat, "field 'btnSend'",
				TextView.class);
		sendWechatView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.sendWechat();
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_close, "method 'clcikClose'");
		closeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.clcikClose();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Calling unbind twice throws, because target is cleared at the end of the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling the fields also removes the dialog's references to the bound views.
		target.ivQcode = null;
		target.tvTitle = null;
		target.tvContent = null;
		target.btnSend = null;

		sendWechatView.setOnClickListener(null);
		sendWechatView = null;
		closeView.setOnClickListener(null);
		closeView = null;

		this.target = null;
	}
}
