/*
 * Cycles through the dynamic search hints and reports each one to a listener. start() asks the
 * registered SearchHotKeyView service for the hot key. A result resets the index and queues
 * message 1 at once. Each message reports the current hint and queues the next after intervalMs.
 * stop() makes late hot-key results be ignored and drops queued messages.
 */
package com.quanoto.modules.main.manager;

import android.os.Message;

import account.ServiceRegistry;

import com.quanoto.base.service.search.key.SearchHotKey;

import app.handler.ForwardingHandler;
import app.search.SearchHotKeyView;

public class SearchHintRotator implements ForwardingHandler.MessageListener {
    public final OnHintChangedListener listener;
    public final ForwardingHandler handler = new ForwardingHandler(this);
    public long intervalMs = 60000;
    public int hintIndex = 0;
    public SearchHotKey hotKey;
    private boolean stopped;

    public interface OnHintChangedListener {
        void onHintChanged(SearchHotKey hotKey, int index, SearchHotKey.DynamicSearchHint hint);
    }

    public SearchHintRotator(OnHintChangedListener listener) {
        this.listener = listener;
    }

    private void applyHotKey(SearchHotKey key) {
        hotKey = key;
        // A null key, or an interval of 1000 ms or less, falls back to 60000 ms: intervalTime 500
        // gives 60000, and 5000 gives 5000.
        intervalMs = (key != null && key.intervalTime > 1000) ? key.intervalTime : 60000;
        hintIndex = 0;
        scheduleNext(0);
    }

    /**
     * Clearing message 1 first keeps at most one tick queued, even when a new hot key arrives
     * mid-cycle.
     */
    public final void scheduleNext(long delay) {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, delay);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) return;
        if (hotKey != null && hotKey.getDynamicSearchHintText() != null && hotKey.getDynamicSearchHintText().size() > 0) {
            int size = hotKey.getDynamicSearchHintText().size();
            // The index wraps by list size: with 3 hints, hintIndex 4 shows hint 1.
            SearchHotKey.DynamicSearchHint hint = size == 0 ? null : hotKey.getDynamicSearchHintText().get(hintIndex % size);
            if (listener != null) {
                listener.onHintChanged(hotKey, hintIndex, hint);
            }
            hintIndex++;
        } else if (listener != null) {
            listener.onHintChanged(null, 0, null);
        }
        scheduleNext(intervalMs);
    }

    public final void observeHotKey() {
        SearchHotKeyView service = ServiceRegistry.getService(SearchHotKeyView.class);
        service.requestHotKey(key -> {
            if (!stopped) applyHotKey(key);
        });
    }

    public void start() {
        stopped = false;
        observeHotKey();
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }
}
