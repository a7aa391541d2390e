// Stand-in for the Twitter Kit SDK's request callback (com.twitter.sdk.android.core; not served by the registry).
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
