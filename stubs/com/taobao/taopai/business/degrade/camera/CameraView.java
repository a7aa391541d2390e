// Stand-in for the degrade record page's camera preview (com.taobao.taopai.business.degrade.camera.CameraView):
// the camera is a device that is not here, so the view shows no frames and takes no pictures. It keeps the
// facing and flash settings, tells its callbacks when it is started and stopped, answers focus requests at once
// (not focused), and sets a recorder up for camera video and microphone audio in MP4.
package com.taobao.taopai.business.degrade.camera;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    /** Told when the camera opens, closes and when a picture was taken. */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private boolean opened;
    private int facing;
    private int flash;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        opened = true;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (!opened) {
            return;
        }
        opened = false;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraClosed(this);
        }
    }

    /** No camera frames here: no picture is delivered. */
    public void takePicture() {
    }

    /** Sets the recorder up for this camera's video and the microphone's audio; null unbinds. */
    public void bindRecorder(MediaRecorder recorder) {
        if (recorder == null) {
            return;
        }
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
    }

    /** No lens to focus: the request ends at once, not focused. */
    public void autoFocus(float x, float y, float size, CameraViewImpl.FocusCallback callback) {
        if (callback != null) {
            callback.onAutoFocus(false);
        }
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }
}
