package com.evralix.fvc.task;

import java.io.Serializable;

/**
 * A URL with an int type. It must stay Serializable because TaskGroup keeps a list of it.
 */
public class TaskItem implements Serializable {

    private String url;
    private int type;

    public TaskItem() {

    }

    public int getType() {
        return type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }
}
