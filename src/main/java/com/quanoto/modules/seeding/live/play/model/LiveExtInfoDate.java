/*
 * Serializable set of live-room extras: two HbSession lists, a stream status code and a finished
 * flag. The setters store values as given.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.quanoto.modules.seeding.live.redpacket.model.HbSession;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class LiveExtInfoDate implements Serializable {

    private static final long serialVersionUID = -3766181548519156096L;

    /**
     * Both lists are null until their setters run, and the setters keep the caller's list rather
     * than a copy.
     */
    private List<HbSession> pushRedPackList;

    private List<HbSession> redEnvelopInfoList;

    private int liveStreamStatus;
    /**
     * 直播是否结束，true表示结束，false表示没有结束
     */
    public boolean isLiveFinished;

    static {
        ReportUtil.addClassCallTime(-40262722);
    }

    public int getLiveStreamStatus() {
        return liveStreamStatus;
    }

    public List<HbSession> getPushRedPackList() {
        return pushRedPackList;
    }

    public List<HbSession> getRedEnvelopInfoList() {
        return redEnvelopInfoList;
    }

    /**
     * Reads the public field of the same name, which Java allows. setLiveFinished and direct
     * writes to the field change the same value.
     */
    public boolean isLiveFinished() {
        return isLiveFinished;
    }

    public void setLiveFinished(boolean liveFinished) {
        isLiveFinished = liveFinished;
    }

    public void setLiveStreamStatus(int liveStreamStatus) {
        this.liveStreamStatus = liveStreamStatus;
    }

    public void setPushRedPackList(List<HbSession> pushRedPackList) {
        this.pushRedPackList = pushRedPackList;
    }

    public void setRedEnvelopInfoList(List<HbSession> redEnvelopInfoList) {
        this.redEnvelopInfoList = redEnvelopInfoList;
    }
}
