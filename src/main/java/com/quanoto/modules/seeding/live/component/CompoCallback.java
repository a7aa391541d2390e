package com.quanoto.modules.seeding.live.component;

/**
 * The room page behind an interaction component container: the container opened, failed to open
 * (its error code and tip), or closed, and the container's motion events for the page's statistics.
 */
public interface CompoCallback {

    void compoOpenSucc();

    void compoOpenError(int errorCode, String errorTip);

    void compoClose();

    void sendLiveCompoMotion(String eventName, String index2, String index3, boolean flag);
}
