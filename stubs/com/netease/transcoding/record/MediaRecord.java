// Stand-in for the NetEase transcoding SDK's camera recorder (com.netease.transcoding.record.MediaRecord),
// which drives the camera and draws its preview through the native vcloud renderer. Neither is here: the
// preview never starts, no frame is captured and no message reaches the handler; a GL-thread task runs at once.
package com.netease.transcoding.record;

import android.content.Context;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

public class MediaRecord {

    /** The recorder's settings: the app key, the context and the handler of its messages. */
    public static class MediaRecordPara {
        private String appKey;
        private Context context;
        private MessageHandler messageHandler;

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setMessageHandler(MessageHandler messageHandler) {
            this.messageHandler = messageHandler;
        }
    }

    /** The recording quality. */
    public enum VideoQuality {
        SUPER_HIGH
    }

    /** Hands each raw camera frame to the app before it is drawn; returns what the app made of it. */
    public interface VideoCaptureRawDataCallback {
        int onVideoCapture(byte[] data, int format, int width, int height, long timestampMs);
    }

    private final MediaRecordPara para;
    private VideoCaptureRawDataCallback rawDataCallback;

    public MediaRecord(MediaRecordPara para) {
        this.para = para;
    }

    public void startVideoPreview(NeteaseView view, boolean frontCamera, VideoQuality quality, boolean scale) {
    }

    public void destroyVideoPreview() {
    }

    public void unInit() {
    }

    public void switchCamera() {
    }

    public void startCapture() {
    }

    public void setCaptureRawDataCB(VideoCaptureRawDataCallback callback) {
        this.rawDataCallback = callback;
    }

    public void setCameraFlashPara(boolean open) {
    }

    public void setBeautyLevel(int level) {
    }

    public void setFilterType(VideoEffect.FilterType type) {
    }

    public void setCameraAutoFocus(boolean autoFocus) {
    }

    public void setCameraFocus(float x, float y, int focusAreaSize) {
    }

    public int getCameraMaxZoomValue() {
        return 0;
    }

    public int getCameraZoomValue() {
        return 0;
    }

    public void setCameraZoomPara(int zoom) {
    }

    public void postOnGLThread(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
