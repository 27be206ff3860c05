// Stand-in for a download-queue library: what a download reports, on the main thread.
package com.download.core;

public interface DownloadStatusCallback {
    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
