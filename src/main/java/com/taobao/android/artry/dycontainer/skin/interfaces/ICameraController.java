/*
 * Abstracts camera control for the skin flow: a Creator builds a controller from an
 * OpenCameraConfig, and two receiver interfaces carry preview frames and captured photos back.
 * Every control method may throw a Throwable, so callers must handle failure on each call.
 */
package com.taobao.android.artry.dycontainer.skin.interfaces;

import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.CameraData;
import com.taobao.android.artry.dycontainer.OpenCameraConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface ICameraController {

    /**
     * Factory for building a controller bound to a given camera configuration.
     */
    interface Creator {
        ICameraController create(OpenCameraConfig config);
    }

    void openCamera(Callback callback) throws Throwable;

    void closeCamera() throws Throwable;

    void setCameraFrameReceiver(ICameraFrameReceiver cameraFrameReceiver)throws Throwable;

    void startPreview(Callback callback) throws Throwable;

    void takePicture(IPictureReceiver receiver) throws Throwable;

    void turnOnFlash() throws Throwable;


    /**
     * Called once per preview frame delivered by the controller.
     */
    interface ICameraFrameReceiver {
        void onReceive(CameraData frameData);
    }

    interface IPictureReceiver{
        void onReceive(PictureData data);
    }

    /**
     * Mutable holder for captured bytes, the id of the camera that took them, and an ImageFormat
     * code; all fields start at null or 0 until set.
     */
    class PictureData {
        private byte[] data;

        private int fromCameraID;

        private int pictureFormat;

        static {
            ReportUtil.addClassCallTime(1324804624);
        }

        public byte[] getData() {
            return data;
        }

        public int getFromCameraID() {
            return fromCameraID;
        }

        public int getPictureFormat() {
            return pictureFormat;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public void setFromCameraID(int fromCameraID) {
            this.fromCameraID = fromCameraID;
        }

        public void setPictureFormat(int pictureFormat) {
            this.pictureFormat = pictureFormat;
        }
    }
}
