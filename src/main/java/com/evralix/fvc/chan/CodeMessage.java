/*
 * Holds a numeric result code and its message, both public and set by the constructor.
 */
package com.evralix.fvc.chan;

/**
 * Result of the phone login: code 0 means the mobile number was bound.
 */
public class CodeMessage {

    public int code;
    public String msg;

    public CodeMessage(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
