package com.alibaba.triver.triver_render.view.canvas.misc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * canvas session
 */
public class TinyCanvasSession {

    /**
     * session id
     */
    private String sessionId;

    /**
     * session data
     */
    private Map<String, Object> data;

    /**
     * view holder
     */
    private List<Object> holders;

    /**
     * constructor
     *
     * @param sessionId session id
     */
    public TinyCanvasSession(String sessionId) {
        // The holder list starts empty; the session is dropped from the manager only after a
        // holder is added and then removed.
        this.sessionId = sessionId;
        holders = new ArrayList<>();
    }

    /**
     * add canvas view
     *
     * @param holder canvas view
     */
    public synchronized void addCanvasView(Object holder) {
        // Each holder is kept at most once, so a single removeCanvasView call always takes it out
        // entirely.
        if (!holders.contains(holder)) {
            holders.add(holder);
        }
    }

    /**
     * remove canvas view
     *
     * @param holder canvas view
     */
    public synchronized void removeCanvasView(Object holder) {
        holders.remove(holder);
        // Once the last holder is gone, the session is unregistered by id, and later lookups for
        // that id return null.
        if (holders.size() <= 0) {
            TinyCanvasSessionManager.getInstance().removeCanvasSession(sessionId);
        }
    }

    /**
     * get session id
     *
     * @return sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * set session data
     *
     * @param data session data
     */
    public void setSessionData(Map<String, Object> data) {
        this.data = data;
    }

    /**
     * get session data
     *
     * @return sessionData
     */
    public Map<String, Object> getSessionData() {
        return this.data;
    }

}
