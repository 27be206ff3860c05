/*
 * Shows a centred dialog with an image, a title, text and one action button, whose contents depend
 * on the type passed to the constructor. onCreate binds the views and sizes the window before
 * loadQrCode fills them; Glide delivers the image later and stores it in qrBitmap. sendWechat then
 * either opens a chat link in an installed app or shares qrBitmap and closes the dialog.
 */
package com.evralix.fvc.chan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evralix.fvc.R;
import com.evralix.fvc.util.AppUtils;
import com.evralix.fvc.util.ShareHelper;

/**
 * 微信二维码
 */
public class QCodeDialog extends Dialog {
	private Context context;
	/**
	 * Zero when the one-argument constructor is used, which selects the second image and leaves
	 * the layout's own texts in place.
	 */
	private int type;
	@BindView(R.id.iv_qcode)
	ImageView ivQcode;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_content)
	TextView tvContent;
	@BindView(R.id.btn_send_wechat)
	TextView btnSend;
	/**
	 * Null until Glide's callback delivers the image, so a tap before then passes null to
	 * ShareHelper.
	 */
	Bitmap qrBitmap;

	public QCodeDialog(Context context) {
		super(context, R.style.AppDialog);
		this.context = context;
	}

	public QCodeDialog(Context context, int type) {
		super(context, R.style.AppDialog);
		this.context = context;
		this.type = type;
	}

	private void loadQrCode() {
		if (type == 82465) {
			tvTitle.setText("添加管理员QQ，加速任务审核");
			tvContent.setText("管理员QQ号：100000001");
			btnSend.setText("QQ在线交谈");
			Glide.with(context).asBitmap().load("http://data.content-host.example/renwu/0050/C57970D4949AB9082D586A46CA4CE4B2.jpg").into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
					ivQcode.setImageBitmap(resource);
					qrBitmap = resource;
				}

			});
		} else {
			Glide.with(context).asBitmap().load("http://www.media-site.example/yysp/tixian.jpg").into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
					ivQcode.setImageBitmap(resource);
					qrBitmap = resource;
				}
			});
		}
	}

	@OnClick
	public void clcikClose() {
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_qcode_type2);

		ButterKnife.bind(this);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());
		params.width = getContext().getResources().getDisplayMetrics().widthPixels * 9 / 10;
		// On a 1080-pixel-wide screen the width is 972 and the height is 972 * 11 / 10 = 1069
		// after integer division.
		params.height = params.width * 11 / 10;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		// loadQrCode writes to the bound views, so it must run after ButterKnife.bind.
		loadQrCode();
	}

	@OnClick
	public void sendWechat() {
		if (type == 82465) {
			// The chat link opens only when the package is installed; otherwise a toast asks the
			// user to install it and the dialog stays open.
			if (AppUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + "100000001";
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else {
				Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show();
			}

		} else {
			ShareHelper.share("扫描下方二维码关注公众号,可立即提现", "", qrBitmap, null, null, context);
			dismiss();
		}
	}
}
