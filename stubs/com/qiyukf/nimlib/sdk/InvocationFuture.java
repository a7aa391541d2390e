// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.nimlib.sdk;

/** The pending result of an SDK call. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
