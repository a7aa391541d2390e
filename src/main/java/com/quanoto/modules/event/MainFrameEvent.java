package com.quanoto.modules.event;

import com.quanoto.app.HTApplication;

/**
 * Events of the main frame (the home container and its tabs): a request to reload the app's
 * start data or the discovery tab, and the report that the start data failed to load.
 */
public class MainFrameEvent extends BaseEvent {
    private static final long serialVersionUID = -6381734016672939517L;

    /** Reload the start data of the app (home configuration, tabs). */
    public static final int TYPE_REFRESH_APP = 1;
    /** Reload the discovery tab. */
    public static final int TYPE_REFRESH_DISCOVERY_TAB = 2;
    /** The start data could not be loaded: pages show their error / empty view. */
    public static final int TYPE_LOAD_ERROR = 4;

    public MainFrameEvent(int optType) {
        this.optType = optType;
    }

    public static void send(int optType) {
        HTApplication.getEventBus().post(new MainFrameEvent(optType));
    }

    public static void sendRefreshAppEvent() {
        send(TYPE_REFRESH_APP);
    }

    public static void sendRefreshDiscoveryTabEvent() {
        send(TYPE_REFRESH_DISCOVERY_TAB);
    }

    public static void sendLoadErrorEvent() {
        send(TYPE_LOAD_ERROR);
    }
}
