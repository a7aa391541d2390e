// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login;

import android.app.Activity;

public final class LoginCallbacks {
    private LoginCallbacks() {
    }

    /** A page of the login flow: it ends the flow and gives its activity. */
    public interface EvnelorCallback {
        void finishLogin();

        Activity getActivity();
    }
}
