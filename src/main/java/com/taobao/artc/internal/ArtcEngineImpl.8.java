package com.taobao.artc.internal;
import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.utils.ArtcApiUT;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.Preconditions;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoCapturer;

/**
 * Engine implementation. Arguments are checked on the calling thread, and native and camera calls
 * are posted through execute() so the caller does not wait on them.
 */
public class ArtcEngineImpl extends ArtcEngine {

    public Context               mContext = null;

    public boolean               enableVideo_;
    private AtomicBoolean        isInitedResource;

    public VideoCapturer         videoCapturer;
    /**
     * True while capture is not running. Start clears it and stop sets it, in both cases inside
     * tasks passed to execute(), so repeated start or stop calls do nothing.
     */
    public AtomicBoolean         videoCapturerStopped;
    public ArtcEngineEventProxy  mArtcEngineEventProxy = new ArtcEngineEventProxy();
    public ArtcExternalVideoProcess externalVideoProcess;

    //BEGIN:相机分辨率
    public int cameraFps;
    /**
     * Set by setVideoProfile and read by startPreview2 when its task runs, not when startPreview2
     * is called.
     */
    public int videoWidth, videoHeight;
    private boolean landscape_mode;
    //END:相机分辨率

    private int camFpsZeroCount = 0;
    private boolean video_content_mirror = false;

