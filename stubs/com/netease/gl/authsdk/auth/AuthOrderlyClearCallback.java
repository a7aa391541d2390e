// Stand-in for the game-login auth SDK's callback that hears every target's error as ErrorResult.
package com.netease.gl.authsdk.auth;

import java.util.List;

public interface AuthOrderlyClearCallback extends AuthCallback {
    void onError(List<ErrorResult> errors);
}
