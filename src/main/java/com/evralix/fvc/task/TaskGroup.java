/*
 * A Serializable titled group of TaskItem entries nested inside DailyTaskInfo, whose items list is
 * stored and returned by reference.
 */
package com.evralix.fvc.task;

import java.io.Serializable;
import java.util.List;

public class TaskGroup implements Serializable {

    private String desc;
    private String title;
    private List<TaskItem> items;

    public TaskGroup() {

    }

    public String getDesc() {
        return desc;
    }

    public void setItems(List<TaskItem> items) {
        this.items = items;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TaskItem> getItems() {
        return items;
    }

}
