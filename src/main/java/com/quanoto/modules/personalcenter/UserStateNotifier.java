package com.quanoto.modules.personalcenter;

import com.quanoto.app.HTApplication;

/**
 * Tells the app that the personal centre's view of the user (logged in or not, profile loaded or
 * not) has changed: notifyChanged posts this notifier on the app's event bus, so subscribers with
 * onEventMainThread(UserStateNotifier) re-read the account state. version counts the changes.
 */
public class UserStateNotifier {

    private static final UserStateNotifier INSTANCE = new UserStateNotifier();

    public volatile int version;

    public static UserStateNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyChanged() {
        version++;
        HTApplication.getEventBus().post(this);
    }
}
