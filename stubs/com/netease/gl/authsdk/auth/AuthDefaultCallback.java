// Stand-in for the game-login auth SDK's callback that hears one error (the last target's).
package com.netease.gl.authsdk.auth;

public interface AuthDefaultCallback extends AuthCallback {
    void onError(int code, String info);
}
