/*
 * Connects the editor supply contract to the record page. Getters read the RecorderModel through
 * the compat on every call. Setters are passed on as response calls to the compat, so this class
 * never writes the model itself. The five track-change callbacks all lead to one full redraw of
 * the compositor's composition. All three collaborators are fixed at construction; the compositor
 * may be null, but the compat is used without a check.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.drabelor.container.edit.comprovider.AbstractRecordSupply;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

/**
 * The record page's supply of its editor session: the record, camera and video editors read the
 * recorder model and make their changes through the page's model compat; track changes the editors
 * wrote into the project are told to the camera picture's compositor.
 */
public class DefaultRecordSupply extends AbstractRecordSupply {

    /**
     * Every read and write goes through this compat, so the supply holds no recording state of its
     * own.
     */
    private final RecorderModelCompat mModelCompat;
    private final Compositor mCompositor;
    private final Project mProject;

    public DefaultRecordSupply(RecorderModelCompat modelCompat, Compositor compositor, Project project) {
        this.mModelCompat = modelCompat;
        this.mCompositor = compositor;
        this.mProject = project;
    }

    /**
     * The model is looked up each time rather than stored, so getters see whatever model the
     * compat holds at that moment; it is not null-checked.
     */
    private RecorderModel model() {
        return mModelCompat.getmRecorderModel();
    }

    /** The project's content changed: the compositor draws all of it again (no compositor: nothing to draw). */
    private void contentChanged() {
        // A null composition is skipped just like a null compositor, so track changes that arrive
        // before a composition exists are dropped, not queued.
        if (mCompositor != null && mCompositor.getComposition() != null) {
            mCompositor.getComposition().notifyContentChanged(mProject, -1);
        }
    }

    @Override
    public Object getComposotor() {
        return mModelCompat;
    }

    @Override
    public void muteMuiscPreview(boolean mute) {
        mModelCompat.responseMuteMusic(mute);
    }

    @Override
    public void stickerTrackChange() {
        // All five track callbacks take this same path: whichever track changed, the whole project
        // is redrawn.
        contentChanged();
    }

    @Override
    public void effectTrackChange() {
        contentChanged();
    }

    @Override
    public void filterTrackChange() {
        contentChanged();
    }

    @Override
    public void beautyTrackChange() {
        contentChanged();
    }

    @Override
    public void beautyShapeTrackChange() {
        contentChanged();
    }

    @Override
    public void switchCamera() {
        // Asks the compat to toggle the lens, while setCameraFacing below asks for a specific
        // facing value.
        mModelCompat.responseSwitchCamera();
    }

    @Override
    public void setCameraFacing(int cameraFacing) {
        mModelCompat.responseChangeCamera(cameraFacing);
    }

    @Override
    public boolean hasFrontFacingCamera() {
        return model().hasFrontFacingCamera();
    }

    @Override
    public int getCameraFacing() {
        return model().getCameraLensFacing();
    }

    @Override
    public boolean isFlashOn() {
        return model().isFlashlightOn();
    }

    @Override
    public boolean isFlashLightEnable() {
        return model().isFlashlightEnable();
    }

    @Override
    public void setFlashOn(boolean isFlashOn) {
        mModelCompat.responseFlash(isFlashOn);
    }

    @Override
    public String getCameraState() {
        return model().getCameraState();
    }

    @Override
    public CameraClient getCameraClient() {
        return mModelCompat.getmCameraClient();
    }

    @Override
    public void setRecordMode(String recordMode) {
        mModelCompat.responseRecordMode(recordMode);
    }

    @Override
    public String getRecordMode() {
        return model().getRecordMode();
    }

    @Override
    public void setRecordSpeed(int recordSpeed) {
        mModelCompat.responseSpeed(recordSpeed);
    }

    @Override
    public int getRecordSpeed() {
        return model().getVideoSpeedLevel();
    }

    @Override
    public void setVideoRatio(int ratio) {
        mModelCompat.responseRatio(ratio);
    }

    /** The supported ratio after the current one, back to the first after the last. */
    @Override
    public int getNextRatio() {
        ArrayList<Integer> supported = model().getRatioSupported();
        int current = model().getVideoAspectRatioMode();
        if (supported == null || supported.isEmpty()) {
            // With a null or empty list there is nothing to cycle through, so the current ratio
            // stays.
            return current;
        }
        int index = supported.indexOf(current);
        // Example: with supported [0, 1, 2] and current 2, the index is 2 and (2 + 1) % 3 = 0,
        // giving 0. If current is missing, indexOf gives -1, so the first entry is returned.
        return supported.get((index + 1) % supported.size());
    }

    @Override
    public int getCurrentRatio() {
        return model().getVideoAspectRatioMode();
    }

    @Override
    public void setSupportRatios(ArrayList<Integer> ratios) {
        mModelCompat.responseSupportRatio(ratios);
    }

    /** The ratio is kept once a piece is recorded or while recording. */
    @Override
    public boolean isAspectRatioModeLocked() {
        // Either condition locks the ratio, so it stays locked while clips remain even when not
        // recording; deleting every clip unlocks it again.
        return model().isRecording() || !model().isClipsEmpty();
    }

    @Override
    public void setRecordState(String state) {
        mModelCompat.responseRecordState(state);
    }

    @Override
    public String getRecordState() {
        return model().getRecordState();
    }

    @Override
    public boolean isRecording() {
        return model().isRecording();
    }

    @Override
    public void setMaxRecordTime(Integer maxTime) {
        // The boxed Integer is passed on unchanged, null included.
        mModelCompat.responseMaxTime(maxTime);
    }

    @Override
    public void resetSetting() {
        mModelCompat.responseReset();
    }

    @Override
    public void setTimerOn(boolean on) {
        mModelCompat.responseTimer(on);
    }

    @Override
    public void setRecordMusicSeekTo(int ms) {
        mModelCompat.responseSeekPlayer(ms);
    }

    @Override
    public void setMusicPlayingInPreview(boolean musicPlaying) {
        // This makes the same compat call as muteMuiscPreview with the flag inverted, so playing
        // true sends mute false.
        mModelCompat.responseMuteMusic(!musicPlaying);
    }

    @Override
    public void deleteLastRecordClip() {
        mModelCompat.responseDeleteLastClip();
    }

    @Override
    public void deleteAllRecordClip() {
        mModelCompat.responseDeleteAllClip();
    }

    @Override
    public int getRecordClipCount() {
        return model().getClipCount();
    }

    @Override
    public void addRecordClip(String recordClip) {
        // Unlike the other writes, this adds the clip through the compat's addClip rather than a
        // response call.
        mModelCompat.addClip(recordClip);
    }
}
