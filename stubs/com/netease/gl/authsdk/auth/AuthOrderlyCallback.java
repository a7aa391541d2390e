// Stand-in for the game-login auth SDK's callback that hears every target's error as (code, info).
package com.netease.gl.authsdk.auth;

import android.util.Pair;

import java.util.List;

public interface AuthOrderlyCallback extends AuthCallback {
    void onError(List<Pair<Integer, String>> errors);
}
