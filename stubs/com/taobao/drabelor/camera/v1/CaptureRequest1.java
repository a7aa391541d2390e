// Stand-in for the camera SDK's capture request of a legacy (android.hardware.Camera) camera (a device
// SDK part the tree does not hold): the settings CameraDevice1 applies to the camera's parameters.
package com.taobao.drabelor.camera.v1;

public class CaptureRequest1 {

    public int[] previewSize;
    public int previewFormat;
    public int[] previewFrameRateRange;
    public int[] pictureSize;
    public int pictureFormat;
    public int rotation;
    public int jpegQuality;
    public int jpegThumbnailQuality;
    public int[] jpegThumbnailSize;
    public int flashMode;
    public int focusMode;
    public boolean videoStabilization;
    public boolean recordingHint;
    public int zoom;
    public int displayOrientation;
    public int deviceOrientation;

    /** A request that starts from the camera's current (default) settings. */
    public static class Builder {

        final CaptureRequest1 request = new CaptureRequest1();

        public Builder(CameraCharacteristics1 info) {
            request.previewSize = info.defaultPreviewSize;
            request.previewFormat = info.defaultPreviewFormat;
            request.previewFrameRateRange = info.defaultPreviewFrameRateRange;
            request.pictureSize = info.defaultPictureSize;
            request.pictureFormat = info.defaultPictureFormat;
            request.jpegQuality = info.defaultJpegQuality;
            request.jpegThumbnailQuality = info.defaultJpegThumbnailQuality;
            request.jpegThumbnailSize = info.defaultJpegThumbnailSize;
            request.focusMode = info.defaultFocusMode;
        }
    }
}
