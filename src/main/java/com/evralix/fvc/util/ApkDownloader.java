/*
 * Downloads a file to a local path through the download library's queue and, once it finishes,
 * opens the system package installer on it. The caller's listener hears about progress, success or
 * failure. It must not be null, because every callback uses it without a check.
 */
package com.evralix.fvc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.download.core.DownloadQueue;
import com.download.core.DownloadRetryPolicy;
import com.download.core.DownloadStatusCallback;
import com.download.core.FileDownloadRequest;

public class ApkDownloader {

	public interface DownloadListener {
		void onSuccess();

		void onProgress(int progress);

		void onFailure();
	}

	public static void download(final Context context, String url, String path,
			final DownloadListener listener) {
		Uri uri = Uri.parse(url);
		Uri uri2 = Uri.parse(path);
		// The destination is the bare path, but the installer intent needs a URI with a file
		// scheme, so a second URI is built by prefixing the path.
		final Uri uri3 = Uri.parse("file://" + path);
		FileDownloadRequest request = new FileDownloadRequest(uri)
				.setRetryPolicy(new DownloadRetryPolicy()).setDestinationUri(uri2).setPriority(FileDownloadRequest.Priority.HIGH).setContext(context)
				.setStatusCallback(new DownloadStatusCallback() {

					@Override
					public void onDownloadComplete(int id) {
						// The installer is launched before onSuccess runs.
						installApk(uri3, context);
						listener.onSuccess();
					}

					@Override
					public void onDownloadFailed(int id, int code, String msg) {
						listener.onFailure();
						Log.e("==progress==", msg + "***error" + code);
					}

					@Override
					public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
						listener.onProgress(progress);
					}
				});

		new DownloadQueue().add(request);
	}

	public static void installApk(Uri uri, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Needed because the context may not be an Activity, and starting an activity from a
		// non-Activity context without this flag throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
