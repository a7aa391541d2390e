/*
 * Mutable public-field holder for one queue snapshot: session id, queue length, a display flag,
 * notice text and robot-session details.
 */
package com.qiyukf.unicorn.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class QueueStatus {
    public long sessionId;
    public int length;
    public boolean isShowNum;
    public String inQueueNotify;
    public boolean robotInQueue;
    public long robotSessionId;

    /**
     * 排队状态监听
     */
    public Runnable queryRunnable;

    static {
        ReportUtil.addClassCallTime(851670260);
    }

    /**
     * Copies each argument into its field; queryRunnable is not a parameter, so it stays null
     * until a caller assigns it.
     */
    public QueueStatus(long sessionId, int length, boolean isShowNum, String inQueueNotify, boolean robotInQueue,
                       long robotSessionId) {
        this.sessionId = sessionId;
        this.length = length;
        this.isShowNum = isShowNum;
        this.inQueueNotify = inQueueNotify;
        this.robotInQueue = robotInQueue;
        this.robotSessionId = robotSessionId;
    }
}
