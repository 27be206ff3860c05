// Stand-in for Umeng push (a service): a pushed message.
package com.umeng.message.entity;

public class UMessage {
    /** The custom message's text (the app sends JSON). */
    public String custom;
    public String ticker;
}
