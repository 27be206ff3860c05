/*
 * Gson maps data to items and callback to cpCode, which fetchTradeRecords takes back as its
 * cursor.
 */
package com.evralix.fvc.net.model;

import com.evralix.fvc.acc.account.CashRecord;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of trade records and the cursor of the next page.
 */
public class CpDataResponse {
    @SerializedName("data")
    public List<CashRecord> items;
    @SerializedName("callback")
    public int cpCode;
}
