/*
 * The outcome of a WeChat login, posted on the EventBus: result 0 carries the auth code, 1 means
 * an error and 2 means the user cancelled.
 */
package com.evralix.fvc.wxapi;

public class WxAuthEvent {

    public int result;
    public String code;

    public WxAuthEvent(int result, String code) {
        this.result = result;
        this.code = code;
    }
}
