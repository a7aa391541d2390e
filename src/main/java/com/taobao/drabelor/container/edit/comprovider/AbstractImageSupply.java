/*
 * Provides the image-mode base for CompositorSupply, tagged with the IMAGE provider condition. It
 * overrides the audio, video, camera and recording callbacks as empty no-ops, and their getters
 * return fixed defaults (false, 0 or null). Concrete subclasses supply every CompositorSupply
 * method not overridden here. No state is kept, so these calls can be made in any order.
 */
package com.taobao.drabelor.container.edit.comprovider;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.edit.comprovider.CompositorSupply;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

@ProviderCondition(conditon = ProviderCondition.Condition.IMAGE)
public abstract class AbstractImageSupply  implements CompositorSupply {
    static {
        // Runs once when the class is initialized; both calls go to ReportUtil before any instance
        // exists.
        ReportUtil.addClassCallTime(-8549542);
        ReportUtil.addClassCallTime(323301086);
    }

    /**
     * Audio, cut and playback events are ignored: nothing is stored or forwarded.
     */
    @Override
    @Deprecated
    public void audioTrackChange() {

    }

    @Override
    @Deprecated
    public void primaryAudioTrackChange() {

    }

    @Override
    @Deprecated
    public void muteMuiscPreview(boolean mute) {

    }

    @Override
    @Deprecated
    public void videoCut() {

    }

    @Override
    @Deprecated
    public void play(boolean play) {

    }

    /**
     * Camera switching and facing changes are discarded, so getCameraFacing below stays 0 whatever
     * value is passed here.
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
    public boolean hasFrontFacingCamera() {
        return false;
    }

    @Override
    @Deprecated
    public int getCameraFacing() {
        return 0;
    }

    @Override
    @Deprecated
    public boolean isFlashOn() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isFlashLightEnable(){return false;}

    @Override
    @Deprecated
    public  void setFlashOn(boolean isFlashOn){}

    /**
     * Callers get null for the camera state and client, so they must null-check before use.
     */
    @Override
    @Deprecated
    public String getCameraState() {
        return null;
    }

    @Override
    @Deprecated
    public CameraClient getCameraClient() {
        return null;
    }


    /**
     * The record mode is not stored; getRecordMode always returns null, even right after a call to
     * setRecordMode.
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


    /**
     * Ratio setters are no-ops, so both getNextRatio and getCurrentRatio report 0, and a caller
     * cycling ratios gets 0 every time.
     */
    @Override
    @Deprecated
    public void setVideoRatio(int ratio) {

    }

    @Override
    @Deprecated
    public int getNextRatio() {
        return 0;
    }

    @Override
    @Deprecated
    public int getCurrentRatio() {
        return 0;
    }


    @Override
    @Deprecated
    public void setSupportRatios(ArrayList<Integer> ratios) {

    }

    @Override
    @Deprecated
    public boolean isAspectRatioModeLocked() {
        return false;
    }

    @Override
    @Deprecated
    public void setRecordState(String state) {

    }

    @Override
    @Deprecated
    public String getRecordState() {
        return null;
    }

    /**
     * Always reports not recording, which matches getRecordState returning null.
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
     * Clip calls keep no list: addRecordClip drops its argument and getRecordClipCount stays 0.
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


}
