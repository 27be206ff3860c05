/*
 * Gson model of one withdrawal record: amount, status, creation time and a failure reason, filled
 * from JSON by Gson and exposed only through getters. It is Serializable, so it can be passed in a
 * Bundle.
 */
package com.evralix.fvc.chan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawRecord implements Serializable {

    @SerializedName("fault_reason")
    private String faultReason;
    @SerializedName("money")
    private int money;
    @SerializedName("created_time")
    private String createdTime;
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getMoney() {
        return money;
    }

    public String getFaultReason() {
        return faultReason;
    }
}
