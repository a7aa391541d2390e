/*
 * A timer task over its own start-sorted copy of the sessions; each run finds the earliest session
 * not yet over and posts it to the listener on the main thread, unless it is the one posted last.
 */
package com.quanoto.modules.netlive.manager;

import android.os.Handler;
import android.os.Looper;

import com.quanoto.modules.seeding.live.redpacket.model.HbSession;
import com.quanoto.spring.model.app.InitializationAppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each second: the first session (by start) that has not ended (server time) goes to the page,
 * once; the next one only after it ended.
 */
public class HongbaoSessionTask extends java.util.TimerTask {
    final HongbaoManager manager;
    final List<HbSession> sessions;
    private HbSession mDelivered;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public HongbaoSessionTask(HongbaoManager manager, List<HbSession> list) {
        this.manager = manager;
        this.sessions = new ArrayList<>(list);
        Collections.sort(this.sessions, (a, b) -> Long.compare(a.getStartTime(), b.getStartTime()));
    }

    @Override
    public void run() {
        // Local clock shifted by the offset to server time.
        long now = System.currentTimeMillis() + InitializationAppInfo.sDiffTime;
        for (final HbSession session : sessions) {
            // Over once start plus duration is reached: start 1000, duration 500, now 1500 is
            // skipped.
            if (session.getStartTime() + session.getDuration() <= now) {
                continue;
            }
            if (session != mDelivered) {
                mDelivered = session;
                // The listener is read on the main thread when the post runs, so one cleared
                // meanwhile gets nothing.
                mMainHandler.post(() -> {
                    if (manager.mListener != null) {
                        manager.mListener.onSession(session);
                    }
                });
            }
            return;
        }
    }
}
