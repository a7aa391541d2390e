package com.taobao.artc.internal;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.taobao.artc.accs.ArtcAccsHandler;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcCustomSei;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcEngineEventHandler;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcPeerDeviceInfo;
import com.taobao.artc.api.ArtcSpeakerHandle;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.artc.utils.AThreadPool;
import com.taobao.artc.utils.ArtcApiUT;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.Preconditions;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.voiceengine.artc.WebRtcAudioRecord;

public class ArtcEngineImpl extends ArtcEngine {
    private static String storeBizId;
    public static ArtcConfig artcConfig_;
    public VideoCapturer videoCapturer;
    public int videoHeight;
    public int videoWidth;
    public Context mContext = null;
    private CameraVideoCapturer.CameraEventsHandler cameraEvtHandler = null;
    public ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();
    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler = null;
    public ArtcWaiter waiter = null;
    private boolean enableFaceBeauty;
    private AtomicBoolean isInitedEngine;
    public AtomicBoolean videoCapturerStopped;
    public boolean enableVideo_;
    public ArtcExternalVideoProcess externalVideoProcess;
    public ArtcExternalAudioProcess externalAudioProcess;
    public ArtcSpeakerHandle speakerHandler;
    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler;
    public CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler;

    @Override
    public void unInitialize() {
        ArtcLog.e("ArtcEngineImpl", "unInitialize");
        unInitialize2("");
    }

