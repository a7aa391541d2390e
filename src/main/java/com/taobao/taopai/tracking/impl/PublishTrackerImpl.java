/*
 * Reports the publish, image upload and video upload steps as three mission functions. Each Begin
 * method starts its function. Success ends it with a map of result data, and Failed ends it as
 * unsuccessful with the throwable. A step is therefore timed from its begin call to its success or
 * failure call.
 */
package com.taobao.taopai.tracking.impl;

import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.utils.TrackingSupport;
import com.taobao.tixel.dom.v1.Track;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PublishTrackerImpl implements PublishTracker {

    private TixelMission mTixelMission;

    public PublishTrackerImpl(SessionClient sessionClient) {
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
    }

    @Override
    public void publishSuccess(String videoId) {
        Map<String,Object> map = new HashMap<>();
        map.put("videoId",videoId);
        // Ends the function started by publishBegin; publishFailed ends the same label as failed.
        mTixelMission.functionEnd("publish", map);
    }

    @Override
    public void uploadImageSuccess(String filePath, String imageUrl) {
        Map<String,Object> map = new HashMap<>();
        map.put("imageUrl",imageUrl);
        // File.length returns 0 for a missing file; an exception, such as the NullPointerException
        // from a null path, only drops fileSize from the map.
        try{
            map.put("fileSize",new File(filePath).length());
        }catch (Exception e){

        }

        mTixelMission.functionEnd("uploadImage", map);
    }

    @Override
    public void uploadVideoSuccess(String filePath, String videoUrl, String fileId) {

        Track track = TrackingSupport.getMediaMetadata(filePath);
        Map<String,Object> map = new HashMap<>();
        map.put("mediaTrack",track);
        map.put("fileId",fileId);
        map.put("videoUrl",videoUrl);
        mTixelMission.functionEnd("uploadVideo", map);
    }

    @Override
    public void publishBegin() {
        mTixelMission.functionStart("publish");
    }

    @Override
    public void publishFailed(Throwable throwable) {
        // Passing false marks the publish function unsuccessful, with the throwable attached.
        mTixelMission.functionEnd("publish",false,throwable);
    }

    @Override
    public void uploadImageBegin(String filePath) {
        mTixelMission.functionStart("uploadImage");
    }

    @Override
    public void uploadImageFailed(Throwable throwable) {
        mTixelMission.functionEnd("uploadImage",false,throwable);
    }

    @Override
    public void uploadVideoBegin(String filePath) {
        mTixelMission.functionStart("uploadVideo");
    }

    @Override
    public void uploadVideoFailed(Throwable throwable) {
        mTixelMission.functionEnd("uploadVideo",false,throwable);
    }
}
