/*
 * An immutable value: all eight fields are final, set once in the constructor, and exposed only
 * through getters.
 */
package com.evralix.fvc.shake;

/**
 * The last prize of the shake game as the server sends it: money in fen, time in epoch ms.
 */
public class ShakePrize {
    private final String nickName;
    private final String prizeName;
    private final String headUrl;
    private final String prizeUrl;
    private final String prizeLink;
    private final int shakedCount;
    /**
     * Counted in fen, so 150 means 1.50 yuan; divide by 100 to show yuan.
     */
    private final int prizeMoney;
    /**
     * Milliseconds since the epoch, so the value can go straight into a Date or a Calendar.
     */
    private final long time;

    /**
     * Arguments must follow the field order. shakedCount and prizeMoney are both ints, so swapping
     * them still compiles.
     */
    public ShakePrize(String nickName, String prizeName, String headUrl, String prizeUrl, String prizeLink,
                      int shakedCount, int prizeMoney, long time) {
        this.nickName = nickName;
        this.prizeName = prizeName;
        this.headUrl = headUrl;
        this.prizeUrl = prizeUrl;
        this.prizeLink = prizeLink;
        this.shakedCount = shakedCount;
        this.prizeMoney = prizeMoney;
        this.time = time;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getPrizeUrl() {
        return prizeUrl;
    }

    public String getPrizeLink() {
        return prizeLink;
    }

    public int getShakedCount() {
        return shakedCount;
    }

    public int getPrizeMoney() {
        return prizeMoney;
    }

    public long getTime() {
        return time;
    }
}
