package com.quanoto.modules.main.csection.event;

/**
 * Posted on EventBus when a feed card's feedback (similar goods) layer opens. Each layer and mask
 * keeps the value it was opened with and hides itself when an event carries another one.
 */
public class RecFeedFeedbackEvent {

    private final long timestamp;

    public RecFeedFeedbackEvent(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
