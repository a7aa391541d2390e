/*
 * Extra state of a live room: whether the live has finished, the stream status and a list of
 * HbSession entries.
 */
package com.quanoto.modules.netlive.model.live;

import com.quanoto.modules.seeding.live.redpacket.model.HbSession;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间扩展信息
 */
public class LiveExtInfoView implements Serializable {
    private static final long serialVersionUID = -3766181548519156096L;

    /**
     * This field has no access modifier, so classes in the same package can read and write it
     * directly without going through isLiveFinished and setLiveFinished.
     */
    boolean isLiveFinished;
    private List<HbSession> redEnvelopInfoList;
    private int liveStreamStatus;

    public List<HbSession> getRedEnvelopInfoList() {
        return redEnvelopInfoList;
    }

    public void setRedEnvelopInfoList(List<HbSession> redEnvelopInfoList) {
        this.redEnvelopInfoList = redEnvelopInfoList;
    }

    public boolean isLiveFinished() {
        return isLiveFinished;
    }

    public void setLiveFinished(boolean liveFinished) {
        isLiveFinished = liveFinished;
    }

    public int getLiveStreamStatus() {
        return liveStreamStatus;
    }

    public void setLiveStreamStatus(int liveStreamStatus) {
        this.liveStreamStatus = liveStreamStatus;
    }
}
