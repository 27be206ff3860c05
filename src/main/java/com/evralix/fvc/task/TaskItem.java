package com.evralix.fvc.task;

import java.io.Serializable;

/**
 * Text with an int type. It must stay Serializable because TaskGroup keeps a list of it.
 */
public class TaskItem implements Serializable {

    private String text;
    private int type;

    public TaskItem() {

    }

    public int getType() {
        return type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }
}
