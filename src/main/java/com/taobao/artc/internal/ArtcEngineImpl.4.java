package com.taobao.artc.internal;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import com.taobao.artc.accs.ArtcAccsHandler;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.IAudioRecordEventHandler;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.lwp.ArtcLWPChannel;
import com.taobao.artc.signal.ArtcAccsChannel;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.artc.utils.ArtcApiUT;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.Preconditions;
import com.taobao.artc.video.DummySurfaceRender;

import d.h.b.b_2;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.EglBase;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.voiceengine.artc.WebRtcAudioRecord;

public class ArtcEngineImpl extends ArtcEngine {
    public Context mContext = null;
    private CameraVideoCapturer.CameraEventsHandler cameraEvtHandler = null;
    public ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();
    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler;
    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler = null;
    public IAudioRecordEventHandler artcAudioEventHandler;

    public EglBase localEglbase     = null;
    public EglBase remoteEglbase    = null;
    public EglBase effectEglbase    = null;
    public DummySurfaceRender dummyRender = null;
    public DummySurfaceRender subDummyRender = null;

    public EglBase.Context rootEglCtx;
    private SurfaceTextureHelper surfaceTextureHelper = null;
    public VideoCapturer         videoCapturer;

    private VideoSource videoSource = null;
    private VideoSource subVideoSource = null;

    public int videoWidth;
    public int videoHeight;
    public int cameraFps;

    private AtomicBoolean                        isInitedEngine;
    public static        ArtcConfig              artcConfig_;

    private int signalStatus;
    private int camFpsZeroCount;

    public ArtcExternalVideoProcess externalVideoProcess;
    public ArtcExternalAudioProcess externalAudioProcess;
    private int signal_version_;
    private boolean inRestart;
    private boolean permission_audio_record_granted;
    private boolean permission_camera_granted;

