/*
 * Holds the current supply and forwards every editor call to it unchanged, returning its answer as
 * is. Its only logic of its own is reading the mode from the annotation on the supply's class.
 * setSupply may be called again to switch modes; nothing is cached, so every later call,
 * getCondition included, sees the new supply. Every forwarding method dereferences the supply
 * without a check, so setSupply must come first; before that they throw NullPointerException.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

/**
 * The compositor as the editors see it: the page sets its supply (video, record or image), the
 * mode is the supply's {@link ProviderCondition}, and every editor call goes to the supply.
 */
public class CompositorContext {

    /**
     * Null until the page calls setSupply.
     */
    private CompositorSupply supply;

    public void setSupply(CompositorSupply supply) {
        this.supply = supply;
    }

    /** The supply's mode, or null while no supply (or one without the annotation) is set. */
    public ProviderCondition.Condition getCondition() {
        if (supply == null) {
            return null;
        }
        // The annotation is read by reflection from the runtime class on each call. A supply class
        // annotated with a given condition yields that condition; an unannotated one yields null.
        ProviderCondition condition = supply.getClass().getAnnotation(ProviderCondition.class);
        return condition == null ? null : condition.conditon();
    }

    /**
     * Returned as Object; its type varies with the supply that is set.
     */
    public Object getComposotor() {
        return supply.getComposotor();
    }

    /**
     * The track-change calls are notices with no result; whether and how each one redraws is up to
     * the supply.
     */
    public void audioTrackChange() {
        supply.audioTrackChange();
    }

    public void primaryAudioTrackChange() {
        supply.primaryAudioTrackChange();
    }

    public void muteMuiscPreview(boolean mute) {
        supply.muteMuiscPreview(mute);
    }

    public void videoCut() {
        supply.videoCut();
    }

    public void textTrackChange() {
        supply.textTrackChange();
    }

    public void stickerTrackChange() {
        supply.stickerTrackChange();
    }

    public void effectTrackChange() {
        supply.effectTrackChange();
    }

    public void filterTrackChange() {
        supply.filterTrackChange();
    }

    public void beautyTrackChange() {
        supply.beautyTrackChange();
    }

    public void beautyShapeTrackChange() {
        supply.beautyShapeTrackChange();
    }

    /**
     * The int result is the supply's own; nothing here checks or maps it.
     */
    public int maskCompare(int position) {
        return supply.maskCompare(position);
    }

    public void play(boolean play) {
        supply.play(play);
    }

    /**
     * Camera calls go to whatever supply is set, an image supply included; what a supply without a
     * camera answers is its own choice.
     */
    public void switchCamera() {
        supply.switchCamera();
    }

    public void setCameraFacing(int cameraFacing) {
        supply.setCameraFacing(cameraFacing);
    }

    public boolean hasFrontFacingCamera() {
        return supply.hasFrontFacingCamera();
    }

    public int getCameraFacing() {
        return supply.getCameraFacing();
    }

    public boolean isFlashOn() {
        return supply.isFlashOn();
    }

    public boolean isFlashLightEnable() {
        return supply.isFlashLightEnable();
    }

    public void setFlashOn(boolean isFlashOn) {
        supply.setFlashOn(isFlashOn);
    }

    public String getCameraState() {
        return supply.getCameraState();
    }

    public CameraClient getCameraClient() {
        return supply.getCameraClient();
    }

    /**
     * The record mode, speed, ratio, state, timer, music and clip calls pass their arguments
     * through untouched, including a null maxTime in setMaxRecordTime.
     */
    public void setRecordMode(String recordMode) {
        supply.setRecordMode(recordMode);
    }

    public String getRecordMode() {
        return supply.getRecordMode();
    }

    public void setRecordSpeed(int recordSpeed) {
        supply.setRecordSpeed(recordSpeed);
    }

    public int getRecordSpeed() {
        return supply.getRecordSpeed();
    }

    public void setVideoRatio(int ratio) {
        supply.setVideoRatio(ratio);
    }

    public int getNextRatio() {
        return supply.getNextRatio();
    }

    public int getCurrentRatio() {
        return supply.getCurrentRatio();
    }

    /**
     * The list is passed by reference, so the supply receives the caller's own ArrayList.
     */
    public void setSupportRatios(ArrayList<Integer> ratios) {
        supply.setSupportRatios(ratios);
    }

    public boolean isAspectRatioModeLocked() {
        return supply.isAspectRatioModeLocked();
    }

    public void setRecordState(String state) {
        supply.setRecordState(state);
    }

    public String getRecordState() {
        return supply.getRecordState();
    }

    public boolean isRecording() {
        return supply.isRecording();
    }

    public void setMaxRecordTime(Integer maxTime) {
        supply.setMaxRecordTime(maxTime);
    }

    public void resetSetting() {
        supply.resetSetting();
    }

    public void setTimerOn(boolean on) {
        supply.setTimerOn(on);
    }

    public void setRecordMusicSeekTo(int ms) {
        supply.setRecordMusicSeekTo(ms);
    }

    public void setMusicPlayingInPreview(boolean musicPlaying) {
        supply.setMusicPlayingInPreview(musicPlaying);
    }

    public void deleteLastRecordClip() {
        supply.deleteLastRecordClip();
    }

    public void deleteAllRecordClip() {
        supply.deleteAllRecordClip();
    }

    public int getRecordClipCount() {
        return supply.getRecordClipCount();
    }

    public void addRecordClip(String recordClip) {
        supply.addRecordClip(recordClip);
    }

    /**
     * The image calls take and return page indexes and paths as the supply defines them.
     * getMergeBitmap answers through the callback, not a return value.
     */
    public int getImageSize() {
        return supply.getImageSize();
    }

    public int getCurrentImagePage() {
        return supply.getCurrentImagePage();
    }

    public String getCurrentImageState() {
        return supply.getCurrentImageState();
    }

    public int getImageWidth() {
        return supply.getImageWidth();
    }

    public int getImageHeight() {
        return supply.getImageHeight();
    }

    public String getImagePath(int currentImagePage) {
        return supply.getImagePath(currentImagePage);
    }

    public void getMergeBitmap(int imageLayer, ImageMergeCallback mergeCallback) {
        supply.getMergeBitmap(imageLayer, mergeCallback);
    }

    public void setImagePath(int currentImagePage, String path) {
        supply.setImagePath(currentImagePage, path);
    }
}
