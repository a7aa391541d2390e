// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.event;

/** An event of the add-card pages (posted on the EventBus): type 1 = the SMS step; action 1 resend, 11 give up. */
public class AddCardEvent {

    public final int type;
    public final int action;
    public final String errorCode;
    public final String errorMsg;

    public AddCardEvent(int type, int action, String errorCode, String errorMsg) {
        this.type = type;
        this.action = action;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
