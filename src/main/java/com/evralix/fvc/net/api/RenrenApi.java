/*
 * Passes a null callback, so HttpHelper sends the request and drops the reply.
 */
package com.evralix.fvc.net.api;

/**
 * Refreshes the video items at start: asks for the first page of the video list.
 */
public class RenrenApi {

    public static void refreshItems() {
        UcApi.fetchVideoList(241, -1, null);
    }
}
