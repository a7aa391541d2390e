// Stand-in for the NetEase analytics SDK's debug settings (com.netease.mobidroid): what the remote-debug
// splash sets (debug type, action, log upload) and the screen-share grant listener; remote log debugging
// is off (nothing turns it on), and there is no analytics console to debug against.
package com.netease.mobidroid;

public class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();

    private String debugType;
    private String debugAction;
    private boolean upload;
    private boolean remoteDebugEnabled;
    private String remoteToken;
    private DATracker.OnScreenShotGrantListener screenShotGrantListener;

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    public void setDebugType(String debugType) {
        this.debugType = debugType;
    }

    public void setDebugAction(String debugAction) {
        this.debugAction = debugAction;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public boolean isRemoteDebugEnabled() {
        return remoteDebugEnabled;
    }

    /** Starts remote log debugging under the console's token. */
    public void startRemote(String token) {
        this.remoteToken = token;
    }

    public DATracker.OnScreenShotGrantListener getScreenShotGrantListener() {
        return screenShotGrantListener;
    }

    public void setScreenShotGrantListener(DATracker.OnScreenShotGrantListener listener) {
        this.screenShotGrantListener = listener;
    }
}
