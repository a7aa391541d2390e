// Stand-in for the LinkedIn mobile SDK's session manager (not served by the registry). There is no
// LinkedIn app here to authorize with: init reports an auth error and no session is ever made.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LISessionManager {

    private static final LISessionManager INSTANCE = new LISessionManager();

    private LISession session;

    public static LISessionManager getInstance(Context context) {
        return INSTANCE;
    }

    public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
        if (listener != null) {
            listener.onAuthError(new LIAuthError("LinkedIn app not installed"));
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public LISession getSession() {
        return session;
    }

    public void clearSession() {
        session = null;
    }
}
