// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login;

public final class OpenFormTracker {
    private OpenFormTracker() {
    }

    /** The login form page of the flow. */
    public interface EvnelorCallback extends LoginCallbacks.EvnelorCallback {
    }
}
