/*
 * A read-only pair with no setters or constructor, so its private fields can only be set through
 * reflection.
 */
package com.evralix.fvc.chan;

/**
 * One channel tab of the config's "neirong" list: its title and the page it shows.
 */
public class NavigationItem {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
