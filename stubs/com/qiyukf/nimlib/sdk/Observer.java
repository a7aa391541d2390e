// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.nimlib.sdk;

import java.io.Serializable;

/** Hears events of the SDK. */
public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
