/*
 * Measures the time from onStart to onStop and commits it in seconds under "FirstFrame", on a
 * mission bound to the shared Trackers tracker.
 */
package com.taobao.taopai.tracking.impl;

import android.os.SystemClock;

import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.drabelor.tracking.DefaultTixelMission;
import com.taobao.taopai.tracking.FirstFrameRenderTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.Trackers;

public class FirstFrameRenderTrackerImpl implements FirstFrameRenderTracker {

    private long mStartTime;
    private TixelMission mTixelMission;

    public FirstFrameRenderTrackerImpl(SessionClient sessionClient) {
        mTixelMission = new DefaultTixelMission(sessionClient, Trackers.TRACKER);
    }


    @Override
    public void onStop() {
        // elapsed time in seconds
        float renderConmuse = (SystemClock.elapsedRealtime() - mStartTime) * 1.0f / 1000;
        // For example, 1250 ms gives 1.25f, sent as "1.25"; without a prior onStart, mStartTime is
        // 0 and the value is the time since boot.
        mTixelMission.commit("FirstFrame", String.valueOf(renderConmuse));
    }

    @Override
    public void onStart() {
        mStartTime = SystemClock.elapsedRealtime();
    }
}
