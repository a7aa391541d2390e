/*
 * Provides the video-mode base for CompositorSupply, tagged with the VIDEO provider condition. It
 * overrides the ratio, camera, flash, recording and image-page methods as empty no-ops, and their
 * getters return false, 0 or null. Subclasses supply every CompositorSupply method not overridden
 * here. No state is kept, so no call order matters.
 */
package com.taobao.drabelor.container.edit.comprovider;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.edit.comprovider.CompositorSupply;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

/**
 * The VIDEO condition marks this base for video editing.
 */
@ProviderCondition(conditon = ProviderCondition.Condition.VIDEO)
public abstract class AbstractVideoSupply  implements CompositorSupply {
    static {
        // Runs once when the class is initialized.
        ReportUtil.addClassCallTime(-1140973958);
        ReportUtil.addClassCallTime(323301086);
    }

    /**
     * Music mute requests are ignored.
     */
    @Override
    @Deprecated
    public void muteMuiscPreview(boolean mute) {

    }

    /**
     * The ratio is not stored, so getNextRatio and getCurrentRatio both stay 0 regardless of what
     * was set or passed to setSupportRatios.
     */
    @Override
    @Deprecated
    public void setVideoRatio(int ratio){

    }

    @Override
    @Deprecated
    public int getNextRatio() {return 0;}

    @Override
    @Deprecated
    public int getCurrentRatio(){return 0;}


    @Override
    @Deprecated
    public void setSupportRatios(ArrayList<Integer> ratios) {

    }

    /**
     * Camera requests are discarded; getCameraFacing reports 0 and hasFrontFacingCamera reports
     * false.
     */
    @Override
    @Deprecated
    public void switchCamera() {
    }

    @Override
    @Deprecated
    public void setCameraFacing(int cameraFacing) {

    }

    @Override
    @Deprecated
    public int getCameraFacing() {
        return 0;
    }


    @Override
    @Deprecated
    public boolean hasFrontFacingCamera() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isFlashOn() {
        return false;
    }

    /**
     * The flash is reported unavailable and off, and setFlashOn changes nothing.
     */
    @Override
    @Deprecated
    public boolean isFlashLightEnable(){return false;}

    @Override
    @Deprecated
    public  void setFlashOn(boolean isFlashOn){}

    @Override
    @Deprecated
    public String getCameraState() {
        return null;
    }

    /**
     * Returns null; callers must check before using the client.
     */
    @Override
    @Deprecated
    public CameraClient getCameraClient() {
        return null;
    }


    /**
     * Record mode, speed and state setters keep nothing, so their getters return null or 0 even
     * after a set.
     */
    @Override
    @Deprecated
    public void setRecordMode(String recordMode) {

    }

    @Override
    @Deprecated
    public String getRecordMode() {
        return null;
    }

    @Override
    @Deprecated
    public void setRecordSpeed(int recordSpeed) {

    }

    @Override
    @Deprecated
    public int getRecordSpeed() {
        return 0;
    }

    @Override
    @Deprecated
    public boolean isAspectRatioModeLocked() {
        return false;
    }

    @Override
    @Deprecated
    public void setRecordState(String recordState) {

    }

    @Override
    @Deprecated
    public String getRecordState() {
        return null;
    }

    /**
     * Always false, consistent with the null record state.
     */
    @Override
    @Deprecated
    public boolean isRecording() {
        return false;
    }


    @Override
    @Deprecated
    public void setMaxRecordTime(Integer maxTime){}

    @Override
    @Deprecated
    public void resetSetting(){}

    @Override
    @Deprecated
    public void setTimerOn(boolean on){}

    @Override
    @Deprecated
    public void setRecordMusicSeekTo(int ms) {

    }

    @Override
    @Deprecated
    public void setMusicPlayingInPreview(boolean musicPlaying) {

    }

    /**
     * No clips are tracked: adds are discarded and the count is 0.
     */
    @Override
    @Deprecated
    public void deleteLastRecordClip() {

    }

    @Override
    @Deprecated
    public void deleteAllRecordClip() {

    }

    @Override
    @Deprecated
    public int getRecordClipCount() {
        return 0;
    }

    @Override
    @Deprecated
    public void addRecordClip(String recordClip){}


    /**
     * Image paging reports no pages: 0 for size, page, width and height.
     */
    @Override
    @Deprecated
    public int getImageSize() {
        return 0;
    }

    @Override
    @Deprecated
    public int getCurrentImagePage() {
        return 0;
    }


    @Override
    @Deprecated
    public String getCurrentImageState() {
        return null;
    }

    @Override
    @Deprecated
    public int getImageWidth() {
        return 0;
    }

    @Override
    @Deprecated
    public int getImageHeight() {
        return 0;
    }

    @Override
    @Deprecated
    public String getImagePath(int currentImagePage) {
        return null;
    }

    /**
     * mergeCallback is never called, so no merged bitmap is delivered.
     */
    @Override
    @Deprecated
    public void getMergeBitmap(int imageLayer, ImageMergeCallback mergeCallback) {

    }

    /**
     * The path is dropped; getImagePath keeps returning null.
     */
    @Override
    @Deprecated
    public void setImagePath(int currentImagePage, String path) {

    }

}
