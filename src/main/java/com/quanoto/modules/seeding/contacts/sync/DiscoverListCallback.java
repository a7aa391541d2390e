package com.quanoto.modules.seeding.contacts.sync;

import com.quanoto.modules.brick.component.RequestCallbacks;

/**
 * Hands the engine's answer of the find-friends list request on to the page's callback.
 */
public class DiscoverListCallback<T> extends ContactListCallback<T> {

    public DiscoverListCallback(RequestCallbacks.RequestCallback2<T> callback) {
        super(callback);
    }
}
