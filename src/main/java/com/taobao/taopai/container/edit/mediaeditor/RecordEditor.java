/*
 * Recording facade that forwards record state, mode, speed, maximum duration, timer and reset
 * requests to the CompositorContext and keeps no state itself. isVideoMode and isPicMode compare
 * the compositor's current mode string against two fixed values.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import com.taobao.taopai.container.edit.comprovider.CompositorContext;

public class RecordEditor implements IMediaEditor {
    private CompositorContext mCompositor;

    public RecordEditor(CompositorContext compositorContext) {
        mCompositor = compositorContext;
    }

    @Override
    public String getType() {
        return RecordEditor.class.getName();
    }

    @Override
    public void commit() {

    }

    public void setRecordState(String state) {
        mCompositor.setRecordState(state);
    }

    public String getRecordState() {
        return mCompositor.getRecordState();
    }

    public void setRecordMode(String mode) {
        mCompositor.setRecordMode(mode);
    }

    public String getRecordMode() {

        return mCompositor.getRecordMode();
    }

    public boolean isVideoMode() {
        // Requires a non-null mode from the compositor; a mode other than "record_mode_video" or
        // "record_mode_pic" makes both mode checks false.
        return getRecordMode().equals("record_mode_video");
    }

    public boolean isPicMode() {
        return getRecordMode().equals("record_mode_pic");
    }

    public int getRecordSpeed() {
        return mCompositor.getRecordSpeed();
    }

    public void setMaxRecordTime(Integer time) {
        // The boxed time is passed through unchanged, null included.
        mCompositor.setMaxRecordTime(time);
    }

    public void resetSetting() {
        mCompositor.resetSetting();
    }

    public boolean isRecording() {
        return mCompositor.isRecording();
    }

    public void setRecordSpeed(int speed) {
        mCompositor.setRecordSpeed(speed);
    }

    public void setTimerOn(boolean isOpen) {
        mCompositor.setTimerOn(isOpen);
    }
}
