package com.quanoto.spring.ui.login;

/** The result of a logout started with {@link LogoutHelper#logout}. */
public interface LogoutCallback {

    void onLogoutSuccess();

    void onLogoutFailure();
}
