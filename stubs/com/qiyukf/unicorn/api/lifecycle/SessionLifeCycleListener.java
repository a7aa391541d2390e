// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api.lifecycle;

/** Hears that the user left the chat session. */
public interface SessionLifeCycleListener {
    void onLeaveSession();
}
