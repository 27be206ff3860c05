// Stand-in for a download-queue library: runs downloads on worker threads.
package com.download.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each added request is downloaded on its own thread to its destination path, tried again as its
 * retry policy allows; progress (percent, when the length is known), completion and failure reach
 * its callback on the main thread. A failure's error code is the HTTP status of an answer that was
 * not a success, else 0.
 */
public class DownloadQueue {

    private static final AtomicInteger lastId = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public int add(final FileDownloadRequest request) {
        final int id = lastId.incrementAndGet();
        Thread worker = new Thread(() -> run(id, request), "download-" + id);
        worker.setPriority(request.priority == FileDownloadRequest.Priority.HIGH
                ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
        worker.start();
        return id;
    }

    private void run(int id, FileDownloadRequest request) {
        final DownloadStatusCallback callback = request.statusCallback;
        while (true) {
            int[] status = {0};
            try {
                download(id, request, status);
                post(callback, () -> callback.onDownloadComplete(id));
                return;
            } catch (IOException e) {
                if (!request.retryPolicy.retry()) {
                    String message = String.valueOf(e.getMessage());
                    post(callback, () -> callback.onDownloadFailed(id, status[0], message));
                    return;
                }
            }
        }
    }

    private void download(int id, FileDownloadRequest request, int[] status) throws IOException {
        final DownloadStatusCallback callback = request.statusCallback;
        URL url = new URL(request.downloadUri.toString());
        HttpURLConnection connection;
        // Redirects are followed by hand, as HttpURLConnection does not follow one that changes
        // the protocol.
        for (int redirects = 0; ; redirects++) {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(request.retryPolicy.timeoutMs);
            connection.setReadTimeout(request.retryPolicy.timeoutMs);
            connection.setInstanceFollowRedirects(false);
            status[0] = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (status[0] / 100 != 3 || location == null || redirects == 5) {
                break;
            }
            connection.disconnect();
            url = new URL(url, location);
        }
        if (status[0] / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + status[0] + " for " + url);
        }
        status[0] = 0;
        final long total = connection.getContentLengthLong();
        File file = new File(request.destinationUri.getPath());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                final int percent = total > 0 ? (int) (done * 100 / total) : -1;
                if (percent > lastPercent) {
                    lastPercent = percent;
                    final long downloaded = done;
                    post(callback, () -> callback.onProgress(id, total, downloaded, percent));
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void post(DownloadStatusCallback callback, Runnable report) {
        if (callback != null) {
            mainHandler.post(report);
        }
    }
}
