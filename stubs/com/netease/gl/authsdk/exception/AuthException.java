// Stand-in for the game-login auth SDK's exception: an error code with its message.
package com.netease.gl.authsdk.exception;

public class AuthException extends Exception {
    private final int errorCode;

    public AuthException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
