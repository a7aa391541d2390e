package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

/**
 * What the editors ask of the compositor, answered by the page's supply (video, record or image
 * mode; the mode is the supply class's {@link ProviderCondition}). CompositorContext hands each
 * editor call to it.
 */
public interface CompositorSupply {

    /** The mode's own compositor object (record: RecorderModelCompat, image: ImageEditCompat, video: CompositingPlayerWrap). */
    Object getComposotor();

    /** The project's data changed (the record supply base overrides it). */
    void dataOperationChange(Project project);

    void audioTrackChange();

    void primaryAudioTrackChange();

    void muteMuiscPreview(boolean mute);

    void videoCut();

    void textTrackChange();

    void stickerTrackChange();

    void effectTrackChange();

    void filterTrackChange();

    void beautyTrackChange();

    void beautyShapeTrackChange();

    int maskCompare(int position);

    void play(boolean play);

    void switchCamera();

    void setCameraFacing(int cameraFacing);

    boolean hasFrontFacingCamera();

    int getCameraFacing();

    boolean isFlashOn();

    boolean isFlashLightEnable();

    void setFlashOn(boolean isFlashOn);

    String getCameraState();

    CameraClient getCameraClient();

    void setRecordMode(String recordMode);

    String getRecordMode();

    void setRecordSpeed(int recordSpeed);

    int getRecordSpeed();

    void setVideoRatio(int ratio);

    int getNextRatio();

    int getCurrentRatio();

    void setSupportRatios(ArrayList<Integer> ratios);

    boolean isAspectRatioModeLocked();

    void setRecordState(String state);

    String getRecordState();

    boolean isRecording();

    void setMaxRecordTime(Integer maxTime);

    void resetSetting();

    void setTimerOn(boolean on);

    void setRecordMusicSeekTo(int ms);

    void setMusicPlayingInPreview(boolean musicPlaying);

    void deleteLastRecordClip();

    void deleteAllRecordClip();

    int getRecordClipCount();

    void addRecordClip(String recordClip);

    int getImageSize();

    int getCurrentImagePage();

    String getCurrentImageState();

    int getImageWidth();

    int getImageHeight();

    String getImagePath(int currentImagePage);

    void getMergeBitmap(int imageLayer, ImageMergeCallback mergeCallback);

    void setImagePath(int currentImagePage, String path);
}
