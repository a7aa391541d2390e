/*
 * Serializable value holding a duration as separate hour, minute and second ints; nothing here
 * normalizes them, so a value such as 75 minutes is kept as given, and unset fields stay 0.
 */
package com.quanoto.modules.netlive.model.feed;

import java.io.Serializable;

/** How long a replayed live ran: hours, minutes and seconds. */
public class LiveDurationUnit implements Serializable {
    private static final long serialVersionUID = 1L;

    private int hour;
    private int minute;
    private int second;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
