/*
 * Counts camera frames that are in flight against a fixed maximum. lockOneFrame increments the
 * count, unlockOneFrame decrements it, and allow is true while the count is below the maximum. The
 * synchronized methods let the camera thread and the packet callback thread update it together,
 * and a maximum of 0 or less disables every check.
 */
package com.taobao.cameralink.manager;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraImageFrameFlowLimitStrategy {
    //线程中最多存在的 image 数量
    private int MAX_FRAMES_IN_FLIGHT = -1;
    //当前线程中 image 数量
    private int currentFrameCounts = 0;

    static {
        ReportUtil.addClassCallTime(1133988842);
    }

    public CameraImageFrameFlowLimitStrategy(int maxFramesInFlight) {
        this.MAX_FRAMES_IN_FLIGHT = maxFramesInFlight;
    }

    //是否允许继续上屏
    public synchronized boolean allow() {
        if (MAX_FRAMES_IN_FLIGHT <= 0) return true;
        // With a maximum of 3, counts 0 to 2 allow a frame and a count of 3 blocks until an
        // unlock.
        return currentFrameCounts < MAX_FRAMES_IN_FLIGHT;
    }

    //上屏了一帧
    public synchronized void lockOneFrame() {
        if (MAX_FRAMES_IN_FLIGHT <= 0) return;
        currentFrameCounts++;
    }

    // 处理完成了一帧
    public synchronized void unlockOneFrame() {
        if (MAX_FRAMES_IN_FLIGHT <= 0) return;
        currentFrameCounts--;
    }
}
