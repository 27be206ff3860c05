/*
 * A Serializable holder for one task's display data: id, title, description, icon and detail URLs,
 * sample image URLs, total and prize fields, and a list of TaskGroup, which in turn holds TaskItem
 * lists. Java serialization of this object succeeds only if every nested list element is
 * Serializable too, which TaskGroup and TaskItem both declare.
 */
package com.evralix.fvc.task;

import java.io.Serializable;
import java.util.List;

public class DailyTaskInfo implements Serializable {

    private String detailUrl;
    private int taskId;
    /**
     * The setter stores the caller's list by reference, so later changes to that list show through
     * the getter.
     */
    private List<String> sampleImageUrls;

    private int total;
    private int prizeVip;
    private String prizeTip;

    private int prize;
    private String iconUrl;
    private String title;
    private String desc;

    /**
     * Stored by reference, like sampleImageUrls, and null until setGroups is called.
     */
    private List<TaskGroup> groups;

    /**
     * Leaves every reference field null and every int 0 until the setters fill them.
     */
    public DailyTaskInfo() {

    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setSampleImageUrls(List<String> sampleImageUrls) {
        this.sampleImageUrls = sampleImageUrls;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * prizeVip, prizeTip and prize have setters but no getters in this class.
     */
    public void setPrizeVip(int prizeVip) {
        this.prizeVip = prizeVip;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGroups(List<TaskGroup> groups) {
        this.groups = groups;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPrizeTip(String prizeTip) {
        this.prizeTip = prizeTip;
    }

    public int getTotal() {
        return total;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getSampleImageUrls() {
        return sampleImageUrls;
    }

    public List<TaskGroup> getGroups() {
        return groups;
    }

}
