/*
 * Times a recording as a mission function and sends a separate exposure hit on each error. The
 * last error seen between startRecord and stopRecord decides whether the recording is reported as
 * failed.
 */
package com.taobao.taopai.tracking.impl;

import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.ut.ModuleTracker;
import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.util.Throwables;
import com.ut.mini.UTHitBuilders;

public class MediaRecorderTrackerImpl extends ModuleTracker implements MediaRecorderTracker  {

    private TixelMission mTixelMission;
    private  Throwable throwable;



    public MediaRecorderTrackerImpl(SessionClient sessionClient) {
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
    }

    @Override
    public void onError(Throwable throwable) {

        UTHitBuilders.UTHitBuilder builder = onExposure("VideoRecord-error");
        if(null != throwable){
            builder.setProperty("errorMessage", Throwables.toString(throwable));
        }

        send(builder);
        // A null throwable still sends the hit, but it leaves the recording counted as successful.
        this.throwable  = throwable;
    }


    @Override
    public void startRecord() {
        mTixelMission.setNeedCompositorCollector(true);
        mTixelMission.setNeedFaceCollector(true);
        mTixelMission.functionStart("record");
        // Clearing here keeps an error from an earlier recording out of this one.
        throwable = null;
    }

    @Override
    public void stopRecord() {
        mTixelMission.functionEnd("record",null == throwable, throwable);
    }

}
