package com.evralix.fvc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class ApkDownloader {

	public interface DownloadListener2 {
		void onSuccess();

		void onProgress(int progress);

		void onFailure();
	}

	public static void download(final Context context, String url, String path,
			final DownloadListener2 listener) {
		Uri uri = Uri.parse(url);
		Uri uri2 = Uri.parse(path);
		final Uri uri3 = Uri.parse("file://" + path);
		com.c.a.c_2 request = new com.c.a.c_2(uri)
				.a(new com.c.a.a_2()).a(uri2).a(com.c.a.c_2.a_2.HIGH).a(context)
				.a(new com.c.a.e_2() {

					@Override
					public void a(int id) {
						installApk(uri3, context);
						listener.onSuccess();
					}

					@Override
					public void a(int id, int code, String msg) {
						listener.onFailure();
						Log.e("==progress==", msg + "***error" + code);
					}

					@Override
					public void a(int id, long totalBytes, long downloadedBytes, int progress) {
						listener.onProgress(progress);
					}
				});

		new com.c.a.i().a(request);
	}

	public static void installApk(Uri uri, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
