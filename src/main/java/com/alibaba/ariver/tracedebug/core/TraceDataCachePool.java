/*
 * Forwards queued messages and trace batches to a web socket channel from its own HandlerThread.
 * start posts this Runnable on that thread. Each run, while the channel reports CONNECTED, it
 * drains every plain message first and then every trace batch, sleeps 300 ms and posts itself
 * again, so the loop lasts until stop quits the thread. cacheMsg and cacheTrace keep their input
 * until stop sets hasUsed, after which new input is dropped.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class TraceDataCachePool implements Runnable {
    private static final String TAG = "TraceDebugLog_TraceDataCachePool";
    private TraceDataCache traceDataCache = new TraceDataCache();
    private Queue<String> msgCache = new LinkedBlockingDeque<String>();
    private TraceDebugWSChannel mChannel;
    private HandlerThread thread;
    private Handler handler;

    static {
        ReportUtil.addClassCallTime(1998718177);
    }

    public void setChannel(TraceDebugWSChannel channel) {
        mChannel = channel;
    }

    public void start() {
        thread = new HandlerThread("TraceDataCachePool");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(this);
        hasUsed = false;
    }

    public void stop() {
        thread.quit();
        handler.removeCallbacks(this);
        hasUsed = true;
    }

    /**
     * False until stop; it is also false before start, so input queued early waits for the first
     * connected run.
     */
    private boolean hasUsed;

    public void cacheMsg(String msg) {
        if (!hasUsed) {
            msgCache.add(msg);
        }
    }

    public void cacheTrace(String trace) {
        if (!hasUsed) {
            traceDataCache.putCache(trace);
        }
    }

    /**
     * Only flushes the current trace queue into a batch while the channel is connected.
     */
    public void forceCache() {
        if (mChannel != null && mChannel.getStatus() == TraceDebugWSChannelStatus.CONNECTED) {
            traceDataCache.forceCache();
        }
    }

    @Override
    public void run() {
        if (mChannel != null && mChannel.getStatus() == TraceDebugWSChannelStatus.CONNECTED) {
            while (!msgCache.isEmpty()) {
                String msg = msgCache.poll();
                if (mChannel != null) {
                    RVLogger.d(TAG, msg);
                    mChannel.sendMessage(msg);
                }
            }
            while (!traceDataCache.isEmpty()) {
                String traceData = traceDataCache.takenCache();
                if (mChannel != null) {
                    RVLogger.d(TAG, traceData);
                    mChannel.sendMessage(traceData);
                }
            }
        }
        try {
            // The sleep blocks the handler thread itself, spacing the polls 300 ms apart.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.post(this);
    }
}
