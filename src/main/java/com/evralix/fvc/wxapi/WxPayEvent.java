/*
 * A plain value for a WeChat payment outcome; both fields are public and set by the constructor.
 */
package com.evralix.fvc.wxapi;

/**
 * result is 0 when WeChat reports the payment made, 1 otherwise; errStr is WeChat's message.
 */
public class WxPayEvent {

    public int result;
    public String errStr;

    public WxPayEvent(int result, String errStr) {
        this.result = result;
        this.errStr = errStr;
    }
}
