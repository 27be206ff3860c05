/*
 * A plain mutable holder for one task's id, status, prize amounts, icon, title, description and
 * prize tip, filled through setters after no-argument construction. Unlike DailyTaskInfo, it is
 * not Serializable.
 */
package com.evralix.fvc.task;

public class TaskDetail {

    private int prize;
    private int prizeNormal;
    private int prizeVip;
    private int taskId;
    /**
     * Only an int, with no constants defined here, and it stays 0 until setStatus is called.
     */
    private int status;
    private String iconUrl;
    private String title;
    private String desc;
    private String prizeTip;

    /**
     * Reference fields stay null and ints stay 0 until they are set.
     */
    public TaskDetail() {

    }

    public int getTaskId() {
        return taskId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrizeVip(int prizeVip) {
        this.prizeVip = prizeVip;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPrizeNormal(int prizeNormal) {
        this.prizeNormal = prizeNormal;
    }

    public int getStatus() {
        return status;
    }

    public void setPrizeTip(String prizeTip) {
        this.prizeTip = prizeTip;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }
}
