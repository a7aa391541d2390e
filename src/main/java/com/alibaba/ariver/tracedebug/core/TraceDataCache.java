/*
 * Batches trace strings for sending. putCache appends to the current queue under a fair lock and
 * then swaps that queue out into sendList, and forceCache does the same swap on demand. takenCache
 * removes the oldest batch and wraps it in a JSON envelope of type traceData. isEmpty looks at the
 * waiting batches in sendList, not at the current queue, so a reader checks it before each
 * takenCache.
 */
package com.alibaba.ariver.tracedebug.core;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class TraceDataCache {
    /**
     * With a threshold of 0, the size is at least 1 right after an add, so every putCache tries to
     * hand its queue off as a batch of its own.
     */
    private final static int THRESHOLD_MAX_SIZE = 0;
    /**
     * Volatile because the reference is replaced on each swap; adds and swaps hold dataLock, but
     * forceCache reads the size before it locks.
     */
    private volatile LinkedBlockingQueue<String> traceCache = new LinkedBlockingQueue<String>();
    /**
     * Holds filled queues in the order they were swapped out; each one becomes the data array of
     * one message.
     */
    private Queue<LinkedBlockingQueue<String>> sendList = new LinkedBlockingDeque<LinkedBlockingQueue<String>>();
    private final ReentrantLock dataLock = new ReentrantLock(true);

    static {
        ReportUtil.addClassCallTime(590615333);
    }

    public boolean isEmpty () {
        return sendList.isEmpty();
    }

    /**
     * Polls without blocking; if no batch is waiting, data is put as null, so callers check
     * isEmpty first.
     */
    public String takenCache() {
        LinkedBlockingQueue<String> cacheList = sendList.poll();
        JSONObject object = new JSONObject();
        object.put("type", "traceData");
        object.put("data", cacheList);
        return object.toJSONString();
    }

    public void forceCache() {
        // An empty current queue is not turned into a batch.
        if (traceCache.size() > 0) {
            try {
                dataLock.lock();
                // swap in a fresh queue and hand the filled one over for sending
                LinkedBlockingQueue<String> cacheList = traceCache;
                traceCache = new LinkedBlockingQueue<String>();
                sendList.add(cacheList);
            } finally {
                if (dataLock.isHeldByCurrentThread()) {
                    dataLock.unlock();
                }
            }
        }
    }

    public void putCache(String trace) {
        int size;
        dataLock.lock();
        try {
            traceCache.add(trace);
            size = traceCache.size();
        } finally {
            dataLock.unlock();
        }
        try {
            // tryLock waits at most 100 ms; on timeout the trace stays in the current queue and
            // goes out with a later swap. Example: a first put sees size 1 > 0, and its queue of
            // one item becomes a batch.
            if (size > THRESHOLD_MAX_SIZE && dataLock.tryLock(100, TimeUnit.MILLISECONDS)) {
                try {
                    LinkedBlockingQueue<String> cacheList = traceCache;
                    traceCache = new LinkedBlockingQueue<String>();
                    sendList.add(cacheList);
                } finally {
                    if (dataLock.isHeldByCurrentThread()) {
                        dataLock.unlock();
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
