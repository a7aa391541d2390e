package com.taobao.drabelor.business.ut;

import com.taobao.taopai.business.ut.ActivityTracker;

/**
 * Tracker of the video upload manager page; the shared instance is TRACKER.
 */
public class VideoManagerPageTracker extends ActivityTracker {

    public VideoManagerPageTracker() {
        super("Page_VideoManager", null);
    }

    public static final VideoManagerPageTracker TRACKER = new VideoManagerPageTracker();
}
