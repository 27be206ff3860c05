package com.evralix.fvc.acc.account;

import com.google.gson.annotations.SerializedName;

/**
 * The user part ("user_info") of the account config. Money is in fen.
 */
public class UserInfo {
    /** Total income. */
    @SerializedName("1")
    public int totalIncome;
    /** Invite code. */
    @SerializedName("2")
    public String inviteCode;
    @SerializedName("3")
    public int vipStatus;
    @SerializedName("4")
    public int level;
    /** Coins. */
    @SerializedName("5")
    public int coins;
    /** Balance. */
    @SerializedName("6")
    public int balance;
    /** Yesterday's income. */
    @SerializedName("7")
    public int yesterdayIncome;
    /** Friends invited today. */
    @SerializedName("8")
    public int invitedToday;
    /** Friends invited in all. */
    @SerializedName("9")
    public int invitedTotal;
    /** Income from invited friends. */
    @SerializedName("10")
    public int inviteIncome;
    /** Coins from invited friends. */
    @SerializedName("11")
    public int inviteCoins;
}
