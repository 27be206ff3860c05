/*
 * Shared request tags, a preference key prefix and timing values for the sponsor screens; times
 * are in milliseconds unless noted.
 */
package com.evralix.fvc.task;

public class TaskConstants {
    public static final String TAG_SPONSOR_MAIN = "TaskSponsorMain";
    public static final String TAG_SPONSOR_DETAIL_CLAIM = "SponsorDetSub";
    public static final String TEST_DOWN_TAG = "==DownTest==";


    public static final String KEY_SPONSOR_SUCCESS_TIME = "successTime";

    public static final long COUNT_DOWN_TOTAL = 24 * 60 * 60 * 1000;    //24*60*60*1000

    public static final long COUNT_DOWN_INTERVAL = 1000;    //1s

    public static final long COUNT_DOWN_REFRESH_INTERVAL = 1000;    //刷新频率1s

    public static final int SPONSOR_COUNT_DOWN_REFRESH = 200;

    /**
     * Counted in minutes, and compared against whole minutes since the sponsored app was
     * installed.
     */
    public static final long SPONSOR_INSTALL_TIME_THRESHOLD = 3;

    /**
     * Returned when no claim time is stored, so reading exactly this value means no reward has
     * been claimed yet.
     */
    public static final long SPONSOR_INIT_SUCCESS_TIME = -1000;
}
