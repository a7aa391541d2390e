// Stand-in for the pattern-lock SDK's screen contract (com.obravex.patternlock): what the presenter
// asks of the lock screen.
package com.obravex.patternlock;

import android.app.Activity;

public interface PatternLockAuthView {

    void onWarning(String tip);

    void onNext(String tip);

    /** The pattern was set or matched; the listeners close the screen. */
    void onSuccess();

    /** The lock gave up (forgotten, or failed too often). */
    void onFailed();

    Activity getActivity();
}
