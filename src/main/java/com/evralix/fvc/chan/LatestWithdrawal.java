/*
 * Gson writes the private fields directly through their SerializedName keys, so the class needs no
 * setters. Its values are only read through the getters after parsing.
 */
package com.evralix.fvc.chan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of the latest withdrawals of all users (load_withdraw_cash_list_last), shown on the exchange
 * tab. Gson-filled record with read-only getters; absent keys leave strings null and money 0.
 */
public class LatestWithdrawal implements Serializable {

    @SerializedName("nick")
    private String nick;
    @SerializedName("headimg")
    private String headImg;
    @SerializedName("created_time")
    private String createdTime;
    @SerializedName("money")
    private int money;

    public String getNick() {
        return nick;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getMoney() {
        return money;
    }
}
