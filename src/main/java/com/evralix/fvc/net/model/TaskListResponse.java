/*
 * The field names are the JSON keys, result and tasks, as Gson reads them.
 */
package com.evralix.fvc.net.model;

import com.evralix.fvc.task.NewsItem;

import java.util.List;

/**
 * One page of the news list.
 */
public class TaskListResponse {
    public int result;
    public List<NewsItem> tasks;
}
