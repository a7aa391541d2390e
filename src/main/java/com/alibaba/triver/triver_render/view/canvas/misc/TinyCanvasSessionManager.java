package com.alibaba.triver.triver_render.view.canvas.misc;

import java.util.HashMap;
import java.util.Map;

/**
 * TinyCanvasSession 管理器
 */
public class TinyCanvasSessionManager {

    /**
     * sessionMap
     */
    private Map<String, TinyCanvasSession> sessionMap = new HashMap<>();

    /**
     * 单例
     */
    private static TinyCanvasSessionManager instance;

    /**
     * get instance
     * @return TinyCanvasSessionManager
     */
    public static synchronized TinyCanvasSessionManager getInstance() {
        // Created lazily under the class lock, so concurrent first calls share one instance.
        if (instance == null) {
            instance = new TinyCanvasSessionManager();
        }
        return instance;
    }

    /**
     * add CanvasSession
     *
     * @param session canvas session
     */
    public synchronized void addCanvasSession(TinyCanvasSession session) {
        if (session != null) {
            // A session whose id is already present replaces the earlier one; a null session is
            // ignored.
            sessionMap.put(session.getSessionId(), session);
        }
    }

    /**
     * get CanvasSession by sessionId
     *
     * @param sessionId canvas sessionId
     * @return TinyCanvasSession
     */
    public synchronized TinyCanvasSession getCanvasSession(String sessionId) {
        return sessionMap.get(sessionId);
    }

    /**
     * remove CanvasSession
     *
     * @param sessionId canvas sessionId
     */
    public synchronized void removeCanvasSession(String sessionId) {
        // Removing an id that is not present does nothing.
        sessionMap.remove(sessionId);
    }

    /**
     * constructor
     */
    private TinyCanvasSessionManager() {
    }
}
