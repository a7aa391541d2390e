// Stand-in for the Facebook SDK's error (sign-in service; plain stand-in, the SDK is not in the build).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
