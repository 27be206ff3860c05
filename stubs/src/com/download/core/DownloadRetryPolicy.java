// Stand-in for a download-queue library: how long to wait and how often to try again.
package com.download.core;

/** A 5 s timeout and one more attempt after a failure, with the timeout doubled. */
public class DownloadRetryPolicy {

    int timeoutMs = 5000;
    private int retriesLeft = 1;

    /** Whether another attempt may follow a failed one; lengthens the timeout for it. */
    boolean retry() {
        if (retriesLeft-- <= 0) {
            return false;
        }
        timeoutMs *= 2;
        return true;
    }
}
