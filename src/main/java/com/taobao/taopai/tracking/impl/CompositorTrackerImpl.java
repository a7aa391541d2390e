/*
 * Turns compositor editing actions into commits on a mission created from the session client's
 * bootstrap. Each add or update callback commits one fixed label. The action begin and end hooks
 * inherited from Tracker become the mission's function start and end, so a labelled action is
 * timed as a pair.
 */
package com.taobao.taopai.tracking.impl;

import com.taobao.drabelor.business.session.DefaultSessionClient;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.Tracker;

public class CompositorTrackerImpl extends Tracker implements CompositorTracker {
    private TixelMission mTixelMission;

    /**
     * The client must be a DefaultSessionClient, or the cast below throws ClassCastException; face
     * data is collected only for the RECORE sub mission.
     */
    public CompositorTrackerImpl(SessionClient sessionClient) {
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
        mTixelMission.setNeedCompositorCollector(true);
        SubMission subMission = ((DefaultSessionClient) sessionClient).getSubMission();
        if (SubMission.RECORE == subMission) {
            mTixelMission.setNeedFaceCollector(true);
        }
    }

    @Override
    public void onAddFilter() {
        mTixelMission.commit("filter");
    }

    @Override
    public void onAddSticker() {
        mTixelMission.commit("sticker");
    }

    @Override
    public void onAddEffectTrack() {
        mTixelMission.commit("effect");
    }

    @Override
    public void onAddCaption() {
        mTixelMission.commit("text");
    }

    @Override
    public void onAddEditableMaterialTrack() {
        mTixelMission.commit("editablMaterial");
    }

    /**
     * Tracker.sendActionBegin calls this inside a try block, so an exception from the mission is
     * swallowed.
     */
    @Override
    public void guardedSendActionBegin(String tag) {
        mTixelMission.functionStart(tag);
    }

    @Override
    public void guardedSendActionEnd(String tag) {
        mTixelMission.functionEnd(tag);
    }

    @Override
    public void updateBeautyData() {
        mTixelMission.commit("beauty");
    }

    @Override
    public void updateShapeData() {
        mTixelMission.commit("face");
    }
}
