// Stand-in for the pattern-lock SDK's base screen (com.obravex.patternlock.mvp): a support-library
// FragmentActivity, so the lock screen can show its fingerprint dialog.
package com.obravex.patternlock.mvp;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
