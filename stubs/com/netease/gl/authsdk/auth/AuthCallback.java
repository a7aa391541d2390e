// Stand-in for the game-login auth SDK's callback (com.netease.gl.authsdk): what AuthHelper and
// CallbackManager hand the chosen intents and the outcome to.
package com.netease.gl.authsdk.auth;

import android.content.Intent;

import java.util.List;

public interface AuthCallback {
    void onChoose(List<Intent> intents);

    void onSuccess();

    void onCancel();
}
