package com.taobao.taopai.business.project;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.io.Serializable;

/**
 * Serializable, so every field an implementation keeps must also be serializable.
 */
public interface Project extends Serializable {

    int getVideoEncodeQuality();

    void setVideoEncodeQuality(int videoLevel);

    // project sample rate
    int getAudioSampleRate();

    // project name
    String getProjectName();

    // current drawing document
    TixelDocument getDocument();

    int getWidth();

    int getHeight();

    File  getProjectDir();

    File getProjectCacheDir();

    boolean hasProjectDir();

    void setProjectDir(File projectDir);

    /**
     * Returns whether the workspace could be prepared.
     */
    boolean setUpWorkspace();

    TrackGroup getRootTrack();

    void setRootTrack(TrackGroup rootTrack);

    void notifyCameraState(int cameraState);

    int getCameraState();

    /** Puts the document and the root track into the intent that opens the next editing screen. */
    void fillSessionData(Intent destination);

    /** Same keys as {@link #fillSessionData(Intent)}. */
    void fillSessionData(Bundle destination);
}
