package com.quanoto.modules.seeding.live.redpacket.model;

import java.io.Serializable;

/**
 * One red-packet rain session of a live room, as the room detail and the room's messages carry it.
 * localPush marks a session that this client pushed itself rather than one the server announced.
 */
public class HbSession implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer type;
    private boolean localPush;
    /** When the session's rain starts (server time, ms) and how long it lasts (ms). */
    private long startTime;
    private long duration;
    /** Whether members get this session ahead of others (the pre view shows the member badge). */
    private boolean vipPrivileged;
    /** Local state: the session was handed to the room (or found over), and its pre view was shown. */
    private transient boolean done;
    private transient boolean showed;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public boolean isLocalPush() {
        return localPush;
    }

    public void setLocalPush(boolean localPush) {
        this.localPush = localPush;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isVipPrivileged() {
        return vipPrivileged;
    }

    public void setVipPrivileged(boolean vipPrivileged) {
        this.vipPrivileged = vipPrivileged;
    }

    public boolean getDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }
}
