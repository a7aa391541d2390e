package com.taobao.artc.internal;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcSpeakerHandle;
import com.taobao.artc.api.ArtcStaticCapabilityHandler;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.artc.api.IAudioRecordEventHandler;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.utils.AThreadPool;
import com.taobao.artc.utils.ArtcApiUT;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.Preconditions;
import com.taobao.artc.video.ArtcVideoCapturer;
import com.taobao.artc.video.DummySurfaceRender;
import com.taobao.codetrack.sdk.util.ReportUtil;

import d.h.b.b_2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.FileVideoCapturer;
import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoder;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSource;
import org.webrtc.voiceengine.artc.WebRtcAudioRecord;
import org.webrtc.voiceengine.artc.WebRtcAudioUtils;

public class ArtcEngineImpl extends ArtcEngine {
    static {
        ReportUtil.addClassCallTime(-319819592);
    }

    public Context mContext = null;
    public String mChannelId = "";
    private CameraVideoCapturer.CameraEventsHandler cameraEvtHandler = null;
    private IArtcCameraHandle artcCameraHandle = null;
    public ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();

    public EglBase.Context rootEglCtx;
    private EglBase rootEglBase;

    public SurfaceViewRenderer localRender = null;
    private HashMap<String, SurfaceViewRenderer> renderMap = new HashMap<>();
    private SurfaceViewRenderer bgRender = null;
    private ArrayList<String> remoteIDs = new ArrayList<>();

    private SurfaceTextureHelper surfaceTextureHelper = null;
    public VideoCapturer videoCapturer = null;
    private VideoSource videoSource = null;
    private VideoSource subVideoSource = null;

    private Application mAppInstance = null;
    private static String storeBizId = "";
    public static ArtcConfig artcConfig_ = null;
    private boolean enableFaceBeauty = false;

    private static int adjBrightnessFlag = 1;
    private AtomicBoolean supportAdjBrightnesss = new AtomicBoolean(false);
    public AtomicBoolean videoCapturerStopped = new AtomicBoolean(true);

    private boolean local_audio_muted;
    private boolean receivedFirstRemoteMedia_;

    private int network_good = -1;
    public boolean enableVideo_ = false;
    private boolean enableAudio_ = false;
    private boolean landscape_mode = false;
    public int videoWidth;
    public int videoHeight;
    public int cameraFps;

    /**
     * Signal states: 0 means no channel, 5 joining, 6 joined, 10 leaving.
     */
    private final int SIGNAL_STATUS_LEAVING_CHANNEL = 10;
    private final int SIGNAL_STATUS_IN_NO_CHANNEL = 0;
    private final int SIGNAL_STATUS_JOINING_CHANNEL = 5;
    private final int SIGNAL_STATUS_JOIN_CHANNEL_SUCCESS = 6;
    private int signalStatus = SIGNAL_STATUS_IN_NO_CHANNEL;
    private int camFpsZeroCount = 0;
    public ArtcExternalVideoProcess externalVideoProcess = null;
    public ArtcExternalAudioProcess externalAudioProcess = null;
    private AConstants.ArtcChannelProfile chProfile = AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION;

    private AtomicBoolean isInitedEngine = new AtomicBoolean(false);
    private AtomicBoolean isInitedResource = new AtomicBoolean(false);
    private boolean inCall = false;
    private boolean inRestart = false;

    private ArtcAudioManager audioManager = null;

    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler;

    public EglBase localEglbase = null;
    public EglBase remoteEglbase = null;
    public EglBase effectEglbase = null;
    public DummySurfaceRender dummyRender = null;
    public DummySurfaceRender subDummyRender = null;
    public ArtcWaiter waiter = null;

    private ArtcStaticCapabilityHandler videoStaticCapabilityHandler = null;
    public ArtcSpeakerHandle speakerHandler = null;

    /**
     * Static, so all engine instances share one signal channel.
     */
    private static ArtcSignalChannel mSignalChannelHandler = new ArtcSignalChannel();

    private boolean permission_audio_record_granted = false;
    private boolean permission_camera_granted = false;
    private int mAudioCaptureVolume = -1;


