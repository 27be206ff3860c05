/*
 * Plain holder of one record's fields, with no behaviour of its own.
 */
package com.evralix.fvc.acc.account;

/**
 * One trade record: unit 6 is coins, any other unit is money in fen.
 */
public class CashRecord {
    public String desc;
    public String date;
    public int unit;
    public int money;
}
