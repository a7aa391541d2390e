package com.taobao.taopai.tracking;

import java.util.Map;

/**
 * Reports the steps of one media session (record, edit, publish, downloads ...) as actions of
 * that session's mission: a single commit, or a function with a start and an end that carries its
 * outcome. DefaultTixelMission sends them through the session's Tracker; the bootstrap of a
 * session creates one per session client.
 */
public abstract class TixelMission {

    /** Reports that action happened. */
    public abstract void commit(String action);

    /** Reports that action happened, with the time it took (as text). */
    public abstract void commit(String action, String time);

    /** Marks the start of action; its end is reported with one of the functionEnd methods. */
    public abstract void functionStart(String action);

    /** Ends action successfully. */
    public abstract void functionEnd(String action);

    /** Ends action with the given outcome; t is the failure, or null. */
    public abstract void functionEnd(String action, boolean status, Throwable t);

    /** Ends action successfully, with extra values for the report. */
    public abstract void functionEnd(String action, Map<String, Object> info);

    /** Ends action with the given outcome and extra values for the report. */
    public abstract void functionEnd(String action, boolean status, Throwable t, Map<String, Object> info);

    /** Also reports debug statistics of the session. */
    public abstract void setDebugStatistics(boolean debugStatistics);

    /** Also collects face-detection figures for the reports. */
    public abstract void setNeedFaceCollector(boolean needFaceCollector);

    /** Also collects compositor (rendering) figures for the reports. */
    public abstract void setNeedCompositorCollector(boolean needCompositorCollector);
}