    public static ArtcDeviceInfo mDeviceInfo = null;
    private String mJoinChannelOption = null;
    private String mJoinChannelExtention = null;
    private int signal_version_ = 0;


    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler = null;
    public IAudioRecordEventHandler artcAudioEventHandler = null;
    private boolean video_content_mirror = false;

    public ArtcEngineImpl(Context context) throws ArtcException {
        super();
        ArtcLog.e("ArtcEngineImpl", "Create ArtcEngineImpl");
        ArtcApiUT.commit("ArtcEngineImpl");
        Preconditions.checkNotNull("init params should not be null", context);
        // Construction is only accepted on the main looper thread.
        Preconditions.checkArgument("init should invoke in main thread", Looper.myLooper() == Looper.getMainLooper());
        // Only the application context is kept, so the engine and ArtcGlobal never hold an
        // Activity.
        mContext = context.getApplicationContext();
        ArtcGlobal.context = mContext;
        waiter = new ArtcWaiter();
    }

    /**
     * Despite the name, this takes no input; it formats the current instant in GMT. A new
     * formatter is built on each call because SimpleDateFormat is not thread-safe.
     */
    public static String Local2UTC() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));

        return sdf.format(new Date());
    }

    @SuppressWarnings("unused")
    private void OnAudioObserverData(int data, int sampleLen, boolean isOn) {
        // Audio data is dropped when no external audio processor is configured.
        if(externalAudioProcess != null) {
            externalAudioProcess.onAudioData(data, sampleLen, isOn);
        }
    }

    private void adaptOutputFormat()
    {
        // Does nothing until a video source exists, so the size and fps take effect only once one
        // has been created.
        if (videoSource != null) {
            videoSource.adaptOutputFormat(videoWidth, videoHeight, cameraFps);
        }
    }

    @SuppressWarnings("unused")
    private static long createMediaCodecDecoder(String codecName) {
        ArtcLog.i("ArtcEngineImpl", "try createMediaCodecDecoder, ", codecName);
        long nativeDecoder = 0;
        VideoDecoderFactory videoDecoderFactory = MediaCodecVideoDecoder.createFactory();
        VideoCodecInfo[] supported_codecs = videoDecoderFactory.getSupportedCodecs();

        for (VideoCodecInfo standardCodec : supported_codecs) {
            if (standardCodec.name.equalsIgnoreCase(codecName)){
                VideoDecoder videoDecoder = videoDecoderFactory.createDecoder(standardCodec);
                if (videoDecoder != null) {
                    nativeDecoder = videoDecoder.createNativeVideoDecoder();
                    ArtcLog.i("ArtcEngineImpl", "createNativeVideoDecoder, create native decoder, ", Long.toHexString(nativeDecoder));
                }
            }
        }
        return nativeDecoder;
    }

    @SuppressWarnings("unused")
    private static long createMediaCodecEncoder(String codecName) {
        ArtcLog.i("ArtcEngineImpl", " try createMediaCodecEncoder, ", codecName);
        VideoEncoderFactory mVideoEncoderFactory = MediaCodecVideoEncoder.createFactory();
        long videoEncoder = 0;
        VideoCodecInfo[] supported_codecs = mVideoEncoderFactory.getSupportedCodecs();

        for (VideoCodecInfo standardCodec : supported_codecs) {
            if (standardCodec.name.equalsIgnoreCase(codecName)){
                VideoEncoder encoder = mVideoEncoderFactory.createEncoder(standardCodec);
                if (encoder != null) {
                    videoEncoder = encoder.createNativeVideoEncoder();
                    ArtcLog.i("ArtcEngineImpl", "createMediaCodecEncoder, create native encoder, ", Long.toHexString(videoEncoder));
                }
            }
        }
        return videoEncoder;
    }

    private void destroyArtcJavaResource() {
        ArtcLog.i("ArtcEngineImpl", "destroyArtcJavaResource");
        // The flag swap lets only one caller release, and only after a successful init. Off the
        // main thread the release is posted as message 0 to mainThreadHandler, and that path has
        // no try/catch around it.
        if (this.isInitedResource.compareAndSet(true, false)) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                try {
                    releaseResourceOnMainThread();
                } catch (Exception e) {
                    //UT格式：执行出现异常
                    ArtcApiUT.commit("releaseResourceOnMainThread, error: " + e.getMessage());
                    ArtcLog.e("ArtcEngineImpl", "releaseResourceOnMainThread, error: " + e.getMessage());
                }
            } else {
                if (mainThreadHandler != null) {
                    mainThreadHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    private void execute(Runnable runnable) {
        execute(runnable, 0);
    }

    /**
     * Events run on the AThreadPool event executor, not on the calling thread.
     */
    private void executeEvent(Runnable runnable) {
        AThreadPool.executeEvt(runnable);
    }

    public static String getSdkVersion() {
        return nativeSdkVersion();
    }

    private void initArtcJavaResource() {
        // Runs at most once until destroyArtcJavaResource clears the flag, so a repeated call does
        // not create a second EGL base, capturer or audio manager.
        if (this.isInitedResource.compareAndSet(false, true)) {
            ArtcLog.i("ArtcEngineImpl", "initArtcJavaResource");
            PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions.builder(mContext)
                            .setNativeLibraryName("artc_engine")
                            .createInitializationOptions());

            rootEglBase = EglBase.StaticMethod.create();
            rootEglCtx = rootEglBase.getEglBaseContext();

            // artcConfig_ must already be set, which initializeInternal does before calling here.
            // When the raw file exists, frames come from it instead of the camera. An IOException
            // leaves videoCapturer as it was.
            if (new File(artcConfig_.videoRawFilePath()).exists()) {
                try {
                    videoCapturer = new FileVideoCapturer(artcConfig_.videoRawFilePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                videoCapturer = ArtcVideoCapturer.createVideoCapturer(mContext, cameraEvtHandler, artcConfig_.isPreferFrontCamera());
            }

            // Needs rootEglCtx, so it has to come after the EGL base is created.
            surfaceTextureHelper = SurfaceTextureHelper.create("SurfaceTextureHelper", rootEglCtx);

            audioManager = ArtcAudioManager.create(mContext, new Runnable() {
                @Override
                public void run() {
                }
            });
            audioManager.init(artcConfig_.isPreferBlueTooth(), mArtcAudioManagerEventHandler);

            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
            WebRtcAudioRecord.setErrorCallback(mAudioRecordErrorHandler);

            // Decode mode 1 disables hardware H.264 decoding in MediaCodecVideoDecoder. Other
            // values leave it as it is.
            if (artcConfig_.videoDecodeMode() == 1)
            {
                MediaCodecVideoDecoder.disableH264HwCodec();
            }

            ArtcLog.i("ArtcEngineImpl", "initArtcJavaResource done, videoCapturer: " + videoCapturer);
        }
    }

    private void initializeInternal(ArtcConfig artcConfig) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "initializeV3, bundle version: 3.0.0.3-SNAPSHOT");
        //UT格式：使用类型
        ArtcApiUT.commit("initializeV3 begin, bundle version: 3.0.0.3-SNAPSHOT");
        // A second init without deinit only logs and returns. It throws nothing, and the earlier
        // config stays in effect.
        if (!this.isInitedEngine.compareAndSet(false, true)) {
            ArtcLog.e("ArtcEngineImpl", "init error", "as artc not deInit");
            return;
        }

        // Defaults are reset on every init: 640x360 at 20 fps. adaptOutputFormat passes these
        // three values to the video source.
        this.videoWidth = 640;
        this.videoHeight = 360;
        this.cameraFps = 20;
        this.signalStatus = SIGNAL_STATUS_IN_NO_CHANNEL;
        this.inRestart = false;
        // artcConfig_ is static, so this assignment replaces the config seen by every instance.
        this.artcConfig_ = artcConfig;

        //GLOBAL ARTC CONFIG
        ArtcGlobal.alinnAuthCode = artcConfig.alinnAuthCode();
        ArtcDeviceInfo.set_tmall_cc(this.artcConfig_.isTmallCC());
        this.signal_version_ = this.artcConfig_.signalVersion();
        this.externalVideoProcess = this.artcConfig_.externalVideoProcess();
        this.externalAudioProcess = this.artcConfig_.externalAudioProcess();

        ArtcApiUT.setUserId(this.artcConfig_.getLocalUserId());

        // Each permission flag starts true and is cleared when the check does not return
        // PERMISSION_GRANTED.
        this.permission_audio_record_granted = true;
        if (b_2.a(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            this.permission_audio_record_granted = false;
        }
        this.permission_camera_granted = true;
        if (b_2.a(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            this.permission_camera_granted = false;
        }

        //注意初始化顺序
        initArtcSignalChannel(this.artcConfig_);
        initAppMonitor(this.artcConfig_);
        initMediaDeviceEventHandler();
        initArtcJavaResource();
        initNativeArtcEngine();

        ArtcLog.e("ArtcEngineImpl", "initialize over");
        //UT格式：使用类型
        ArtcApiUT.commit("initialize end");
    }

    private boolean isBeautyRunning(){
        // Beauty counts as running only when it is enabled here and not bypassed globally.
        return !ArtcGlobal.bypassBeauty && this.enableFaceBeauty;
    }

    private void joinChannelInternal(final String channelId) throws ArtcException {
        // Joining runs asynchronously, so this method returns before nativeJoinChannel is called.
        // mDeviceInfo is static and built lazily on the first join, then shared by all later
        // joins.
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]joinChannelInternal start");
                if (mDeviceInfo == null) {
                    ArtcLog.e("ArtcEngineImpl", "joinChannel, init device info");
                    mDeviceInfo = new ArtcDeviceInfo(mContext);
                    mDeviceInfo.init();
                }

                String networkType = ArtcDeviceInfo.getNetworkState(mContext);
                String intranetIp = ArtcNetworkInfo.getIpAddress(mContext);
                ArtcApiUT.setChannelId(channelId);

                ArtcLog.e("ArtcEngineImpl", "joinChannelInternal, networkType: " + networkType + ", intranetIp: " + intranetIp);
                nativeJoinChannel(channelId, networkType, intranetIp);

                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]joinChannelInternal end");
            }
        });
    }

    @SuppressWarnings("unused")
    private void onActiveSpeakers(final String[] active_speakers) {
        // speakerHandler is read when the task runs, not when it is posted, so a handler changed
        // in between is the one called.
        executeEvent(new Runnable(){
            public void run() {
                if(speakerHandler != null) {
                    speakerHandler.onActiveSpeakers(active_speakers);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    public static void onArtcLog(int severity, String msgStr) {
        ArtcLog.onArtcLog(severity, msgStr);
    }

    @SuppressWarnings("unused")
    public static void onNetworkThreadReady() {
        ArtcLog.i("ArtcEngineImpl", "onNetworkThreadReady");
    }

    private void onCreateBackgroundView() {
        if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onCreateBackgroundView();
        }
    }

    private void onHideBackgroundView() {
        if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onHideBackgroundView();
        }
    }

    private void onRecordFromFileEos() {
        ArtcLog.e("ArtcEngineImpl", "onRecordFromFileEos");
        if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onRecordFromFileEos();
        }
    }

    private void onRinging(String appid, String userId, String withVideo, String token, String extra) {
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onRinging(appid, userId, withVideo, token, extra);
        }
    }

    /**
     * Bound to the main looper so that release always runs on the main thread. Only what == 0
     * triggers it, matching sendEmptyMessage(0) in destroyArtcJavaResource.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                releaseResourceOnMainThread();
            }
        }
    };

    public CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {
        @Override
        public void onCameraSwitchDone(boolean isFront) {
            ArtcLog.i("ArtcEngineImpl", "onCameraSwitchDone isFrontCamera: " + isFront);
            // Mirroring is only updated for camera capturers while video is enabled and a local
            // view exists. A file capturer is never mirrored here.
            if (enableVideo_ && localRender != null && videoCapturer != null) {
                if (videoCapturer instanceof CameraVideoCapturer) {
                    setPreviewMirror(isFront);
                }
            }

            if (mArtcEngineEventProxy != null) {
                mArtcEngineEventProxy.onCameraSwitchDone(isFront);
            }
        }

        @Override
        public void onCameraSwitchError(String errorDescription) {
            ArtcLog.e("ArtcEngineImpl", "onCameraSwitchError: " + errorDescription);
            ArtcApiUT.commit("onCameraSwitchError: " + errorDescription);
            cameraErrorUTCommit(errorDescription);
            if (mArtcEngineEventProxy != null) {
                // A switch failure is reported to listeners as the camera-switch event with code
                // -102.
                mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_SWITCH, -102);
            }
        }
    };

}