    @Override
    public void unInitialize2(String phone) {
        ArtcLog.e("ArtcEngineImpl", "unInitialize2");
        ArtcApiUT.commit("unInitialize begin");
        // Only the call that flips the flag from true to false tears down, so a repeated or
        // concurrent unInitialize2 logs a warning and skips straight to unregistering the signal
        // channel handler.
        if (!isInitedEngine.compareAndSet(true, false)) {
            ArtcLog.w("ArtcEngineImpl", "deInit error", "as artc not init");
        } else {
            // Listeners are cleared on the calling thread before the async teardown, so no
            // application handler is reachable from the callbacks fired while native resources
            // shut down.
            cameraEvtHandler = null;
            mAudioRecordErrorHandler = null;
            speakerHandler = null;
            mArtcAudioManagerEventHandler = null;
            mArtcEngineEventProxy.setIArtcEngineEventHandler(null);
            mArtcEngineEventProxy.setArtcEngineEventHandler(null);

            if (externalAudioProcess != null) {
                externalAudioProcess.setProcessCallback(null);
                externalAudioProcess = null;
            }
            execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]unInitialize2 ++");

                        // The stopped flag is set before stopping, so capture is stopped at most
                        // once across the paths that set this flag. Disposal below still runs
                        // either way.
                        if (!videoCapturerStopped.get()) {
                            videoCapturerStopped.set(true);
                            // An external video process takes over stopping capture unless its
                            // captureRole() is 1. Otherwise the camera capturer, if any, is
                            // stopped.
                            if (ArtcEngineImpl.this.externalVideoProcess != null
                                    && ArtcEngineImpl.this.externalVideoProcess.captureRole() != 1) {
                                ArtcLog.e("ArtcEngineImpl", "stop external capture");
                                ArtcEngineImpl.this.externalVideoProcess._onCaptureStopped();
                                ArtcEngineImpl.this.externalVideoProcess._setCaptureObserver(null);
                                ArtcEngineImpl.this.externalVideoProcess._unprepare();
                            } else if (videoCapturer != null) {
                                ArtcLog.i("ArtcEngineImpl", "unInitialize2", "stop video source.");
                                try {
                                    videoCapturer.stopCapture();
                                } catch (InterruptedException e) {
                                    ArtcLog.e("ArtcEngineImpl", "stopPreview", e);
                                }
                            }
                            // The native preview is stopped on both capture paths, but only when
                            // capture was still running.
                            nativeStopPreview();
                        }

                        // Capturers are disposed only after capture has stopped and before native
                        // uninitialization.
                        if (videoCapturer != null) {
                            videoCapturer.dispose();
                            videoCapturer = null;
                        }
                        if (ArtcEngineImpl.this.externalVideoProcess != null) {
                            ArtcEngineImpl.this.externalVideoProcess.dispose();
                            ArtcEngineImpl.this.externalVideoProcess = null;
                        }
                        long uninitializeStartTime = System.currentTimeMillis();
                        ArtcLog.e("ArtcEngineImpl", "nativeUnInitialize start");
                        nativeUnInitialize();
                        ArtcLog.e("ArtcEngineImpl", "nativeUnInitialize end", "cost(ms)", (System.currentTimeMillis() - uninitializeStartTime));

                        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
                            ArtcAccsHandler.unInitAccs(artcConfig_);
                        }
                        if (mArtcEngineEventProxy != null) {
                            // The reported time covers both nativeUnInitialize and the ACCS
                            // teardown, and it is narrowed to int milliseconds.
                            long uninitCost = System.currentTimeMillis() - uninitializeStartTime;
                            mArtcEngineEventProxy.onUnInitializeSuccess((int) uninitCost);
                        }
                        ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]unInitialize2 --");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // This runs in finally, and the catch above swallows every exception, so
                        // the waiter is signalled even when a teardown step throws, for example
                        // when protocal() returns null.
                        waiter.signal(0);
                    }
                }
            });

            // Wait up to 3 seconds for the worker thread to release the native resources
            waiter.waitfor(0, 3000);
            // If the worker has not signalled within 3000 ms, the code goes on and destroys the
            // Java resources while native teardown may still be running on the worker thread.
            enableFaceBeauty(false);

            ArtcLog.e("ArtcEngineImpl", "unInitialize2, destroy java resource");
            destroyArtcJavaResource();

            ArtcLog.e("ArtcEngineImpl", "unInitialize2 done");

        }
        // This runs even when the engine was not initialized, so the signal channel handler is
        // always unregistered.
        ArtcSignalChannel.unregisterSignalChannelHandler();
        ArtcLog.e("ArtcEngineImpl", "unInitialize2 done");
        ArtcApiUT.commit("unInitialize done");
    }

    @Override
    public void unRegisterHandler() throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "unRegisterHandler, mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcApiUT.commit("unRegisterHandler, mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        // Only the listeners are detached. The engine stays initialized.
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setIArtcEngineEventHandler(null);
            mArtcEngineEventProxy.setArtcEngineEventHandler(null);
        }
    }

    @Override
    public void unregistUser() throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "unregistUser");
        ArtcApiUT.commit("unregistUser");
        // For protocols other than ACCS this does nothing.
        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            ArtcAccsHandler.unbindUser();
        }
    }

    public void updateArtcConfig() {
        // Under ACCS the device id comes from the app monitor. For other protocols it is the one
        // already in the config. The chosen id is also pushed to ArtcApiUT.
        String deviceId = artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS) ? AdapterAppMonitor.getDeviceId(mContext)
                : artcConfig_.getDeviceID();

        ArtcApiUT.setDeviceId(deviceId);
        artcConfig_.deviceId = deviceId;
        artcConfig_.model = android.os.Build.MODEL;
        artcConfig_.board = ArtcDeviceInfo.getBuildProp(mContext, "ro.board.platform");
        artcConfig_.osVersion = android.os.Build.VERSION.RELEASE;
        artcConfig_.networkType = ArtcDeviceInfo.getNetworkState(mContext);
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The carrier is overwritten only when an operator name is reported, so an empty name
        // keeps whatever value the config already held.
        if (manager != null && !TextUtils.isEmpty(manager.getNetworkOperatorName())) {
            artcConfig_.carriers = manager.getNetworkOperatorName();
        }
        artcConfig_.ip = ArtcNetworkInfo.getIpAddress(mContext);
        ArtcLog.i("ArtcEngineImpl", "updateArtcConfig", "artcConfig", artcConfig_);
    }

    private void execute(Runnable runnable, long rtt) {
        AThreadPool.execute(runnable, rtt);
    }

    public static String createChannel(String bizId, String accessKey, String role) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "static createChannel, bizId: " + bizId);
        ArtcApiUT.commit("static createChannel");
        // This is a static field, so every createChannel call overwrites the bizId stored by the
        // previous one.
        storeBizId = bizId;

        String channelToken = nativeCreateChannel2(bizId, accessKey, role);
        return channelToken;
    }

    @Override
    public void muteRemoteAudioStream(boolean enable, String uid) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "muteRemoteAudio", "mute", enable, "userid", uid);
        // The flag is passed through as the mute value, so true mutes the given user's audio. The
        // final copies let the worker runnable capture the arguments.
        final boolean mute = enable;
        final String userid = uid;
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteAudioStream2 ++");
                nativeMuteRemoteAudioStream2(mute, userid);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteAudioStream2 --");
            }
        });
    }

    @Override
    public void switchCamera(String cameraName) throws ArtcException {
        ArtcApiUT.commit("switchCamera, name: " + cameraName);
        ArtcLog.e("ArtcEngineImpl", "switchCamera, name: " + cameraName);
        // The handler stored in cameraSwitchHandler receives the result, and it may be null.
        this.switchCamera(cameraName, cameraSwitchHandler);
    }

    @Override
    public void registerHandler(ArtcEngineEventHandler eventHandler) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "registerHandler,  ArtcEngineEventHandler handler: " + eventHandler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcApiUT.commit("registerHandler,  ArtcEngineEventHandler handler: " + eventHandler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setArtcEngineEventHandler(eventHandler);
        }
    }

    @Override
    public void setRemoteView(final SurfaceViewRenderer renderer, String userid) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "setRemoteView, " + renderer + ", uid: " + userid);
        ArtcApiUT.commit("setRemoteView, " + renderer + ", uid: " + userid);
        // The call returns silently, without an exception, when video is disabled or the user id
        // is null or empty.
        if (!enableVideo_) {
            return;
        }

        if (userid == null || userid.isEmpty()) {
            return;
        }
        setRemoteSurfaceViewRenderer(renderer, userid);
    }

    @Override
    public void sendCustomSei(String videoSei, String userId, boolean sendVideoFrame) throws ArtcException {
    }

    @Override
    public void stopCustomSei(String userId) throws ArtcException {
    }

    @Override
    public void setFaceBeautyParam(float whiteValue, float smoothValue, float beauty, float shapeValue,
                                   float eyeValue, float mouthValue, float chinValue) {
    }

    @Override
    public void enableFaceBeauty(boolean enable) {
    }

    @Override
    public boolean isFaceBeautyAvailable() {
        return true;
    }


    public void switchCamera(final String name, final CameraVideoCapturer.CameraSwitchHandler switchEventsHandler) {
        ArtcLog.e("ArtcEngineImpl", "switchCamera ...");
        // With video disabled, nothing is queued and no switch callback fires.
        if (!enableVideo_) {
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                // Only a CameraVideoCapturer can switch. A null capturer or a non-camera capturer
                // only logs the failure.
                if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
                    ArtcLog.i("ArtcEngineImpl", "switchCamera start");
                    CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
                    if (name == null) {
                        capturer.switchCamera(switchEventsHandler);
                    }
                } else {
                    ArtcLog.e("ArtcEngineImpl", "switchCamera fail as video caputurer is not a camera");
                }
            }
        });
    }

    @Override
    public void setChannelProfile(AConstants.ArtcChannelProfile profile, boolean enableVideoCall) throws ArtcException {
        // Only the broadcast, communication and conference profiles pass. Any other value,
        // including null, fails the precondition before anything is applied.
        Preconditions.checkArgument("channel profile is not invalid.",
                profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST
                        || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION
                        || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE);
        setChannelProfile(profile, enableVideoCall, true);
    }

    @Override
    public void setVideoLayout(ArtcVideoLayout layout) throws ArtcException {
        // A null layout or a null layout.desc throws here, before any native call.
        ArtcLog.e("ArtcEngineImpl", "setVideoLayout, size:" + layout.desc.size());
        ArtcApiUT.commit("setVideoLayout, size:" + layout.desc.size());
        // The background takes the video size with width and height swapped
        layout.bg_width = videoHeight;
        layout.bg_height = videoWidth;
        // Any bg_width or bg_height the caller set on the layout is overwritten. A 1280x720 video
        // gives bg_width 720 and bg_height 1280.
        setVideoLayout(layout, true);
    }

    /**
     * Clamps value into [min, max]. For example, (0, 1, 1.5) returns 1 and (0, 1, -2) returns 0.
     * NaN fails both comparisons and is returned unchanged.
     */
    private float checkFloatRange(float min, float max, float value) {
        if (value < min)
            return min;
        if (value > max)
            return max;
        return value;
    }

    private static native String nativeCreateChannel2(String bizId, String accessKey, String role);

    public native int nativeInitialize(ArtcConfig artcConfig);

    public native int nativeUnInitialize();

    public native int nativeSetLocalView(SurfaceViewRenderer videoRenderer);

    public native int nativeSetRemoteView(SurfaceViewRenderer videoRenderer, String userid);

    public native int nativeSetBackgroundView(SurfaceViewRenderer videoRenderer);


    public native int nativeJoinChannel(String channel, String uid, String channelKey);

    public native int nativeLeaveChannel(String reserved, String extraInfo);

    public native void nativeRegisterExternalAudioProcess(ArtcExternalAudioProcess process);

    public native int nativeMuteLocalAudioStream(boolean mute);

    public native int nativeMuteRemoteAudioStream(boolean mute);

    public native int nativeMuteRemoteAudioStream2(boolean mute, String userId);

    public native int nativeMuteLocalVideoStream(boolean mute);

    public native int nativeMuteRemoteVideoStream(boolean mute);

    public native int nativeSetChannelProfile(int profile, boolean enableBW, boolean masterJoinChannel);

    public native int nativeSwapScreen();

    public native int nativeTurnOffLocalVideo(boolean turnoff);

    public native int nativeSetVideoLayout(ArrayList<ArtcVideoLayout.ArtcVideoRect> descs, int bg_width, int bg_height, int colorValue, boolean isMaster);

    private native int nativePresetConfig(int width, int height, int bitrate, int fps, int profile, int keyFrameInterval,
                                          int qosMode);

    public native int nativeStartPreview();

    public native int nativeStopPreview();

    public native int nativeCall(String userId, String groupId, int deviceType, int callType, String extra);

    public native int nativeCallList(String userId, ArrayList<ArtcPeerDeviceInfo> deviceIds, int callType, String extra);

    public native int nativeCallPstn(String userId, String phone, String bizId, String callToken, int deviceType, String extra);

    public native int nativeInvite(String userId, String groupId, String inviteExt);

    public native int nativeAnswer(String userId, String groupId, String bizId, int deviceType, int callType,
                                   boolean accept, String answerExt);

    public native int nativeSwitchMedia(String userId, String groupId, int deviceType, int action);

    public native int nativeCancelCall(String userId, String groupId, String reason);

    public native int nativeCancelCallDevices(String userId, ArrayList<ArtcPeerDeviceInfo> deviceIds, String extra);

    public native int nativeCancelCallPstn(String userId, String phone, String bizId, String reason, String cancelToken);

    public native int nativeKick(String userId, String groupId, String reason);

    public native void nativeInitEnv(Context ctx, EglBase.Context localContext,
                                     EglBase.Context remoteContext, EglBase.Context shareContext);

    public native int nativeSetUserId(String userId);

    public native String nativeCreateChannel(String bizId);

    private native void nativeInitializeVideoCapturer(Context ctx, VideoCapturer videoCapturer, long nativeSource, VideoCapturer.CapturerObserver observer);

    private native String nativeGetMANAppKey();

    private native String nativeGetMANAppSecret();

    private native void nativePreferHardwareEncoder(int enable);

    private native boolean nativeIsVideoHardwareEncoderRuning();

    private native void nativeEnableFaceBeauty(boolean enable);

    private native void nativeSetFaceBeautyParam(float smooth, float saturation, float contrast, float option1, float option2, float option3, float option4, float option5, float option6);

    public native int nativeSetBroadcast(String uid, int muteBackground);

    private native boolean nativeIsBeautyRuning();

    private native int nativeSetVideoMirror(boolean enable);

    public native int nativeStartAudioRecordToFile(String filePath);

    public native int nativeStopAudioRecordToFile();

    public native int nativeStartAudioRecordFromFile(String filePath);

    public native int nativeStopAudioRecordFromFile();

    private native int nativeEncodeVideoCustomFrame(String sei, int level);

    public native int nativeSetTransportProfile(int mode, int level);

    public native int nativeSetVideoProfile(int mode, boolean enableBW);

    public native int nativeSetVideoMinMaxBitrate(int min, int max);

    public native int nativeSetDisplayPixel(int width, int height, boolean enableBW);

    // Audio control interfaces

    public native int nativeSetAudioOutputVolume(float volume);

    private static native String nativeSdkVersion();

    public native int nativeGetConfig();

    public native int nativeSetCustomSei(ArtcCustomSei artcCustomSei, String userId, String extra);

    public native int nativeSetCallTimeout(int nTimeout);


    public class TestFrameListener implements EglRenderer.FrameListener {
        private TestFrameListener() {
        }

        @Override
        public void onFrame(Bitmap bitmap) {
        }
    }
}
