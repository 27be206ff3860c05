package com.evralix.fvc.task;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable data holder for one task entry and its groups. No serialVersionUID is declared, so
 * the computed one changes with the field layout. Objects serialized before such a change then
 * fail to deserialize.
 */
public class DailyTaskInfo implements Serializable {

    private String label;
    private int status;
    private List<String> tags;

    private int total;
    private int count;
    private String title;

    private int progress;
    private String desc;
    private String icon;
    private String link;

    /**
     * Serializing needs every element to be serializable. TaskGroup and its TaskItem list both
     * implement Serializable.
     */
    private List<TaskGroup> groups;

    /**
     * Leaves ints at 0 and references null until the setters run.
     */
    public DailyTaskInfo() {

    }

    public String getLabel() {
        return label;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getLink() {
        return link;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setGroups(List<TaskGroup> groups) {
        this.groups = groups;
    }

    public int getStatus() {
        return status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<TaskGroup> getGroups() {
        return groups;
    }

}