    @Override
    public void startPreview() throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "startPreview");
        startPreview2("");
    }

    @Override
    public void startPreview2(String extraParam) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "startPreview2");

        ArtcApiUT.commit("startPreview");

        // Reset on every call, including when video is disabled and the method returns early.
        camFpsZeroCount = 0;
        // With video disabled, start and stop only log and commit the UT event.
        if(!enableVideo_) {
            return ;
        }

        // A missing permission is reported through the event proxy instead of being thrown, so the
        // context and init checks below run only when permission is granted.
        if (!verifyArtcPermission()) {
            mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_LCAK_PERMISSION, -103);
            return;
        }

        Preconditions.checkNotNull("context is null", mContext);
        Preconditions.checkArgument("artc not init resource", isInitedResource.get());

         // make sure no deadlock.
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]startPreview2 ++");
                // A start that was already applied skips the whole sequence, including
                // nativeStartPreview.
                if (videoCapturerStopped.get()) {
                    ArtcLog.i("ArtcEngineImpl", "startPreview", "start video source.");
                    // Native preview starts before frames flow from the camera or the external
                    // source. Stop uses the reverse order: capture is halted first and native
                    // preview last.
                    nativeStartPreview();
                    // The built-in capturer is used when there is no external processor or its
                    // captureRole() is 1. Otherwise the external processor is only told that
                    // capture started.
                    if ((externalVideoProcess == null) || externalVideoProcess.captureRole() == 1) {
                        if (videoCapturer != null) {
                            // Only values 1 to 3 under "cameraoutputformat" are accepted. A
                            // missing key, an out-of-range value or a null parse result keeps 3.
                            JSONObject configJson = JSON.parseObject(extraParam);
                            int cameraOutputType = 3;
                            if (null != configJson) {
                                Integer output = configJson.getInteger("cameraoutputformat");
                                if (output != null && (output >= 1 && output <= 3))
                                    cameraOutputType = output;
                            }
                            // Example: after ARTC_VIDEO_PROFILE_360P_20FPS with no override, this
                            // starts 640x360 at 20 fps with output type 3.
                            videoCapturer.startCapture(videoWidth, videoHeight, cameraFps, cameraOutputType);
                        }
                        ArtcLog.i("ArtcEngineImpl", "startPreview", "java start camera preview: " + videoWidth + "x" + videoHeight);
                    } else {
                        externalVideoProcess._onCaptureStarted();
                    }
                    // Cleared only after capture has been started, so a start queued behind this
                    // one sees false and does nothing.
                    videoCapturerStopped.set(false);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]startPreview2 --");
            }
        });
    }

    @Override
    public void stopPreview() {
        ArtcLog.e("ArtcEngineImpl", "stopPreview");
        stopPreview2("");
    }

    @Override
    public void stopPreview2(String extraParam) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "stopPreview2, enableVideo_: " + enableVideo_);

        ArtcApiUT.commit("stopPreview");

        if(!enableVideo_) {
            return ;
        }
        // make sure no deadlock.
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]stopPreview2 ++");
                if (!videoCapturerStopped.get()) {
                    // Marked stopped before teardown, so the next start runs the full sequence
                    // even if stopCapture is interrupted.
                    videoCapturerStopped.set(true);
                    if ((externalVideoProcess == null) || (externalVideoProcess.captureRole() == 1)) {
                        if (videoCapturer != null) {
                            ArtcLog.i("ArtcEngineImpl", "stopPreview", "stop video source.");
                            try {
                                videoCapturer.stopCapture();
                            } catch (InterruptedException e) {
                                ArtcLog.e("ArtcEngineImpl", "stopPreview", e);
                            }
                        }
                    } else {
                        ArtcLog.e("ArtcEngineImpl", "stop external capture");
                        // External teardown order is to report the stop, drop the observer, then
                        // unprepare.
                        externalVideoProcess._onCaptureStopped();
                        externalVideoProcess._setCaptureObserver(null);
                        externalVideoProcess._unprepare();
                    }
                    nativeStopPreview();
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]stopPreview2 --");
            }
        });
    }

    @Override
    public void setVideoRotation(boolean isFront, int videoRotation) throws ArtcException {
        if (videoCapturer == null) {
            ArtcLog.e("ArtcEngineImpl", "[sorry]video capturer is not available");
            ArtcApiUT.commit("[sorry]video capturer is not available");
            return;
        }
    }

    @Override
    public void switchMedia(final String sessionId, final String streamId, final int streamType, final int mediaConfig) {
        ArtcLog.e("ArtcEngineImpl", "setMediaSwitch", "channelId", sessionId, "userid", streamId, "type", streamType, "enbale", mediaConfig);
        execute(new Runnable() {
            @Override
            public void run() {
                nativeSwitchMedia(sessionId, streamId, streamType, mediaConfig);
            }
        });
    }

    @Override
    public void turnOffLocalVideo(final boolean off) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "turnOffLocalVideo", "off", off);
        if (off) {
            // The preview is stopped before native video is turned off. Passing false does not
            // restart the preview.
            stopPreview();
        }
        execute(new Runnable() {
            @Override
            public void run() {
                nativeTurnOffLocalVideo(off);
            }
        });
    }

    @Override
    public void setVideoMinMaxBitrate(final int minBitrateBps, final int maxBitrateBps) {
        ArtcLog.e("ArtcEngineImpl", "setVideoMinMaxBitrate, minBitrateBps:  " + minBitrateBps + ", maxBitrateBps: " + maxBitrateBps);

        ArtcApiUT.commit("setVideoMinMaxBitrate, minBitrateBps:  " + minBitrateBps + ", maxBitrateBps: " + maxBitrateBps);

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoMinMaxBitrate ++");
                nativeSetVideoMinMaxBitrate(minBitrateBps, maxBitrateBps);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoMinMaxBitrate --");
            }
        });
    }

    @Override
    public void setVideoMirror(final boolean enable) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "setVideoMirror, " + enable);
        ArtcApiUT.commit("setVideoMirror, enable: " + enable);

        // Stored at call time, before the capturer is updated on the executor.
        video_content_mirror = enable;

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoMirror ++");
                videoCapturer.setVideoContentMirror(enable);
                // The preview mirror is recomputed from the current camera facing after the
                // content mirror changes.
                setPreviewMirror(isFrontFacingCamera());

                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoMirror --");
            }
        });



    }

    @Override
    public void setVideoProfile(final AConstants.ArtcVideoProfile profile, final boolean landscape) throws ArtcException {

        // With video disabled, neither the Java fields nor the native profile change.
        if(!enableVideo_) {
            return ;
        }

        Preconditions.checkArgument("artc video profile's value is not valid.",
                profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_15FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_180P_10FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_240P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_244P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_270P_12FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P2_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_25FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_15FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_480P_15FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_25FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_30FPS);

        // These fields are set on the calling thread and take effect at the next start of capture.
        // Example: 270P_12FPS gives 480x272 at 12 fps.
        if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_180P_10FPS) {
            videoWidth = 320;
            videoHeight = 176;
            cameraFps = 10;
        } else if(profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_240P_20FPS) {
            videoWidth = 320;
            videoHeight = 240;
            cameraFps = 20;
        } else if(profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_244P_20FPS) {
            videoWidth = 244;
            videoHeight = 400;
            cameraFps = 20;
        } else if(profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_270P_12FPS) {
            videoWidth = 480;
            videoHeight = 272;
            cameraFps = 12;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_15FPS) {
            videoWidth = 640;
            videoHeight = 360;
            cameraFps = 15;
        } else if(profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS) {
            videoWidth = 640;
            videoHeight = 360;
            cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P2_20FPS) {
            videoHeight = 288;
            videoWidth = 288;
            cameraFps = 20;
        } else if(profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_25FPS) {
            videoWidth = 640;
            videoHeight = 360;
            cameraFps = 25;
        } else if(profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_15FPS){
            videoWidth = 640;
            videoHeight = 368;
            cameraFps = 15;
        } else if(profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_20FPS){
            videoWidth = 640;
            videoHeight = 368;
            cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_480P_15FPS) {
            videoWidth = 640;
            videoHeight = 480;
            cameraFps = 15;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS) {
            videoWidth = 1280;
            videoHeight = 720;
            cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_25FPS) {
            videoWidth = 1280;
            videoHeight = 720;
            cameraFps = 25;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_20FPS) {
            videoWidth = 1920;
            videoHeight = 1080;
            cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_30FPS) {
            videoWidth = 1920;
            videoHeight = 1080;
            cameraFps = 30;
        } else {
            ArtcLog.w("ArtcEngineImpl", "setVideoProfile, currently unsupported profile: ", profile.ordinal());
        }

        // Only stored here. Width and height are not swapped for landscape in this method.
        landscape_mode = landscape;
        ArtcLog.e("ArtcEngineImpl", "setVideoProfile: ", profile.ordinal(), " landscape:", landscape);
        ArtcApiUT.commit("setVideoProfile, profile:" + profile.ordinal());

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoProfile ++");
                // Native code receives only profile.ordinal(), so reordering ArtcVideoProfile
                // changes the value passed.
                nativeSetVideoProfile(profile.ordinal(), landscape);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoProfile --");
            }
        });


    }
    @Override
    public void setVideoResolution(final AConstants.ArtcVideoResolutionType videoResolution, final boolean landscape) throws ArtcException {
        if (!enableVideo_) {
            return;
        }

        Preconditions.checkArgument("artc video profile's value is not valid.",
                videoResolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_180P ||
                        videoResolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_270P ||
                        videoResolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_288P ||
                        videoResolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_360P ||
                        videoResolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_368P ||
                        videoResolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_720P);

        // Each resolution maps to one fixed profile. Example: 720P becomes 720P_20FPS, which is
        // 1280x720 at 20 fps. 360P and 368P also map to their 20 fps profiles.
        AConstants.ArtcVideoProfile profile;

        if (videoResolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_180P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_180P_10FPS;
        } else if (videoResolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_240P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_240P_20FPS;
        } else if (videoResolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_270P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_270P_12FPS;
        } else if (videoResolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_360P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS;
        } else if (videoResolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_368P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_20FPS;
        }  else if (videoResolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_720P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS;
        }  else if (videoResolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_1080P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_30FPS;
        } else {
            ArtcLog.w("ArtcEngineImpl", "setVideoResolution, currently unsupported resolution: ", videoResolution.ordinal());
            // An unmapped resolution returns without changing any state or calling native code.
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "setVideoResolution: " + videoResolution + ", landscape:" + landscape);
        ArtcApiUT.commit("setVideoResolution: " + videoResolution);
        // Delegating keeps validation, the Java fields and the native call in one place.
        // enableVideo_ is checked again there.
        setVideoProfile(profile, landscape);
    }

    @Override
    public void startMediaRecordFromFile(final String pathName, final AConstants.ArtcMediaRecordType type, final String extParams) {
        ArtcLog.e("ArtcEngineImpl", "startMediaRecordFromFile, pathName: " + pathName);
        ArtcApiUT.commit("startMediaRecordFromFile, pathName: " + pathName);

        execute(new Runnable() {
            @Override
            public void run() {
                // Only pathName reaches native code. type and extParams are logged nowhere and not
                // passed on.
                nativeStartAudioRecordFromFile(pathName);
            }
        });
    }

    @Override
    public void stopMediaRecordFromFile(final String pathName) {

        ArtcLog.e("ArtcEngineImpl", "stopMediaRecordFromFile");
        ArtcApiUT.commit("stopMediaRecordFromFile");

        execute(new Runnable() {
            @Override
            public void run() {
                nativeStopAudioRecordFromFile();
            }
        });
    }

    @Override
    public void startMediaRecordToFile(final String pathName, final AConstants.ArtcMediaRecordType type, final String extParams) {
        ArtcLog.e("ArtcEngineImpl", "startMediaRecord, pathName:" + pathName);

        ArtcApiUT.commit("startMediaRecord, pathName: " + pathName);

        execute(new Runnable() {
            @Override
            public void run() {
                nativeStartAudioRecordToFile(pathName);
            }
        });
    }

    @Override
    public void stopMediaRecordToFile(final String pathName) {
        ArtcLog.e("ArtcEngineImpl", "stopMediaRecord");
        ArtcApiUT.commit("stopMediaRecord");
        execute(new Runnable() {
            @Override
            public void run() {
                nativeStopAudioRecordToFile();
            }
        });
    }

    @Override
    public void swapScreen() {
        ArtcLog.i("ArtcEngineImpl", "swapScreen");

        ArtcApiUT.commit("swapScreen");

        if (!enableVideo_)
            return;
        execute(new Runnable() {
            @Override
            public void run() {
                nativeSwapScreen();
            }
        });
    }

    @Override
    public Bitmap takeSnapshot() throws ArtcException {
        // Returns null instead of throwing when video is off, there is no capturer, or the
        // capturer is not a CameraVideoCapturer.
        if (!enableVideo_ || videoCapturer == null || !(videoCapturer instanceof CameraVideoCapturer))
            return null;
        ArtcLog.e("ArtcEngineImpl", "takeSnapshot");
        ArtcApiUT.commit("takeSnapshot");
        // Runs on the calling thread, unlike the other capturer calls in this class.
        return ((CameraVideoCapturer) videoCapturer).takeSnapshot();
    }

    @Override
    public void switchCamera() throws ArtcException {
        ArtcApiUT.commit("switchCamera");
        ArtcLog.e("ArtcEngineImpl", "switchCamera");
        // Delegates to the overload with a null argument.
        switchCamera(null);
    }

}
