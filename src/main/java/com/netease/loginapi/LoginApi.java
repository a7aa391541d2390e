/*
 * Each request method returns an id at once; in LoginApiImpl the outcome later arrives as a
 * Handler Message whose arg2 is that id.
 */
package com.netease.loginapi;

import android.content.Context;
import android.os.Handler;

public interface LoginApi {
    int exchangeToken(String type);

    int login(String username, String password);

    Context getContext();

    void addHandler(Handler handler);

    int initialize();

    void removeHandler(Handler handler);

    /**
     * Requests the SSO tickets.
     * @return the request id
     */
    int requestSsoTickets();

    int validate();

    int keepAlive();
}
