/*
 * Immutable record of one failed auth attempt, holding the intent that was tried and whether the
 * error should be fully hidden.
 */
package com.netease.gl.authsdk.auth;

import android.content.Intent;

public class ErrorResult {
    private final Intent intent;
    private final int code;
    private final String message;
    private final boolean silence;

    public ErrorResult(Intent intent, int code, String message, boolean silence) {
        this.intent = intent;
        this.code = code;
        this.message = message;
        this.silence = silence;
    }
    /**
     * Both source checks read the stored intent's target package; a null intent or component makes
     * both return false.
     */
    public boolean isFromMkey(){
        return intent != null && intent.getComponent() != null &&
                "com.netease.mkey".equals(intent.getComponent().getPackageName());
    }

    public boolean isFromGLkey(){
        return intent != null && intent.getComponent() != null &&
                "com.netease.gl".equals(intent.getComponent().getPackageName());
    }
    public boolean isSilence() {
        return silence;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
