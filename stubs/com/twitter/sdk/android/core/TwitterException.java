// Stand-in for the Twitter Kit SDK's error (com.twitter.sdk.android.core; not served by the registry).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
