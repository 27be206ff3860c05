package com.evralix.fvc.acc.account;

import com.google.gson.annotations.SerializedName;

/**
 * The user part ("user_info") of the account config. Money is in fen.
 */
public class UserInfo {
    /** Total income. */
    @SerializedName("1")
    public int userId;
    /** Invite code. */
    @SerializedName("2")
    public String token;
    @SerializedName("3")
    public int vipStatus;
    @SerializedName("4")
    public int level;
    /** Coins. */
    @SerializedName("5")
    public int cashBalance;
    /** Balance. */
    @SerializedName("6")
    public int cashLimit;
    /** Yesterday's income. */
    @SerializedName("7")
    public int signDays;
    /** Friends invited today. */
    @SerializedName("8")
    public int invitedCount;
    /** Friends invited in all. */
    @SerializedName("9")
    public int taskCount;
    /** Income from invited friends. */
    @SerializedName("10")
    public int videoCount;
    /** Coins from invited friends. */
    @SerializedName("11")
    public int levelPoints;
}
