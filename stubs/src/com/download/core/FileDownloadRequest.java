// Stand-in for a download-queue library: one download, from a URL to a file.
package com.download.core;

import android.content.Context;
import android.net.Uri;

public class FileDownloadRequest {

    public enum Priority { NORMAL, HIGH }

    final Uri downloadUri;
    Uri destinationUri;
    DownloadRetryPolicy retryPolicy = new DownloadRetryPolicy();
    Priority priority = Priority.NORMAL;
    Context context;
    DownloadStatusCallback statusCallback;

    public FileDownloadRequest(Uri downloadUri) {
        this.downloadUri = downloadUri;
    }

    public FileDownloadRequest setRetryPolicy(DownloadRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /** The file to write: the Uri's path. */
    public FileDownloadRequest setDestinationUri(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    /** A HIGH request runs on a thread of high priority. */
    public FileDownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public FileDownloadRequest setContext(Context context) {
        this.context = context;
        return this;
    }

    public FileDownloadRequest setStatusCallback(DownloadStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
        return this;
    }
}
