/*
 * An immutable snapshot of six task flags, set once by the constructor. TaskDailyFragment reads
 * them in constructor order to match its titles and bonuses, so that order must not change.
 */
package com.evralix.fvc.task;

/**
 * The day's task flags as load_daily_task answers them: 0 not done, 1 done, 2 bonus paid.
 */
public class DailyTaskStatus {
    private int sign;
    private int readNews;
    private int sharedTimeline;
    private int sharedFriends;
    private int invitedFriend;
    /**
     * The sixth flag, for the task of earning enough coins in the day.
     */
    private int enoughJb;

    public DailyTaskStatus(int sign, int readNews, int sharedTimeline, int sharedFriends, int invitedFriend, int enoughJb) {
        this.sign = sign;
        this.readNews = readNews;
        this.sharedTimeline = sharedTimeline;
        this.sharedFriends = sharedFriends;
        this.invitedFriend = invitedFriend;
        this.enoughJb = enoughJb;
    }

    public int getSign() {
        return sign;
    }

    public int getReadNews() {
        return readNews;
    }

    public int getSharedTimeline() {
        return sharedTimeline;
    }

    public int getSharedFriends() {
        return sharedFriends;
    }

    public int getInvitedFriend() {
        return invitedFriend;
    }

    public int getEnoughJb() {
        return enoughJb;
    }
}
