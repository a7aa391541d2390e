// Stand-in for the Twitter Kit SDK's call result (com.twitter.sdk.android.core; not served by the registry).
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
