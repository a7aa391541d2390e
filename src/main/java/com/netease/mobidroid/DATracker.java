package com.netease.mobidroid;

import com.netease.mobidroid.visual.VisualTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ActivityStack;

/**
 * This class was deprecated.
 *
 * @deprecated
 */
@Deprecated
public class DATracker {

    public static DATracker sInstance;

    static {
        ReportUtil.addClassCallTime(1121672973);
        sInstance = new DATracker();
    }

    /**
     * Returns the single instance created when the class loads; its tracking methods do nothing.
     */
    public static DATracker getInstance() {
        return sInstance;
    }

    public static void enableTracker(android.content.Context context, String appKey, String versionName,
            String channel) {
    }

    public void enableCampaign() {
    }

    public void resume() {
    }

    public void close() {
    }

    public void loginUser(String userId) {
    }

    public void logoutUser() {
    }

    /** The signed-in user's id; this tracker keeps none (loginUser records nothing), so null. */
    public String getUserId() {
        return null;
    }

    /** An event handed on from a web page's script; like the other tracking methods, nothing is sent. */
    public void trackH5Event(String data) {
    }

    private VisualTrack vTrack;

    /** The remote-debug pages' call when the screen share is granted. */
    public interface OnScreenShotGrantListener {
        void onGrant();
    }

    /** Opens a visual debug session with the analytics console at host ("<mode>/<token>"). */
    public void startVisualDebug(String host) {
        vTrack = new VisualTrack(host);
    }

    /** The visual debug session, null before one is opened. */
    public VisualTrack getVTrack() {
        return vTrack;
    }

    /** The app's activities now created (a page registers itself in its onCreate). */
    public int getCreateActivityCount() {
        return ActivityStack.getActivities().size();
    }

    /** The floating debug button of the visual debug session; this tracker shows none. */
    public void showFloatActionButton() {
    }
}
