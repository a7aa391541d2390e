// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api.event;

import android.content.Context;

/** An app's handler of one kind of SDK event (registered through UnicornEventRegistered). */
public interface UnicornEventBase<T> {
    void onEvent(T eventData, Context context, EventCallback<T> callback);
}