    @Override
    public void initialize2(ArtcConfig artcConfig, String debug) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "initialize2, bundle version: 3.0.0.3-SNAPSHOT");
        ArtcApiUT.commit("initialize begin, bundle version: 3.0.0.3-SNAPSHOT");
        // Reset before the init guard, so a repeated call that is rejected below still clears this
        // counter.
        camFpsZeroCount = 0;
        // compareAndSet lets only one caller run the setup until the flag is cleared again; any
        // other call only logs "init error" and changes no other field.
        if (isInitedEngine.compareAndSet(false, true)) {
            inRestart = false;
            artcConfig_ = artcConfig;
            ArtcDeviceInfo.set_tmall_cc(artcConfig.isTmallCC());
            signal_version_ = artcConfig_.signalVersion();
            // A signal version of 0 from the config is treated as unset; only then is the stored
            // static config read, with "2" passed as the fallback. Integer.valueOf throws
            // NumberFormatException if the stored text is not a number.
            if (signal_version_ == 0 && ArtcStaticConfig.exist(mContext)) {
                signal_version_ = Integer.valueOf(ArtcStaticConfig.read(mContext, "signal_version", "2"));
            }
            externalVideoProcess = artcConfig_.externalVideoProcess();
            externalAudioProcess = artcConfig_.externalAudioProcess();
            ArtcApiUT.setUserId(artcConfig_.getLocalUserId());

            // Both permission flags start true and are cleared only when the check does not return
            // PERMISSION_GRANTED. They are only recorded here; nothing in this method is refused
            // because of them.
            permission_audio_record_granted = true;
            if (b_2.a(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permission_audio_record_granted = false;
            }

            permission_camera_granted = true;
            if (b_2.a(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permission_camera_granted = false;
            }

            // After a match the protocol is rewritten to a short name. A protocol that matches
            // none of the three keeps its value and registers no signal channel.
            if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
                artcConfig_.protocal = "accs";
                // ACCS state lives in ArtcGlobal and so is shared by the whole process. It is set
                // up only while still UNINIT, but a new ACCS channel handler is registered on
                // every successful init.
                if (ArtcGlobal.isAccsInit == ADefines.AccsStatus.ARTC_ACCS_UNINIT.ordinal()) {
                    ArtcLog.i("ArtcEngineImpl", "will init accs just once");
                    ArtcAccsHandler.initAccs(artcConfig_, mContext, mArtcEngineEventProxy);
                }
                ArtcAccsChannel accsChannel = new ArtcAccsChannel();
                ArtcSignalChannel.registerSignalChannelHandler(accsChannel);
            } else if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_LWP)) {
                artcConfig_.protocal = "lwp";
                ArtcLWPChannel lwpChannel = new ArtcLWPChannel();
                ArtcLWPChannel.setSender(artcConfig.getLWPSender());
                ArtcSignalChannel.registerSignalChannelHandler(lwpChannel);
            }else if(artcConfig_.protocal().equals(ArtcSignalChannel.signal_ALICOM)) {
                artcConfig_.protocal = "mqtt";
            }
            // These globals are overwritten only when the config supplies a value. A null instance
            // or an UNKNOWN type keeps whatever an earlier init stored.
            if (artcConfig_.getApplicationInstance() != null) {
                ArtcGlobal.appInstance = artcConfig_.getApplicationInstance();
                ArtcLog.e("ArtcEngineImpl", "appInstance is: " + ArtcGlobal.appInstance);
                ArtcApiUT.commit("appInstance is: " + ArtcGlobal.appInstance);
            }
            if (artcConfig_.getUtType() != AConstants.ArtcUtType.ARTC_UT_UNKNOWN) {
                ArtcGlobal.utType = artcConfig_.getUtType();
                ArtcLog.e("ArtcEngineImpl", "utType is: " + ArtcGlobal.utType);
                ArtcApiUT.commit("utType is: " + ArtcGlobal.utType);
            }

            // ALIYUN monitoring starts only when both the app instance and ArtcGlobal.context are
            // non-null; otherwise no monitor is started for that type. NONE always starts it, with
            // a null key and secret.
            if (null != ArtcGlobal.appInstance && null != ArtcGlobal.context && AConstants.ArtcUtType.ARTC_UT_ALIYUN == ArtcGlobal.utType) {
                ArtcLog.e("ArtcEngineImpl", "initAppMonitor, ArtcUtType: ARTC_UT_ALIYUN");
                ArtcApiUT.commit("initAppMonitor, ArtcUtType: ARTC_UT_ALIYUN");
                String key = nativeGetMANAppKey();
                String secret = nativeGetMANAppSecret();
                AdapterAppMonitor.initAppMonitor(ArtcGlobal.appInstance, ArtcGlobal.context, key, secret);
            } else if (AConstants.ArtcUtType.ARTC_UT_NONE == ArtcGlobal.utType) {
                ArtcLog.e("ArtcEngineImpl", "initAppMonitor, ArtcUtType: ARTC_UT_NONE");
                ArtcApiUT.commit("initAppMonitor, ArtcUtType: ARTC_UT_NONE");
                AdapterAppMonitor.initAppMonitor(ArtcGlobal.appInstance, ArtcGlobal.context, null, null);
            }

            // Capture defaults of 640x360 at 20 fps are restored on every successful init.
            videoWidth = 640;
            videoHeight = 360;
            cameraFps = 20;

            cameraEvtHandler = new CameraVideoCapturer.CameraEventsHandler() {
                @Override
                public void onCameraError(String errorDescription) {
                    ArtcLog.e("ArtcEngineImpl", "onCameraError", "errorDescription", errorDescription);
                    // Camera error and camera freeze raise the same event. Listeners tell them
                    // apart by the code: -100 for an error, -101 for a freeze.
                    AConstants.ArtcErrorEvent e = AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_UNAVAILABLE;
                    if (mArtcEngineEventProxy != null)
                        mArtcEngineEventProxy.onError(e, -100);
                }

                @Override
                public void onCameraDisconnected() {
                    ArtcLog.e("ArtcEngineImpl", "onCameraDisconnected");
                    ArtcApiUT.commit("onCameraDisconnected");
                }

                @Override
                public void onCameraFreezed(String errorDescription) {
                    ArtcLog.e("ArtcEngineImpl", "onCameraFreezed", "errorDescription", errorDescription);
                    ArtcApiUT.commit("onCameraFreezed");
                    AConstants.ArtcErrorEvent e = AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_UNAVAILABLE;
                    if (mArtcEngineEventProxy != null)
                        mArtcEngineEventProxy.onError(e, -101);
                }

                @Override
                public void onCameraOpening(String cameraName) {
                    ArtcLog.e("ArtcEngineImpl", "onCameraOpening", "cameraName", cameraName);
                }

                @Override
                public void onFirstFrameAvailable() {
                    ArtcLog.d("ArtcEngineImpl", "onFirstFrameAvailable");
                    ArtcApiUT.commit("onFirstFrameAvailable");
                }

                @Override
                public void onCameraClosed() {
                    ArtcLog.e("ArtcEngineImpl", "onCameraClosed");
                    ArtcApiUT.commit("onCameraClosed");
                }

                @Override
                public int onCameraPreview(int textureId, int width, int height, float[] transform, long timestampNs) {
                    // Texture frames are never handled here; 0 is returned without touching the
                    // frame.
                    return 0;
                }


                @Override
                public int onCameraPreview(ByteBuffer img, AConstants.ColorSpace colorSpace, int width, int height, int rotation, long ts) {
                    // A byte-buffer frame goes to the external processor only when preprocessing
                    // is not bypassed and its capture role is 1. The processor's result is
                    // returned as is; every other path returns -1.
                    if (!ArtcGlobal.bypassVideoPreprocess) {
                        // capture role 1: frames are handed to the external processor
                        if (externalVideoProcess != null && externalVideoProcess.captureRole() == 1) {
                            ArtcExternalVideoProcess.VideoFrame inVideo = new ArtcExternalVideoProcess.VideoFrame();
                            inVideo.colorspace = colorSpace;
                            inVideo.width = width;
                            inVideo.height = height;
                            inVideo.rotationDegree = rotation;
                            inVideo.timestamp_ns = ts;
                            inVideo.buffer = img;
                            // -1 because this frame carries only a buffer and no texture.
                            inVideo.textureId = -1;
                            return externalVideoProcess.onOutputVideoFrame(inVideo);
                        }
                    }
                    return -1;
                }
            };

            // Each record error is logged through ArtcApiUT, and passed on only when
            // artcAudioEventHandler is set. For start errors only the message is passed on, not
            // startErrorCode.
            this.mAudioRecordErrorHandler = new WebRtcAudioRecord.WebRtcAudioRecordErrorCallback() {
                @Override
                public void onWebRtcAudioRecordInitError(String s) {
                    ArtcApiUT.commit("ArtcAudioRecord.onInitError: " + s);
                    if (artcAudioEventHandler != null) {
                        ArtcApiUT.commit("onStartError: " + s);
                        artcAudioEventHandler.onInitError(s);
                    }
                }

                @Override
                public void onWebRtcAudioRecordStartError(WebRtcAudioRecord.AudioRecordStartErrorCode startErrorCode, String s) {
                    ArtcApiUT.commit("ArtcAudioRecord.onStartError: " + s);
                    if (artcAudioEventHandler != null)
                        artcAudioEventHandler.onStartError(s);
                }

                @Override
                public void onWebRtcAudioRecordError(String s) {
                    ArtcApiUT.commit("ArtcAudioRecord.onReadError: " + s);
                    if (artcAudioEventHandler != null)
                        artcAudioEventHandler.onReadError(s);
                }
            };


            this.mArtcAudioManagerEventHandler = new ArtcAudioManager.IArtcAudioManagerEventHandler() {
                @Override
                public void onAudioRouteChanged(int route) {
                    if (mArtcEngineEventProxy != null){
                        mArtcEngineEventProxy.onAudioRouteChanged(route);
                    }
                }

                @Override
                public void onBlueToothDeviceconnected() {
                    if (mArtcEngineEventProxy != null){
                        mArtcEngineEventProxy.onBlueToothDeviceconnected();
                    }
                }

                @Override
                public void onBlueToothDeviceDisconnected() {
                    if (mArtcEngineEventProxy != null){
                        mArtcEngineEventProxy.onBlueToothDeviceDisconnected();
                    }
                }
            };

            ArtcGlobal.alinnAuthCode = artcConfig.alinnAuthCode();


            // Runs on the calling thread, before the EGL and native work handed to execute.
            initArtcJavaResource();

            signalStatus = 0;
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 ++");

                    // EGL bases left from an earlier init are released before being replaced, so a
                    // re-init does not keep the old contexts alive.
                    if(null!=localEglbase){
                        localEglbase.release();
                    }
                    if(null!=remoteEglbase){
                        remoteEglbase.release();
                    }
                    if(null!=effectEglbase){
                        effectEglbase.release();
                    }

                    // All three bases share rootEglCtx, so textures can be used across them. They
                    // must exist before nativeInitEnv, which takes their contexts.
                    localEglbase = EglBase.StaticMethod.create(rootEglCtx);
                    remoteEglbase = EglBase.StaticMethod.create(rootEglCtx);
                    effectEglbase = EglBase.StaticMethod.create(rootEglCtx);
                    nativeInitEnv(mContext, localEglbase.getEglBaseContext(), remoteEglbase.getEglBaseContext(), effectEglbase.getEglBaseContext());

                    // capture role 2: prepare the external processor's face shape resources
                    if(externalVideoProcess!=null && externalVideoProcess.captureRole()==2){
                        externalVideoProcess._prepareFaceShape();
                    }

                    dummyRender = new DummySurfaceRender();
                    dummyRender.init(rootEglCtx);
                    subDummyRender = new DummySurfaceRender();
                    subDummyRender.init(rootEglCtx);

                    // Must follow the creation of localEglbase, whose context the encoder uses.
                    MediaCodecVideoEncoder.setEglContext(localEglbase.getEglBaseContext());
                    // The config is updated before nativeInitialize receives artcConfig_. The
                    // timeout and the external audio processor are set only after that call.
                    updateArtcConfig();
                    nativeInitialize(artcConfig_);

                    nativeSetCallTimeout(artcConfig_.callTimeoutSec());
                    if (externalAudioProcess != null) {
                        nativeRegisterExternalAudioProcess(externalAudioProcess);
                    }
                    ArtcLog.e("ArtcEngineImpl", "native init done, sdk version:", getVersion());
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 --");
                    ArtcApiUT.commit("initialize done");
                }
            });
        } else {
            ArtcLog.e("ArtcEngineImpl", "init error", "as artc not deInit");
        }
        ArtcLog.e("ArtcEngineImpl", "initialize over");
        ArtcApiUT.commit("initialize end");
    }

    public void initializeSubVideoCapturer(long videoSource) {
        // A handle of 0 means there is no native source; the method returns before touching
        // videoCapturer. Otherwise videoCapturer must already be set, or this call fails.
        if (0 == videoSource) {
            ArtcLog.e("ArtcEngineImpl", "initializeSubVideoCapturer error");
            return;
        }

        ArtcLog.i("ArtcEngineImpl", "initializeSubVideoCapturer", "nativeVideoSource", videoSource);
        this.subVideoSource = new VideoSource(videoSource);
        CapturerObserver subVideoCapturerObserver = this.subVideoSource.getCapturerObserver();
        videoCapturer.setSubCapturerObserver(subVideoCapturerObserver);
        ArtcLog.i("ArtcEngineImpl", "initializeSubVideoCapturer done");
    }

    public void initializeVideoCapturer(long videoSource) {
        if (0 == videoSource) {
            ArtcLog.e("ArtcEngineImpl", "initializeVideoCapturer error");
            return;
        }
        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "nativeVideoSource", videoSource);
        this.videoSource = new VideoSource(videoSource);
        CapturerObserver videoCapturerObserver = this.videoSource.getCapturerObserver();


        // The capturer is set up before the external processor is prepared. In role 2 the
        // processor then gets the same helper and observer, so it can feed frames to the same
        // source.
        videoCapturer.initialize(surfaceTextureHelper, mContext,

                videoCapturerObserver);
        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "after init video capturer");
        if (externalVideoProcess!=null && externalVideoProcess.captureRole()==2){
            externalVideoProcess._prepare(surfaceTextureHelper);
            externalVideoProcess._setCaptureObserver(videoCapturerObserver);
        }
        // The output format is adapted last, after the capturer and any external processor are set
        // up.
        adaptOutputFormat();
        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "done");
    }


    @Override
    public void invite(String userId, String remoteUserId) throws ArtcException {
            ArtcLog.e("ArtcEngineImpl", "invite", "userId", userId);
            // remoteUserId is passed in the token slot, with empty reserve and ext.
            invite2(userId, remoteUserId, "", "");
    }

    @Override
    public void invite2(final String userId, final String token, String reserve, final String ext) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "invite2", "userId:", userId, ", ext:", ext);
        ArtcApiUT.commit("invite, channelId: "+userId +", remoteUserId: "+token);
        Preconditions.checkNotNull("param null", userId, token);
        // Only the init flag is checked. Native setup queued by initialize2 may still be pending.
        Preconditions.checkArgument("artc not init or create",isInitedEngine.get());

        // With ACCS and connection checking both enabled, the invite fails with ArtcException when
        // ACCS is not connected, before anything is queued.
        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS) && artcConfig_.isCheckAccsConnection()) {
            if (!ArtcGlobal.isAccsConnectd) {
                throw new ArtcException("accs is NOT available");
            }
        }
        if (userId != null && token != null) {
            execute( new Runnable() {
                @Override
                public void run() {
                    nativeInvite(userId, token, ext);
                }
            });
        }
    }
}
