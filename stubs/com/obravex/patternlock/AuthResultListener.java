// Stand-in for the pattern-lock SDK's result listener (com.obravex.patternlock): what the lock screen
// tells the page that asked for it.
package com.obravex.patternlock;

import android.app.Activity;

public interface AuthResultListener {

    /** The pattern was set or checked; requestId is the auth type the caller launched with. */
    void onSuccess(int requestId, Activity activity);

    void onCancel();

    /** errorCode {@link PatternLockAuthPresenter#ERROR_RELOGIN}: the pattern was forgotten or failed too often. */
    void onFailed(int errorCode);
}
