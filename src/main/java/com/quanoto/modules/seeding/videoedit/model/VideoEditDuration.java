/*
 * Holds a total duration plus a start, an end and an initial selection length as four mutable
 * longs. Nothing checks that start precedes end or that either lies within the duration.
 */
package com.quanoto.modules.seeding.videoedit.model;

import java.io.Serializable;

public final class VideoEditDuration implements Serializable {
    private long duration;
    private long endDuration;
    private long initSelectDuration;
    private long startDuration;

    /**
     * Parameters come in the order duration, initSelectDuration, startDuration, endDuration, which
     * differs from the field order. For example, new VideoEditDuration(10000, 3000, 0, 3000) sets
     * start to 0 and end to 3000.
     */
    public VideoEditDuration(long duration, long initSelectDuration, long startDuration, long endDuration) {
        this.duration = duration;
        this.initSelectDuration = initSelectDuration;
        this.startDuration = startDuration;
        this.endDuration = endDuration;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final long getEndDuration() {
        return this.endDuration;
    }

    public final long getInitSelectDuration() {
        return this.initSelectDuration;
    }

    public final long getStartDuration() {
        return this.startDuration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setEndDuration(long endDuration) {
        this.endDuration = endDuration;
    }

    public final void setInitSelectDuration(long initSelectDuration) {
        this.initSelectDuration = initSelectDuration;
    }

    public final void setStartDuration(long startDuration) {
        this.startDuration = startDuration;
    }
}
