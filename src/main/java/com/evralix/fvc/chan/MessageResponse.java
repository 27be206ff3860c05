/*
 * Gson model of a message list reply: "data" holds items with content and created_time text, and
 * "callback" holds an int code. Fields are filled only by Gson, and a missing "data" key makes
 * getMessages return null.
 */
package com.evralix.fvc.chan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MessageResponse implements Serializable {

    public static class MessageItem implements Serializable {
        @SerializedName("content")
        private String content;
        @SerializedName("created_time")
        private String createdTime;

        public String getContent() {
            return content;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }

    @SerializedName("data")
    private List<MessageItem> messages;

    @SerializedName("callback")
    private int callbackCode;

    public List<MessageItem> getMessages() {
        return messages;
    }

    public int getCallbackCode() {
        return callbackCode;
    }
}
