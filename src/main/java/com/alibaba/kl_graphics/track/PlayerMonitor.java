/*
 * Measures the time from a native player's creation to its render and reports it as a tracking
 * event. onPlayerCreate stores a positive timestamp per native handle, and onPlayerRender consumes
 * that entry, so only the first render after each create produces an event.
 */
package com.alibaba.kl_graphics.track;

import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import java.util.HashMap;
import java.util.Map;

public class PlayerMonitor {
    private Map<Long, Long> mPlayerCreateTime = new HashMap<>(10);

    private PlayerMonitor () {

    }

    private volatile static PlayerMonitor sInstance;

    public static PlayerMonitor getInstance () {
        if (sInstance == null) {
            synchronized (PlayerMonitor.class) {
                if (sInstance == null) {
                    sInstance = new PlayerMonitor();
                }
            }
        }
        return sInstance;
    }

    public void onPlayerRender(long nativeHandle, long timeStamp) {
        if (!mPlayerCreateTime.containsKey(nativeHandle)) {
            return;
        }
        Long createTime = mPlayerCreateTime.get(nativeHandle);
        // The entry is removed before reporting, so later renders of the same handle return at the
        // containsKey check.
        mPlayerCreateTime.remove(nativeHandle);
        if (createTime == null || createTime <= 0) {
            return;
        }
        // With a create at 1000 and a render at 1350, totalTime is 350, in whatever unit both
        // callers pass.
        long totalTime = timeStamp - createTime;
        UTClickAction utClickAction = (UTClickAction) new UTClickAction().startBuild().buildUTBlock("like_tb_player_total").builderUTPosition("1").
                buildUTKey("totalTime", totalTime + "").commit();
        TrackHelper.trackAction(null, utClickAction);
    }

    public void onPlayerCreate (long nativeHandle, long timeStamp) {
        // Zero or negative timestamps are never stored, so that player's render reports nothing.
        if (timeStamp <= 0) {
            return;
        }
        mPlayerCreateTime.put(nativeHandle, timeStamp);
    }
}
