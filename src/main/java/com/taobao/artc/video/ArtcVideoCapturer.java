/*
 * Builds WebRTC camera capturers and reports whether front-facing or back-facing cameras exist.
 * useCamera2 returns false on every path, so each method here uses Camera1Enumerator.
 * createVideoCapturer takes the first camera matching the preferred facing, falls back to any
 * non-front camera, and returns null when no capturer can be created.
 */
package com.taobao.artc.video;

import android.content.Context;

import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoCapturer;

/**
 * 开启摄像头，返回webrtc的捕获器
 */
public class ArtcVideoCapturer {
    static {
        ReportUtil.addClassCallTime(-218088105);
    }

    /**
     * Both branches return false, so the Camera2 branches in this class are not taken.
     */
    private static boolean useCamera2(Context ctx) {
        if (ArtcDeviceInfo.is_tmall_cc()) {
            return false;
        }
        return false;
    }

    public static VideoCapturer createFileVideoCapturer(String filePath) {
        // File capture is not supported.
        return null;
    }

    /**
     * Tries cameras in the enumerator's order and returns the first capturer that is not null. The
     * first pass takes cameras whose facing matches the preference; the second pass takes only
     * non-front cameras. If front is preferred but no front capturer can be made, a back camera is
     * used instead; if back is preferred, the second pass retries the same cameras.
     */
    private static VideoCapturer createCameraCapturer(Context ctx,
                                                      CameraEnumerator enumerator,
                                                      CameraVideoCapturer.CameraEventsHandler eventsHandler,
                                                      boolean preferFrontCamera) {
        final String[] deviceNames = enumerator.getDeviceNames();

        ArtcLog.i("ArtcVideoCapturer", "Looking for prefered camera, perferFrontCamera:" + preferFrontCamera);
        for (String name : deviceNames) {
            // This condition is true exactly when isFrontFacing equals preferFrontCamera.
            if ((preferFrontCamera && enumerator.isFrontFacing(name))
                    || (!preferFrontCamera && !enumerator.isFrontFacing(name))) {
                ArtcLog.i("ArtcVideoCapturer", "Creating camera capturer, prefer front:", preferFrontCamera,
                        ", name:", name);
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(ctx, name, eventsHandler);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        ArtcLog.i("ArtcVideoCapturer", "Looking for other cameras.");

        for (String name : deviceNames) {
            if (!enumerator.isFrontFacing(name)) {
                ArtcLog.i("ArtcVideoCapturer", "Creating other camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(ctx, name, eventsHandler);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * 创建摄像头 capture
     *
     * @ctx
     * @eventsHandler
     * @perferFrontCamera true:前摄像头，false:后摄像头
     */
    public static VideoCapturer createVideoCapturer(Context ctx,
                                                    CameraVideoCapturer.CameraEventsHandler eventsHandler,
                                                    boolean preferFrontCamera) {
        VideoCapturer videoCapturer;
        if (useCamera2(ctx)) {
            ArtcLog.i("ArtcVideoCapturer", "Creating capturer using camera2 API.");
            videoCapturer = createCameraCapturer(ctx, new Camera2Enumerator(ctx), eventsHandler, preferFrontCamera);
        } else {
            ArtcLog.i("ArtcVideoCapturer", "Creating capturer using camera1 API.");
            videoCapturer = createCameraCapturer(ctx, new Camera1Enumerator(), eventsHandler, preferFrontCamera);
        }

        // A null result means no camera produced a capturer; callers must handle it.
        if (videoCapturer == null) {
            return null;
        }

        return videoCapturer;
    }

    /**
     * 检查前向摄像头是否可用
     *
     * @return true, 有前向摄像头，false, 没有前向摄像头
     */
    public static boolean hasFrontFacingCamera(Context ctx) {

        // A null context returns false before any enumerator is created.
        if (ctx == null) {
            ArtcLog.e("ArtcVideoCapturer", "hasFrontFacingCamera", "ctx is null.");
            return false;
        }

        CameraEnumerator enumerator = null;
        if (useCamera2(ctx)) {
            ArtcLog.d("ArtcVideoCapturer", "hasFrontFacingCamera", "using camera2 API.");
            enumerator = new Camera2Enumerator(ctx);
        } else {
            ArtcLog.d("ArtcVideoCapturer", "hasFrontFacingCamera", "using camera1 API.");
            enumerator = new Camera1Enumerator();
        }
        // Returns at the first front-facing name; an empty device list gives false.
        String[] names = enumerator.getDeviceNames();
        for (String name : names) {
            if (enumerator.isFrontFacing(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查后向摄像头是否可用
     *
     * @return true, 有后向摄像头，false, 没有后向摄像头
     */
    public static boolean hasBackFacingCamera(Context ctx) {

        if (ctx == null) {
            ArtcLog.e("ArtcVideoCapturer", "hasBackFacingCamera", "ctx is null.");
            return false;
        }

        CameraEnumerator enumerator = null;
        if (useCamera2(ctx)) {
            ArtcLog.d("ArtcVideoCapturer", "hasFrontFacingCamera", "using camera2 API.");
            enumerator = new Camera2Enumerator(ctx);
        } else {
            ArtcLog.d("ArtcVideoCapturer", "hasFrontFacingCamera", "using camera1 API.");
            enumerator = new Camera1Enumerator();
        }
        String[] names = enumerator.getDeviceNames();
        for (String name : names) {
            // Uses isBackFacing instead of negating isFrontFacing, so a camera is counted only if
            // the enumerator reports it as back-facing.
            if (enumerator.isBackFacing(name)){
                return true;
            }
        }
        return false;
    }
}
