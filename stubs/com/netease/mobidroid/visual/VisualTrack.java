// Stand-in for the NetEase analytics SDK's visual-tracking session (com.netease.mobidroid.visual): the
// screenshots of a visual debug session go to the analytics console at its host; there is no console to
// connect to, so the session never becomes active and sends nothing.
package com.netease.mobidroid.visual;

public class VisualTrack {
    private final String host;

    public VisualTrack(String host) {
        this.host = host;
    }

    public boolean isActive() {
        return false;
    }

    public void onScreenShareStarted() {
    }

    public void sendScreenshot(String path) {
    }
}
