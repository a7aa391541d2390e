// Stand-in for the Twitter Kit SDK's user token (com.twitter.sdk.android.core; not served by the registry).
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
