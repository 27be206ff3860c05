/*
 * Serializable data holder with public fields for a task's name, url, icon, package, id and
 * integer type.
 */
package com.evralix.fvc.task;

import java.io.Serializable;

public class TaskInfo implements Serializable {
    public String name;
    public String url;
    public String icon;
    public String pkg;
    public String id;
    public int type;
}
