// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login;

import android.app.Activity;
import android.content.Context;

/** The host's hook on each SDK page as it gets its base context. */
public interface ActivityHookListener {
    void onActivityAttachBaseContext(Activity activity, Context baseContext);
}
