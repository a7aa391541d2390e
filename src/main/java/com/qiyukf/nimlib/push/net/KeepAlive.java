/*
 * Detects a silent connection on its own handler thread. update records each send and receive
 * time, and start posts the first check 180 s later. A check calls onIdle when nothing was
 * received for 180 s or sent for 195 s, then checks again 15 s later and calls onTimeout if no
 * receive arrived in between. Otherwise it reposts itself for when the nearer limit will be
 * reached, never sooner than 5 s. Subclasses override onIdle and onTimeout, and stop cancels any
 * pending check.
 */
package com.qiyukf.nimlib.push.net;

import android.os.Handler;
import android.os.SystemClock;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.basesdk.utils.Handlers;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class KeepAlive {

    public Handler keepAliveHandler;
    public long timeReceived;
    public long timeSent;
    /**
     * Nonzero only while a probe is pending; 0 means the next run performs the idle check.
     */
    public long timeKeepAlive;

    public Runnable keepAliveRunnable = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            if (timeKeepAlive == (long) 0) {
                // step 1: idle check
                if (now - timeReceived >= (long) (180 * 1000) || now - timeSent >= (long) (195 * 1000)) {
                    // the connection is idle, start probe then.
                    timeKeepAlive = SystemClock.elapsedRealtime();
                    onIdle();
                    keepAliveHandler.postDelayed(keepAliveRunnable, 15 * 1000);
                } else {
                    // Time left before either limit is hit. Example: if the last send was 100 s
                    // ago and the last receive 50 s ago, min(95 s, 130 s) gives a next check in 95
                    // s.
                    long send = Math.min((long) (195 * 1000) - (now - timeSent), (long) (180 * 1000) - (now - timeReceived));
                    // The 5 s floor stops the check from rescheduling almost immediately when a
                    // limit is nearly reached.
                    keepAliveHandler.postDelayed(keepAliveRunnable, Math.max(send, 5000));
                }
            } else {
                // step 2: check the probe result
                NimLog.core("reader idle timeout.");
                // Runs only when no update(false) cleared timeKeepAlive within the 15 s after
                // onIdle. Nothing is reposted after this, so checks stop until start runs again.
                onTimeout();
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(-1897705301);
    }

    public final void start() {
        if (keepAliveHandler == null) {
            keepAliveHandler = Handlers.getInstance().newThreadHandler("NIM-Thread-KAHB");
        }

        timeReceived = SystemClock.elapsedRealtime();
        timeSent = SystemClock.elapsedRealtime();
        timeKeepAlive = 0;
        // Both timestamps start at now, so the first check cannot trip the idle condition early.
        keepAliveHandler.postDelayed(keepAliveRunnable, 180 * 1000);
    }

    public final void stop() {
        if (keepAliveHandler != null) {
            // Passing null removes every pending callback and message. The handler is kept, so a
            // later start reuses the same thread.
            keepAliveHandler.removeCallbacksAndMessages(null);
            timeReceived = timeKeepAlive = timeSent = (long) 0;
        }
    }

    public final void update(boolean send) {
        long now = SystemClock.elapsedRealtime();
        if (send) {
            timeSent = now;
        } else {
            // Any incoming data ends a pending probe, so the next run goes back to the idle check
            // instead of calling onTimeout.
            timeKeepAlive = 0;
            timeReceived = now;
        }
    }

    public void onIdle() { }

    public void onTimeout() { }

}
