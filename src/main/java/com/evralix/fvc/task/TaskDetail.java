package com.evralix.fvc.task;

/**
 * Detail of one task, filled through setters. Unlike the other task models it is not Serializable.
 * It cannot be nested in DailyTaskInfo or passed as a Serializable extra.
 */
public class TaskDetail {

    private int status;
    private int maxTimes;
    private int amount;
    private int taskId;
    private int progress;
    private String name;
    private String icon;
    private String desc;
    private String url;

    public TaskDetail() {

    }

    public int getTaskId() {
        return taskId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getIcon() {
        return icon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    public int getProgress() {
        return progress;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
