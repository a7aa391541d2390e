/*
 * Holds unread message counts split into strong-hint and weak-hint numbers, together with a source
 * code and a time stamp.
 */
package com.quanoto.spring.model.message;

import java.io.Serializable;

public class MessageCount implements Serializable {

	/**
	 * An int code with no named values in this class; it reads 0 when unset.
	 */
	private int from;

    private int strongHintMessageNum;

    /**
     * A primitive long that reads 0 when unset. This class neither fills it from the clock nor
     * compares it.
     */
    private long timeStamp;

    private int weakHintMessageNum;

    public int getFrom() {
        return this.from;
    }

    public int getStrongHintMessageNum() {
        return this.strongHintMessageNum;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public int getWeakHintMessageNum() {
        return this.weakHintMessageNum;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setStrongHintMessageNum(int strongHintMessageNum) {
        this.strongHintMessageNum = strongHintMessageNum;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setWeakHintMessageNum(int weakHintMessageNum) {
        this.weakHintMessageNum = weakHintMessageNum;
    }
}
