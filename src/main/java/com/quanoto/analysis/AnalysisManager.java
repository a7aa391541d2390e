package com.quanoto.analysis;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps one analytics session per page token. A page that names itself (hasRouter) gets a session
 * under its page name; the others share the default session. The page's resume and pause move its
 * session to front and back; destroy drops it.
 */
public class AnalysisManager {

    public static final AtomicInteger tokenCounter = new AtomicInteger(0);

    private static final AnalysisManager INSTANCE = new AnalysisManager();

    private final Map<Integer, AnalysisSession> sessions = new HashMap<>();
    private final AnalysisSession defaultSession = new AnalysisSession("no-page-name");

    public static AnalysisManager getInstance() {
        return INSTANCE;
    }

    /** The token's session, made on first call; null for a page without a page name of its own. */
    public synchronized AnalysisSession getSession(PageInfoProvider page, int token) {
        AnalysisSession session = sessions.get(token);
        if (session == null && page != null && page.hasRouter()) {
            session = new AnalysisSession(page.getPageName());
            sessions.put(token, session);
        }
        return session;
    }

    public AnalysisSession getDefaultSession() {
        return defaultSession;
    }

    public synchronized void onResume(int token) {
        sessionOf(token).setResumed(true);
    }

    public synchronized void onPause(int token) {
        sessionOf(token).setResumed(false);
    }

    public synchronized void onDestroy(int token) {
        sessions.remove(token);
    }

    private AnalysisSession sessionOf(int token) {
        AnalysisSession session = sessions.get(token);
        return session != null ? session : defaultSession;
    }
}
