package com.quanoto.modules.account.login.api;

/**
 * The app's own sign-in after a URS account request: {@link #onNext()} once the app holds the session.
 */
public interface UrsapiCallback {
    void onNext();
}
