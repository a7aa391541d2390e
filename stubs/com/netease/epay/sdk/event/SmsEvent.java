// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.event;

/** The answer to a request for a new SMS code (posted on the EventBus). */
public class SmsEvent {

    public final boolean success;
    public final Object result;

    public SmsEvent(boolean success, Object result) {
        this.success = success;
        this.result = result;
    }
}
