/*
 * Holds a remaining time in milliseconds together with the three text views meant to show its
 * hours, minutes and seconds. It only stores and returns these values through plain accessors and
 * does no formatting, counting or view updating itself.
 */
package com.evralix.fvc.task;

import android.widget.TextView;

public class CountDownHolder {
    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    private long millis;

    private TextView hoursView;
    private TextView minsView;
    private TextView secsView;

    public void setHoursView(TextView hoursView) {
        this.hoursView = hoursView;
    }

    public TextView getHoursView() {
        return hoursView;
    }

    public void setMinsView(TextView minsView) {
        this.minsView = minsView;
    }

    public TextView getMinsView() {
        return minsView;
    }

    public void setSecsView(TextView secsView) {
        this.secsView = secsView;
    }

    public TextView getSecsView() {
        return secsView;
    }
}
