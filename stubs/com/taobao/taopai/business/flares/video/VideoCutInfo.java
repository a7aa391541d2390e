// Stand-in for the taopai video editor's cut record (com.taobao.taopai.business.flares.video):
// update() keeps a pending cut, applyInfo() makes it the current one. Times in milliseconds.
package com.taobao.taopai.business.flares.video;

public class VideoCutInfo {
    public float mStartTime;
    public float mDuration;

    private long mPendingStart = -1;
    private long mPendingEnd = -1;

    public void update(long startTime, long endTime) {
        mPendingStart = startTime;
        mPendingEnd = endTime;
    }

    public void applyInfo() {
        if (mPendingStart >= 0 && mPendingEnd >= mPendingStart) {
            mStartTime = mPendingStart;
            mDuration = mPendingEnd - mPendingStart;
        }
        mPendingStart = -1;
        mPendingEnd = -1;
    }

    public void reset() {
        mStartTime = 0;
        mDuration = 0;
        mPendingStart = -1;
        mPendingEnd = -1;
    }
}
