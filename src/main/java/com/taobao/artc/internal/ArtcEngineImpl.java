/*
 * Implements the ArtcEngine API on Android by bridging Java callers, WebRTC capture and render
 * objects, and a native engine reached through the native methods declared at the end of the
 * class. Public calls check local state and update fields such as enableVideo_, signalStatus and
 * inCall. They then hand the native call to execute as a Runnable. Native results come back as
 * JSON string maps through onArtcEvent, which updates the same fields and forwards events to
 * mArtcEngineEventProxy. Setup runs through initialize or initialize2, which build signalling,
 * event handlers, the EGL root, the capturer and the audio manager before the native engine;
 * unInitialize2 tears them down, waiting on waiter for the native side before releasing Java
 * resources on the main thread. Preview, channel join and leave, calls and rendering all assume
 * that setup has run, and video paths also assume that setChannelProfile has enabled video.
 */
package com.taobao.artc.internal;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.artc.accs.ArtcAccsHandler;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcAttendee;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcCustomSei;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcEngineEventHandler;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcPeerDeviceInfo;
import com.taobao.artc.api.ArtcSignalChannelHandler;
import com.taobao.artc.api.ArtcSpeakerHandle;
import com.taobao.artc.api.ArtcStaticCapabilityHandler;
import com.taobao.artc.api.ArtcStats;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.artc.api.IArtcEngineEventHandler;
import com.taobao.artc.api.IArtcLogHandle;
import com.taobao.artc.api.IAudioRecordEventHandler;
import com.taobao.artc.api.LocalVideoStats;
import com.taobao.artc.api.RemoteVideoStats;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.lwp.ArtcLWPChannel;
import com.taobao.artc.signal.ArtcAccsChannel;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.artc.utils.AThreadPool;
import com.taobao.artc.utils.ArtcApiUT;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.Preconditions;
import com.taobao.artc.video.ArtcVideoCapturer;
import com.taobao.artc.video.DummySurfaceRender;
import com.taobao.codetrack.sdk.util.ReportUtil;

import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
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

    /**
     * Application context taken in the constructor and also stored in ArtcGlobal.context. It feeds
     * permission checks, capturer and audio manager creation, device info and updateArtcConfig, so
     * it must be set before any initialize call, which the constructor guarantees.
     */
    public Context mContext = null;
    /**
     * Channel id of the current session. joinChannel2 sets it before its state check and
     * leaveChannel2 resets it to an empty string. onArtcEvent reads it for attendee, first-media,
     * speed-test and kick handling, and cameraErrorUTCommit puts it into camera error reports.
     */
    public String mChannelId = "";
    /**
     * Camera event callback built by initMediaDeviceEventHandler or inline in initialize2. It has
     * to exist before initArtcJavaResource, which hands it to
     * ArtcVideoCapturer.createVideoCapturer. unInitialize2 sets it back to null.
     */
    private CameraVideoCapturer.CameraEventsHandler cameraEvtHandler = null;
    /**
     * Callback registered through registCameraCallback. After a join, onArtcEvent uses it to
     * report the current camera brightness when video is on and adjBrightnessFlag is 1.
     */
    private IArtcCameraHandle artcCameraHandle = null;
    /**
     * Event fan-out object created with the engine. registerHandler and its overload set the
     * listeners on it, and unInitialize2 and unRegisterHandler clear them. Nearly every event path
     * in the class null-checks it before forwarding.
     */
    public ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();

    /**
     * Shared EGL context of rootEglBase, set in initArtcJavaResource. It is the parent for the
     * three per-purpose EGL bases, the SurfaceTextureHelper and both dummy renders.
     * releaseResourceOnMainThread sets it to null together with the root base.
     */
    public EglBase.Context rootEglCtx;
    private EglBase rootEglBase;

    public SurfaceViewRenderer localRender = null;
    /**
     * Remote renderers keyed by user id, filled by setRemoteSurfaceViewRenderer. The
     * single-argument setRemoteView uses the fixed key "old", so it keeps one entry of its own
     * alongside the per-user ones.
     */
    private HashMap<String, SurfaceViewRenderer> renderMap = new HashMap<>();
    private SurfaceViewRenderer bgRender = null;
    private ArrayList<String> remoteIDs = new ArrayList<>();

    private SurfaceTextureHelper surfaceTextureHelper = null;
    /**
     * Frame source created once per resource cycle: a FileVideoCapturer when the configured raw
     * file exists, otherwise the camera capturer from ArtcVideoCapturer. Camera-only features test
     * it with instanceof CameraVideoCapturer, and unInitialize2 disposes it and sets it to null.
     */
    public VideoCapturer videoCapturer = null;
    /**
     * Java wrapper around the native main video source handle passed to initializeVideoCapturer.
     * adaptOutputFormat and deInitializeVideoCapturer act on it only when it is non-null.
     */
    private VideoSource videoSource = null;
    /**
     * Wrapper for the secondary native source from initializeSubVideoCapturer. Its capturer
     * observer is attached to videoCapturer as the sub observer.
     */
    private VideoSource subVideoSource = null;

    private Application mAppInstance = null;
    /**
     * Business id kept in a static so that it outlives a single instance. Both createChannel
     * variants store it, the restart branch of onArtcEvent creates a fresh channel from it, and
     * the turn speed report includes it.
     */
    private static String storeBizId = "";
    /**
     * Static configuration shared by all instances. The initialize paths assign it and many
     * methods dereference it directly. releaseResourceOnMainThread sets it to null, so those
     * methods need a new initialize after teardown.
     */
    public static ArtcConfig artcConfig_ = null;
    private boolean enableFaceBeauty = false;

    /**
     * Static switch for brightness features. With value 1, setCameraBrightness reaches the camera
     * and a successful join reports brightness support. setAdjBrightnessFlag changes it for every
     * instance.
     */
    private static int adjBrightnessFlag = 1;
    private AtomicBoolean supportAdjBrightnesss = new AtomicBoolean(false);
    /**
     * Preview state flag, true while capture is stopped. startPreview2 starts capture only while
     * it is true and then clears it; stopPreview2 and unInitialize2 act only while it is false and
     * set it first. Repeated start or stop calls are therefore no-ops.
     */
    public AtomicBoolean videoCapturerStopped = new AtomicBoolean(true);

    /**
     * Last value passed to muteLocalAudioStream. The extended statistics in onArtcEvent report it
     * as "lamt" 1 or 0.
     */
    private boolean local_audio_muted;
    /**
     * Set once an extended statistics report shows a positive audio plus video receive bitrate.
     * After that, onFirstRemoteMediaReported is not sent again by this instance.
     */
    private boolean receivedFirstRemoteMedia_;

    private int network_good = -1;
    /**
     * Set by setChannelProfile. While it is false, most video entry points return immediately, and
     * onArtcEvent skips encoder setup on join.
     */
    public boolean enableVideo_ = false;
    /**
     * Set by setChannelProfile. The ICE connect and disconnect events switch the audio manager's
     * talk preparation only while it is true.
     */
    private boolean enableAudio_ = false;
    private boolean landscape_mode = false;
    /**
     * Capture size and frame rate. Both initialize paths reset them to 640x360 at 20 fps and
     * setVideoProfile overwrites them. startPreview2, adaptOutputFormat, setBroadcast and
     * setVideoLayout(layout) read them.
     */
    public int videoWidth;
    public int videoHeight;
    public int cameraFps;

    /**
     * Values of signalStatus. The rest of the class writes and compares the same numbers as
     * literals (0, 5, 6, 10), so a change here must be mirrored in joinChannel2, initialize2 and
     * onArtcEvent.
     */
    private final int SIGNAL_STATUS_LEAVING_CHANNEL = 10;
    private final int SIGNAL_STATUS_IN_NO_CHANNEL = 0;
    private final int SIGNAL_STATUS_JOINING_CHANNEL = 5;
    private final int SIGNAL_STATUS_JOIN_CHANNEL_SUCCESS = 6;
    /**
     * Signalling state. joinChannel2 moves it to 5, a join event in onArtcEvent moves it to 6,
     * leaveChannel2 sets 10, and the leave-done event returns it to 0. joinChannel2 refuses joins
     * in 5 or 6, and connection-interrupted events are not forwarded in 0 or 10.
     */
    private int signalStatus = SIGNAL_STATUS_IN_NO_CHANNEL;
    private int camFpsZeroCount = 0;
    /**
     * Optional external frame processor from the config; its captureRole picks the capture path.
     * Role 1 keeps the built-in capturer and receives byte frames in onCameraPreview. Role 2
     * drives capture itself through _prepare, _setCaptureObserver and _onCaptureStarted.
     */
    public ArtcExternalVideoProcess externalVideoProcess = null;
    /**
     * Optional external audio processor from the config. It is registered with the native engine
     * during init, receives data through OnAudioObserverData, and is detached by unInitialize2.
     */
    public ArtcExternalAudioProcess externalAudioProcess = null;
    /**
     * Current channel profile from setChannelProfile, defaulting to communication. It decides
     * restart handling, kicked handling, whether leaveChannel2 stops preview, and whether
     * setCallTimeout has any effect.
     */
    private AConstants.ArtcChannelProfile chProfile = AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION;

    /**
     * Engine init flag changed with compareAndSet. A second initialize without unInitialize is
     * logged and ignored, and unInitialize2 does its teardown only once per init.
     */
    private AtomicBoolean isInitedEngine = new AtomicBoolean(false);
    /**
     * Java resource flag. initArtcJavaResource and destroyArtcJavaResource flip it with
     * compareAndSet, so each runs once per cycle. The view setters and startPreview2 require it to
     * be true.
     */
    private AtomicBoolean isInitedResource = new AtomicBoolean(false);
    /**
     * Call-in-progress flag. It is set when the local side answers 1 or a peer-answered event
     * reports 1, and cleared by kick2 and by the kicked event. kick2 returns early while it is
     * false.
     */
    private boolean inCall = false;
    /**
     * Restart marker, set by the restart event in broadcast profile. While it is set, the
     * leave-done event rejoins instead of reporting. The next join event clears it and returns
     * before the normal join callback.
     */
    private boolean inRestart = false;

    private ArtcAudioManager audioManager = null;

    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler;

    /**
     * EGL bases that share rootEglCtx, created by the native init task for local, remote and
     * effect rendering and handed to nativeInitEnv. The local one is also set as the MediaCodec
     * encoder EGL context.
     */
    public EglBase localEglbase = null;
    public EglBase remoteEglbase = null;
    public EglBase effectEglbase = null;
    /**
     * Off-screen renders created during native init. On join, encode mode 1 attaches them to the
     * capturer and mode 2 detaches them.
     */
    public DummySurfaceRender dummyRender = null;
    public DummySurfaceRender subDummyRender = null;
    /**
     * Wait helper used by unInitialize2. The teardown task signals id 0 in its finally block, and
     * the caller waits on the same id.
     */
    public ArtcWaiter waiter = null;

    private ArtcStaticCapabilityHandler videoStaticCapabilityHandler = null;
    /**
     * Listener set by registerSpeakerCallback and cleared by unInitialize2. onActiveSpeakers
     * forwards to it when it is present.
     */
    public ArtcSpeakerHandle speakerHandler = null;

    /**
     * Created at class load. registerSignalChannelHandler checks it for null before registering
     * the given handler with ArtcSignalChannel.
     */
    private static ArtcSignalChannel mSignalChannelHandler = new ArtcSignalChannel();

    /**
     * Permission snapshot taken at initialize. Each flag starts true and turns false when
     * ContextCompat reports the permission as not granted. The statistics report them as "mica"
     * and "cama", and they are not re-read later.
     */
    private boolean permission_audio_record_granted = false;
    private boolean permission_camera_granted = false;
    /**
     * Capture level from the "adlbp" field of extended statistics, returned by getMicVolume.
     * joinChannel and leaveChannel reset it to -1, which getMicVolume reports until the next
     * statistics event.
     */
    private int mAudioCaptureVolume = -1;


    /**
     * Static device monitor, created lazily by the join task and uninitialised and cleared by the
     * leave task. This keeps at most one monitor alive across instances.
     */
    public static ArtcDeviceInfo mDeviceInfo = null;
    /**
     * Option and extension of the last joinChannel2 call. They are stored after the ACCS check and
     * before the null-channel check.
     */
    private String mJoinChannelOption = null;
    private String mJoinChannelExtention = null;
    /**
     * Signal protocol version. It comes from the config at init, and initialize2 falls back to the
     * stored static config when it is 0. A static-config update event replaces it and passes it to
     * a camera capturer.
     */
    private int signal_version_ = 0;


    /**
     * WebRTC recording error callback built during init and installed in initArtcJavaResource.
     * Each callback records a UT entry and forwards to artcAudioEventHandler when one is set.
     */
    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler = null;
    public IAudioRecordEventHandler artcAudioEventHandler = null;
    /**
     * Last value passed to setVideoMirror, which setPreviewMirror writes to the log.
     */
    private boolean video_content_mirror = false;

    /**
     * Must run on the main thread with a non-null context; Preconditions rejects either case. Only
     * the application context is kept. The waiter used by unInitialize2 is created here, so it
     * exists for the instance's whole life.
     */
    public ArtcEngineImpl(Context context) throws ArtcException {
        super();
        ArtcLog.e("ArtcEngineImpl", "Create ArtcEngineImpl");
        ArtcApiUT.commit("ArtcEngineImpl");
        Preconditions.checkNotNull("init params should not be null", context);
        Preconditions.checkArgument("init should invoke in main thread", Looper.myLooper() == Looper.getMainLooper());
        mContext = context.getApplicationContext();
        ArtcGlobal.context = mContext;
        waiter = new ArtcWaiter();
    }

    /**
     * Formats the current time with the pattern yyyy-MM-dd HH:mm:ss in the zone that TimeZone
     * returns for the id "gmt". A new formatter per call avoids sharing SimpleDateFormat, which is
     * not thread-safe.
     */
    public static String Local2UTC() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));

        return sdf.format(new Date());
    }

    /**
     * Forwards audio observer data to externalAudioProcess with the arguments unchanged, and drops
     * it when no processor is configured.
     */
    @SuppressWarnings("unused")
    private void OnAudioObserverData(int data, int sampleLen, boolean isOn) {
        if(externalAudioProcess != null) {
            externalAudioProcess.onAudioData(data, sampleLen, isOn);
        }
    }

    /**
     * Applies the current videoWidth, videoHeight and cameraFps to the main video source, and does
     * nothing before that source exists. initializeVideoCapturer calls it right after creating the
     * source, so a profile chosen earlier takes effect there.
     */
    private void adaptOutputFormat()
    {
        if (videoSource != null) {
            videoSource.adaptOutputFormat(videoWidth, videoHeight, cameraFps);
        }
    }

    /**
     * Scans the MediaCodec decoder factory's supported codecs for a name match that ignores case,
     * and returns the native decoder handle created from it. It returns 0 when nothing matches or
     * the factory gives no decoder. For example "h264" matches an entry named "H264".
     */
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

    /**
     * Encoder counterpart of createMediaCodecDecoder. It matches the codec name without regard to
     * case against the MediaCodec encoder factory and returns the native encoder handle, or 0 when
     * no encoder was created.
     */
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

    /**
     * Runs releaseResourceOnMainThread once per resource cycle. On the main thread it calls it
     * directly and logs and reports any exception. From any other thread it posts message 0 to
     * mainThreadHandler.
     */
    private void destroyArtcJavaResource() {
        ArtcLog.i("ArtcEngineImpl", "destroyArtcJavaResource");
        // Flipping true to false first makes a second call, or a call before resource init, do
        // nothing.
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
                // The handler is a field created with the object, so it is normally present. The
                // message carries no data beyond what 0.
                if (mainThreadHandler != null) {
                    mainThreadHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * Runs the task through AThreadPool with 0 as the second argument. Most public methods put
     * their native calls in a Runnable passed here rather than calling native code directly.
     */
    private void execute(Runnable runnable) {
        execute(runnable, 0);
    }

    /**
     * Listener callbacks for active speakers and attendees use AThreadPool.executeEvt, a different
     * entry from the one used by execute.
     */
    private void executeEvent(Runnable runnable) {
        AThreadPool.executeEvt(runnable);
    }

    /**
     * Static form of getVersion; both read the version string from the native library.
     */
    public static String getSdkVersion() {
        return nativeSdkVersion();
    }

    /**
     * Creates the Java-side media objects once per cycle: WebRTC initialisation, the root EGL
     * base, the capturer, the texture helper and the audio manager. It reads artcConfig_ and the
     * handlers built earlier in init, so it must run after both are assigned.
     */
    private void initArtcJavaResource() {
        if (this.isInitedResource.compareAndSet(false, true)) {
            ArtcLog.i("ArtcEngineImpl", "initArtcJavaResource");
            // Initialises WebRTC with artc_engine as the native library name.
            PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions.builder(mContext)
                            .setNativeLibraryName("artc_engine")
                            .createInitializationOptions());

            // Root EGL base whose context is the parent of every other EGL object the engine
            // makes. releaseResourceOnMainThread releases it last.
            rootEglBase = EglBase.StaticMethod.create();
            rootEglCtx = rootEglBase.getEglBaseContext();

            // artcConfig_ must already be set, which initializeInternal does before calling here.
            // When the raw file exists, frames come from it instead of the camera. An IOException
            // falls back to the camera capturer.
            if (new File(artcConfig_.videoRawFilePath()).exists()) {
                try {
                    videoCapturer = new FileVideoCapturer(artcConfig_.videoRawFilePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    videoCapturer = ArtcVideoCapturer.createVideoCapturer(mContext, cameraEvtHandler, artcConfig_.isPreferFrontCamera());
                }
            } else {
                videoCapturer = ArtcVideoCapturer.createVideoCapturer(mContext, cameraEvtHandler, artcConfig_.isPreferFrontCamera());
            }

            // Texture helper on the root context. initializeVideoCapturer passes it to the
            // capturer and, for capture role 2, to the external processor.
            surfaceTextureHelper = SurfaceTextureHelper.create("SurfaceTextureHelper", rootEglCtx);

            // The audio manager is created with an empty callback, then initialised with the
            // Bluetooth preference and the audio event handler, which must already be built at
            // this point.
            audioManager = ArtcAudioManager.create(mContext, new Runnable() {
                @Override
                public void run() {
                }
            });
            audioManager.init(artcConfig_.isPreferBlueTooth(), mArtcAudioManagerEventHandler);

            // Turns on the WebRTC-based echo canceller and installs the recording error callback
            // built earlier in init.
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
            WebRtcAudioRecord.setErrorCallback(mAudioRecordErrorHandler);

            // Decode mode 1 from the config turns off H.264 hardware decoding in
            // MediaCodecVideoDecoder; other values leave it on.
            if (artcConfig_.videoDecodeMode() == 1)
            {
                MediaCodecVideoDecoder.disableH264HwCodec();
            }

            ArtcLog.i("ArtcEngineImpl", "initArtcJavaResource done, videoCapturer: " + videoCapturer);
        }
    }

    /**
     * Initialisation used by initialize. It resets defaults, copies config values into fields and
     * globals, snapshots permissions, then runs the init helpers in a fixed order. A second call
     * before unInitialize2 logs and returns.
     */
    private void initializeInternal(ArtcConfig artcConfig) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "initializeV3, bundle version: 3.0.0.3-SNAPSHOT");
        //UT格式：使用类型
        ArtcApiUT.commit("initializeV3 begin, bundle version: 3.0.0.3-SNAPSHOT");
        if (!this.isInitedEngine.compareAndSet(false, true)) {
            ArtcLog.e("ArtcEngineImpl", "init error", "as artc not deInit");
            return;
        }

        // Capture defaults to 640x360 at 20 fps until setVideoProfile runs. The signal state and
        // restart flag start clean for the new session.
        this.videoWidth = 640;
        this.videoHeight = 360;
        this.cameraFps = 20;
        this.signalStatus = SIGNAL_STATUS_IN_NO_CHANNEL;
        this.inRestart = false;
        this.artcConfig_ = artcConfig;

        //GLOBAL ARTC CONFIG
        ArtcGlobal.alinnAuthCode = artcConfig.alinnAuthCode();
        ArtcDeviceInfo.set_tmall_cc(this.artcConfig_.isTmallCC());
        this.signal_version_ = this.artcConfig_.signalVersion();
        this.externalVideoProcess = this.artcConfig_.externalVideoProcess();
        this.externalAudioProcess = this.artcConfig_.externalAudioProcess();

        ArtcApiUT.setUserId(this.artcConfig_.getLocalUserId());

        // Permission flags start true and turn false only on a failed check. They feed statistics
        // and are not re-read later.
        this.permission_audio_record_granted = true;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            this.permission_audio_record_granted = false;
        }
        this.permission_camera_granted = true;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            this.permission_camera_granted = false;
        }

        //注意初始化顺序
        initArtcSignalChannel(this.artcConfig_);
        initAppMonitor(this.artcConfig_);
        // The handlers must be built before initArtcJavaResource. It passes cameraEvtHandler to
        // the capturer factory, mAudioRecordErrorHandler to WebRtcAudioRecord and
        // mArtcAudioManagerEventHandler to the audio manager.
        initMediaDeviceEventHandler();
        initArtcJavaResource();
        // Native init comes last because its task creates EGL bases and dummy renders from
        // rootEglCtx, which initArtcJavaResource set.
        initNativeArtcEngine();

        ArtcLog.e("ArtcEngineImpl", "initialize over");
        //UT格式：使用类型
        ArtcApiUT.commit("initialize end");
    }

    /**
     * True when the global beauty bypass is off and enableFaceBeauty is set. Extended statistics
     * report it as "facebt" 1 or 0.
     */
    private boolean isBeautyRunning(){
        return !ArtcGlobal.bypassBeauty && this.enableFaceBeauty;
    }

    /**
     * Join step handed to execute after joinChannel2 has set signalStatus to 5. It lazily creates
     * the shared device info, then passes the channel id, the current network type and the
     * intranet IP to nativeJoinChannel. The result arrives later as a join event in onArtcEvent.
     */
    private void joinChannelInternal(final String channelId) throws ArtcException {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]joinChannelInternal start");
                // Device info is static and is created here only when absent. The leave task
                // uninitialises it and sets it to null, so a join after a completed leave builds a
                // new one.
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

    /**
     * Native callback for active speakers. The array is handed to speakerHandler through
     * executeEvent, and dropped when no speaker callback is registered when the task runs.
     */
    @SuppressWarnings("unused")
    private void onActiveSpeakers(final String[] active_speakers) {
        executeEvent(new Runnable(){
            public void run() {
                if(speakerHandler != null) {
                    speakerHandler.onActiveSpeakers(active_speakers);
                }
            }
        });
    }

    /**
     * Native log sink; it forwards to ArtcLog with the native severity unchanged.
     */
    @SuppressWarnings("unused")
    public static void onArtcLog(int severity, String msgStr) {
        ArtcLog.onArtcLog(severity, msgStr);
    }

    @SuppressWarnings("unused")
    public static void onNetworkThreadReady() {
        ArtcLog.i("ArtcEngineImpl", "onNetworkThreadReady");
    }

    /**
     * Forwarders like this one pass a native notification to mArtcEngineEventProxy on the calling
     * thread, and do nothing when the proxy is null.
     */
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
     * Main-looper handler used when teardown starts off the main thread. Message 0 runs
     * releaseResourceOnMainThread, so renderers and EGL objects are released on the main thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                releaseResourceOnMainThread();
            }
        }
    };

    /**
     * Result handler passed to the capturer by switchCamera(name). On success it updates preview
     * mirroring and forwards the new facing. On failure it logs, reports the camera error and
     * sends ARTC_EVENT_CAMERA_SWITCH with code -102.
     */
    public CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {
        @Override
        public void onCameraSwitchDone(boolean isFront) {
            ArtcLog.i("ArtcEngineImpl", "onCameraSwitchDone isFrontCamera: " + isFront);
            // Mirroring is changed only with video on, a local render attached and a camera
            // capturer present, since setPreviewMirror dereferences localRender.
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
                mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_SWITCH, -102);
            }
        }
    };

    /**
     * Forwards the key-frame interval to the static MediaCodecVideoEncoder setting, so it is not
     * tied to this instance.
     */
    private static void setKeyInterval4MC(int interval) {
        MediaCodecVideoEncoder.setKeyInterval(interval);
    }

    /**
     * Static setter for the brightness switch. It affects every instance, and the new value is
     * logged and recorded in UT.
     */
    public static void setAdjBrightnessFlag(int adjBrightnessFlag) {
        ArtcEngineImpl.adjBrightnessFlag = adjBrightnessFlag;
        ArtcApiUT.commit("setAdjBrightnessFlag: " + adjBrightnessFlag);
        ArtcLog.e("ArtcEngineImpl", "setAdjBrightnessSwitch: " + adjBrightnessFlag);
    }

    /**
     * Binds a renderer to a remote user id. With video off it does nothing. Otherwise it releases
     * and removes the previous renderer for that id, stores the new one, initialises it on the
     * root EGL context, marks it remote, and tells native through execute. Passing the same
     * renderer again returns before the native call, and passing null releases the old one and
     * still sends null to native.
     */
    private void setRemoteSurfaceViewRenderer(final SurfaceViewRenderer remoteRender, final String uid) {
        ArtcLog.i("ArtcEngineImpl", "setRemoteSurfaceViewRenderer, " + remoteRender);
        if (!this.enableVideo_) {
            return;
        }
        // Throws through Preconditions unless initArtcJavaResource has run.
        Preconditions.checkArgument("artc not init resource", isInitedResource.get());
        SurfaceViewRenderer oldRender = renderMap.get(uid);
        if (oldRender != null) {
            if (remoteRender == null) {
                oldRender.release();
                renderMap.remove(uid);
            } else {
                // Same object for the same id: nothing to rebind, so native is not told again.
                if (oldRender.equals(remoteRender)) {
                    ArtcLog.i("ArtcEngineImpl", "setRemoteView, same render");
                    return;
                } else {
                    oldRender.release();
                    renderMap.remove(uid);
                }
            }
        }

        if (remoteRender != null) {
            renderMap.put(uid, remoteRender);
            if (rootEglBase != null) {
                // The renderer is initialised only while the root EGL base exists, and remote
                // video is set to unmirrored.
                remoteRender.init(rootEglBase.getEglBaseContext(), null);
                remoteRender.setMirror(false);
            }
            remoteRender.setIsRemote(true);
            // The renderer is marked remote and then given the capturer.
            remoteRender.setVideoCapturer(this.videoCapturer);
        }

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setRemoteSurfaceViewRenderer ++");
                nativeSetRemoteView(remoteRender, uid);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setRemoteSurfaceViewRenderer --");
            }
        });
    }

    /**
     * Short form of answer2 with pstn false and an empty answer type and extension.
     */
    @Override
    public void answer(final String channelId,
                       final String callId,
                       final String peerId,
                       final int role,
                       final int answer) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl",
                "answer",
                "channelId",
                channelId,
                "callId",
                callId,
                "answer",
                answer,
                "role",
                role);
        answer2(channelId, callId, peerId, role, answer, false, "", "");
    }

    /**
     * Sends the local answer to an incoming call. It validates the channel and call ids and
     * applies the ACCS guard. An answer of 1 marks inCall, and then the native answer goes through
     * execute.
     */
    @Override
    public void answer2(final String channelId,
                        final String callId,
                        final String peerId,
                        final int role,
                        final int answer,
                        final boolean pstn,
                        final String answerType,
                        final String extend) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl",
                "answer2",
                "channelId:",
                channelId,
                ", callId:",
                callId,
                ", answer:",
                answer,
                ", role:",
                role);
        ArtcApiUT.commit("answer, role: " + role + ", answer: " + answer);

        // Preconditions rejects a null channel or call id. peerId is checked only below, where a
        // null peer skips the native call.
        Preconditions.checkNotNull("param null", channelId, callId);

        // This ACCS guard recurs in the call, invite, join and leave paths. It throws only when
        // the protocol is ACCS, the config asks for a connection check, and ArtcGlobal reports
        // ACCS as not connected.
        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)
                && artcConfig_.isCheckAccsConnection()) {
            if (!ArtcGlobal.isAccsConnectd){
                throw new ArtcException("accs is NOT available");
            }
        }
        if (answer == 1) {
            inCall = true;
        }
        if (channelId != null && callId != null && peerId != null) {
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]answer2 ++");
                    nativeAnswer(channelId, callId, peerId, role, answer, pstn, extend);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]answer2 --");
                }
            });
        }
    }

    /**
     * Short form of call2 with an empty extension and call type.
     */
    @Override
    public void call(String channelId, final String remoteUserId, int role, int remoteRole)
            throws ArtcException {
        ArtcLog.e("ArtcEngineImpl",
                "call, channelId： " + channelId +
                        ", remoteUserId： " + remoteUserId + ", localRole： " + role +
                        ", remoteRole:" + remoteRole);

        call2(channelId, remoteUserId, role, remoteRole, "", "");
    }

    /**
     * Places an outgoing call. After the null, init and ACCS checks it passes the channel, remote
     * user, both roles and the call type to nativeCall through execute. The outcome arrives as a
     * call-result event in onArtcEvent.
     */
    @Override
    public void call2(final String channelId,
                      final String remoteUserId,
                      final int localRole,
                      final int remoteRole,
                      final String extend,
                      final String callType) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "call2, channelId: " + channelId +
                ", remoteUserId: " + remoteUserId + ", localRole: " + localRole +
                ", remoteRole:" + remoteRole);
        ArtcApiUT.commit("call, remoteUserId: " + remoteUserId + ",localRole:" + localRole
                + ", remoteRole:" + remoteRole);

        Preconditions.checkNotNull("param null", channelId, remoteUserId);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)
                && artcConfig_.isCheckAccsConnection()) {
            if (!ArtcGlobal.isAccsConnectd){
                throw new ArtcException("accs is NOT available");
            }
        }
        if (channelId != null && remoteUserId != null) {
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]call2 ++");
                    nativeCall(channelId, remoteUserId, localRole, remoteRole, callType);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]call2 --");
                }
            });
        }
    }

    /**
     * Calls a list of peer devices in one request. The init and ACCS checks of call2 apply before
     * the list goes to nativeCallList with the role and call type.
     */
    @Override
    public void callDevices(
            final String channelId,
            final ArrayList<ArtcPeerDeviceInfo> peerList,
            final int role, String extend,
            final String callType) throws ArtcException {

        ArtcLog.e("ArtcEngineImpl", "callDevices, channelId: " + channelId +
                ", list size:" + peerList.size() + ", role:" + role);
        ArtcApiUT.commit("callDevices, list size:" + peerList.size());

        Preconditions.checkNotNull("param null", channelId, peerList);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());
        if (artcConfig_ != null) {
            if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)
                    && artcConfig_.isCheckAccsConnection()) {
                if (!ArtcGlobal.isAccsConnectd){
                    throw new ArtcException("accs is NOT available");
                }
            }
        }
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callDevices ++");
                nativeCallList(channelId, peerList, role, callType);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callDevices --");
            }
        });
    }

    /**
     * Calls a phone number. It requires init and passes the ACCS guard, then hands channel,
     * number, pseudo, user id, role and call type to nativeCallPstn.
     */
    @Override
    public void callPstn(final String channelId, final String number, final String pseudo,
                         final String userId, final int role, String extend, final String callType) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "callPstn, channelId： " + channelId + ", number： " + number +
                ", role： " + role);
        ArtcApiUT.commit("callPstn, number:" + number);

        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        if (artcConfig_ != null) {
            if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)
                    && artcConfig_.isCheckAccsConnection()) {
                if (!ArtcGlobal.isAccsConnectd){
                    throw new ArtcException("accs is NOT available");
                }
            }
        }
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callPstn ++");
                nativeCallPstn(channelId, number, pseudo, userId, role, callType);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callPstn --");
            }
        });
    }

    /**
     * Builds a camera error report with mtp "cameraError", the current channel, the SDK version,
     * the error text and the current epoch time in milliseconds. Its JSON goes to the log and to
     * UT.
     */
    public void cameraErrorUTCommit(String error) {
        Map<String, String> out = new HashMap<String, String>();
        Date nowTime = new Date();
        long sysTime = nowTime.getTime();
        out.put("mtp","cameraError");
        out.put("channelId",mChannelId);
        out.put("sdkVersion",getVersion());
        out.put("info",error);
        out.put("currentTime", String.valueOf(sysTime));
        ArtcLog.e("ArtcEngineImpl", "cameraErrorUTCommit: "+JSON.toJSONString(out));
        ArtcApiUT.commit("cameraErrorUTCommit, error"+JSON.toJSONString(out));
    }

    /**
     * Short form of cancelCall2 with an empty role and call type.
     */
    @Override
    public void cancelCall(final String channelId, final String remoteUserId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCall, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        cancelCall2(channelId, remoteUserId, "", "");
    }

    /**
     * Cancels an outgoing call. With a null channel or user id the request is recorded but nothing
     * is sent. The channel, user and call type reach the native call.
     */
    @Override
    public void cancelCall2(final String channelId,
                            final String remoteUserId,
                            final String localRole,
                            final String callType) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCall2, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        ArtcApiUT.commit("cancelCall, remoteUserId: " + remoteUserId);
        if (channelId != null && remoteUserId != null) {
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]cancelCall2 ++");
                    nativeCancelCall(channelId, remoteUserId, callType);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]cancelCall2 --");
                }
            });
        }
    }

    /**
     * Cancels a device-list call; a null channel or list makes it a no-op after logging.
     */
    @Override
    public void cancelCallDevices(final String channelId,
                                  final ArrayList<ArtcPeerDeviceInfo> peerList,
                                  final String localRole,
                                  final String callType) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCallList, channelId: " + channelId);
        ArtcApiUT.commit("cancelCallList");
        if (channelId != null && peerList != null) {
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]CancelCallList ++");
                    nativeCancelCallDevices(channelId, peerList, callType);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]CancelCallList --");
                }
            });
        }
    }

    /**
     * Cancels a phone call. The native call is sent only when the channel and remote number are
     * non-null, and the remote user id and pseudo are passed through as given.
     */
    @Override
    public void cancelCallPstn(final String channelId,
                               final String remoteUserId,
                               final String pseudo,
                               final String remoteNumber,
                               final String localRole,
                               final String callType) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCallPstn, channelId: " + channelId +
                ", remoteNumber: " + remoteNumber + ", pseudo: " + pseudo);
        ArtcApiUT.commit("cancelCallPstn, channelId: " + channelId +
                ", remoteNumber: " + remoteNumber + ", pseudo: " + pseudo);
        // Only the channel and number are checked for null here.
        if (channelId != null && remoteNumber != null) {
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]cancelCallPstn ++");
                    nativeCancelCallPstn(
                            channelId, remoteUserId, pseudo, remoteNumber, callType);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]cancelCallPstn --");

                }
            });
        }
    }

    /**
     * Returns true when the capturer is a camera capturer; a file capturer or a missing capturer
     * gives false.
     */
    @Override
    public boolean checkCameraLight() {
        if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
            return true;
        }
        return false;
    }

    /**
     * Short form of createChannel2 with an empty extension.
     */
    @Override
    public void createChannel(String bizId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "createChannel, bizId: " + bizId);
        createChannel2(bizId, "");
    }

    /**
     * Asks the native engine for a new channel id for the business id. Inside the same execute
     * task, after the native call returns, it reports the id through onCreateChannelSuccess and
     * registers it with ArtcAccsHandler.
     */
    @Override
    public void createChannel2(final String bizId, String extend) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "createChannel2, bizId: " + bizId);
        ArtcApiUT.commit("createChannel");
        // Kept statically so that the restart path can create a replacement channel for the same
        // business.
        storeBizId = bizId;
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]createChannel2 ++");
                String channelId = nativeCreateChannel(bizId);
                if (mArtcEngineEventProxy != null) {
                    mArtcEngineEventProxy.onCreateChannelSuccess(channelId);
                }
                ArtcAccsHandler.setChannelId(channelId);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]createChannel2 --");
            }
        });
    }

    /**
     * Detaches capturer observers while keeping the sources. isSub true clears the secondary
     * observer when a sub source exists; isSub false resets the main observer when a main source
     * exists.
     */
    public void deInitializeVideoCapturer(boolean isSub) {
        ArtcLog.i("ArtcEngineImpl", "deInitializeVideoCapturer", "isSub:", isSub);
        if (isSub) {
            if (subVideoSource != null) {
                if (videoCapturer != null) {
                    videoCapturer.setSubCapturerObserver(null);
                }
            }
        }

        if (!isSub) {
            if (videoSource != null) {
                if (videoCapturer != null) {
                    videoCapturer.resetCapturerObserver();
                }
            }
        }
    }

    /**
     * Toggles the capturer's built-in beauty processing inside an execute task; with no capturer
     * when the task runs, the request is dropped.
     */
    @Override
    public void enableBeauty(final boolean enable) {

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.i("ArtcEngineImpl", "use alimedia beauty, ", enable);
                if (videoCapturer != null) {
                    videoCapturer.enableBeautyProcess(enable);
                }
            }
        });
    }

    @Override
    public void enableCameraLight(final boolean enable) {
        ArtcLog.e("ArtcEngineImpl", "enableCameraLight: " + enable);
        ArtcApiUT.commit("enableCameraLight: " + enable);
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.i("ArtcEngineImpl", "enableCameraLight",
                        "checkCameraLight", checkCameraLight(),
                        "enable", enable);
                if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
                    CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
                } else {
                    ArtcLog.e("ArtcEngineImpl", "enableCameraLight fail as video capturer is not a camera");
                }
            }
        });
    }

    private void onUserPublishVideo(String uid) {
        if (this.mArtcEngineEventProxy != null) {
            this.mArtcEngineEventProxy.onUserPublishVideo(uid);
        }
    }

    /**
     * Attendee list for the current channel, delivered through executeEvent. mChannelId is read
     * when the task runs, not when the event arrives.
     */
    private void onUserInChannel(final ArtcAttendee[] mAttendees) {
        executeEvent(new Runnable() {
            @Override
            public void run() {
                if (mArtcEngineEventProxy != null) {
                    mArtcEngineEventProxy.onAttendeesInChannel(mChannelId, mAttendees);
                }
            }
        });
    }

    private void onUserUnpublishVideo(String uid) {
        if (this.mArtcEngineEventProxy != null) {
            this.mArtcEngineEventProxy.onUserUnpublishVideo(uid);
        }
    }

    private void onUserMutedLocal(String channelId, String uid, int type, boolean muted, String reason) {
        if (this.mArtcEngineEventProxy != null) {
            this.mArtcEngineEventProxy.onUserMutedLocal(channelId, uid, type, muted, reason);
        }
    }

    private void onShowBackgroundView(){
        if (this.mArtcEngineEventProxy != null) {
            this.mArtcEngineEventProxy.onShowBackgroundView();
        }
    }

    private void onSwitchMedia(String channelId, String uid, int type, boolean on, String reason) {
        if (this.mArtcEngineEventProxy != null) {
            this.mArtcEngineEventProxy.onSwitchMedia(channelId, uid, type, on, reason);
        }
    }

    private void onUserSwitchedMedia(String channelId, String uid, int type, boolean on, String reason) {
        if (this.mArtcEngineEventProxy != null) {
            this.mArtcEngineEventProxy.onUserSwitchedMedia(channelId, uid, type, on, reason);
        }
    }

    private void setCameraXParam(String[] keys, String[] values) {
        if(enableVideo_) {
            if (videoCapturer != null) {
                if (videoCapturer instanceof CameraVideoCapturer) {
                    CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
                }
            }
        }
    }

    /**
     * These thread-ready hooks only write a log line.
     */
    public static void onWorkerThreadReady() {
        ArtcLog.i("ArtcEngineImpl", "onWorkerThreadReady");
    }

    public static void onSignalingThreadReady() {
        ArtcLog.i("ArtcEngineImpl", "onSignalingThreadReady");
    }

    /**
     * True only if every permission in AConstants.Permission.MANDATORY is granted to the caller or
     * this app; the first missing one returns false. startPreview2 turns false into an
     * ARTC_EVENT_LCAK_PERMISSION error with code -103.
     */
    private boolean verifyArtcPermission() {
        for (String permission : AConstants.Permission.MANDATORY) {
            if (mContext.checkCallingOrSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Version string from the native library. It is also used in camera error reports and in the
     * init log.
     */
    @Override
    public String getVersion() {
        return nativeSdkVersion();
    }

    /**
     * Reads the local user id from artcConfig_, so it needs an initialised engine whose config has
     * not yet been released.
     */
    @Override
    public String getUserId() throws ArtcException {
        return artcConfig_.getLocalUserId();
    }

    /**
     * Turns face shaping on or off on the capturer inside an execute task; a missing capturer
     * drops the request.
     */
    @Override
    public void enableFaceShape(final boolean enabled) throws ArtcException {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]enableFaceShape ++");
                if (videoCapturer != null) {
                    videoCapturer.enableShapeProcess(enabled);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]enableFaceShape --");
            }
        });
    }

    @Override
    public String[] getCameraNames() throws ArtcException {
        if (!enableVideo_) {
            return null;
        }
        String[] names = null;
        VideoCapturer camera = videoCapturer;
        if (null != camera && camera instanceof CameraVideoCapturer) {
            ArtcLog.i("ArtcEngineImpl", "switchCamera start");
            final CameraVideoCapturer cameraVideoCapture = (CameraVideoCapturer) videoCapturer;
        } else {
            ArtcLog.e("ArtcEngineImpl", "switchCamera fail as video caputurer is not a camera");
        }
        ArtcLog.e("ArtcEngineImpl", "getCameraNames, names: " + names);
        return names;
    }

    @Override
    public String getCurrentCameraName() throws ArtcException {
        if (!enableVideo_) {
            return null;
        }
        String sname = null;
        VideoCapturer camera = videoCapturer;
        if (null != camera && camera instanceof CameraVideoCapturer) {
            ArtcLog.i("ArtcEngineImpl", "switchCamera start");
            final CameraVideoCapturer cameraVideoCapture = (CameraVideoCapturer) videoCapturer;
        } else {
            ArtcLog.e("ArtcEngineImpl", "switchCamera fail as video caputurer is not a camera");
        }
        ArtcLog.e("ArtcEngineImpl", "getCurrentCameraName, name: " + sname);
        return sname;
    }

    /**
     * Passes the caller's string to native custom frame encoding with a fixed level of 99,
     * directly rather than through execute.
     */
    @Override
    public void encodeVideoCustomFrame(String raw_data) {
        nativeEncodeVideoCustomFrame(raw_data, 99);
    }

    @Override
    /**
     *  Obtain the software brightness value of the image stream collected by the camera, or -1 if unavailable
     */
    public int getCameraBrightness() throws ArtcException {
        int brightness = -1;
        if (!enableVideo_) {
            return brightness;
        }
        VideoCapturer camera = videoCapturer;
        // A value of 0 or more from this branch lets a successful join report brightness support
        // to artcCameraHandle.
        if (null != camera && camera instanceof CameraVideoCapturer) {
            final CameraVideoCapturer cameraVideoCapture = (CameraVideoCapturer) videoCapturer;
            brightness = cameraVideoCapture.getBrightness();
            return brightness;
        }
        return brightness;
    }

    /**
     * Returns the camera capturer's MediaChainEngine, or null when video is off or the capturer is
     * not a camera.
     */
    @Override
    public MediaChainEngine getRaceEngine() {
        MediaChainEngine mengine = null;
        if (!enableVideo_) {
            return mengine;
        }

        VideoCapturer camera = videoCapturer;
        if (null != camera && camera instanceof CameraVideoCapturer) {
            final CameraVideoCapturer cameraVideoCapture = (CameraVideoCapturer) videoCapturer;
            mengine = cameraVideoCapture.getRaceEngine();
            return mengine;
        }
        return mengine;
    }

    /**
     * Maps the audio manager's selected device to a string: speaker_phone, earpiece, wired_headset
     * or bluetooth. Any other device, or no audio manager, gives "none".
     */
    @Override
    public String getCurrentAudioOutDevice() throws ArtcException {
        if (null != audioManager) {
            ArtcAudioManager.AudioDevice audioDevice = audioManager.getSelectedAudioDevice();

            if (audioDevice == ArtcAudioManager.AudioDevice.SPEAKER_PHONE) {
                return "speaker_phone";
            } else if (audioDevice == ArtcAudioManager.AudioDevice.EARPIECE) {
                return "earpiece";
            } else if (audioDevice == ArtcAudioManager.AudioDevice.WIRED_HEADSET) {
                return "wired_headset";
            } else if (audioDevice == ArtcAudioManager.AudioDevice.BLUETOOTH_HEADSET) {
                return "bluetooth";
            }
        }
        return "none";
    }

    /**
     * Last capture level taken from extended statistics, or -1 after a join or leave until new
     * statistics arrive.
     */
    @Override
    public int getMicVolume() {
        return mAudioCaptureVolume;
    }

    /**
     * Builds the three callback objects that initArtcJavaResource later installs: camera events,
     * WebRTC recording errors and audio manager events. Each callback reads mArtcEngineEventProxy
     * or artcAudioEventHandler when it fires, so handlers registered after init are still reached.
     */
    public void initMediaDeviceEventHandler() throws ArtcException {
        cameraEvtHandler = new CameraVideoCapturer.CameraEventsHandler() {
            // A frozen camera becomes ARTC_EVENT_CAMERA_UNAVAILABLE with code -101. onCameraError
            // below uses the same event with -100, so listeners tell the two apart by code.
            @Override
            public void onCameraFreezed(final String errorDescription) {
                ArtcLog.e("ArtcEngineImpl", "onCameraFreezed", "errorDescription", errorDescription);
                ArtcApiUT.commit("onCameraFreezed");
                AConstants.ArtcErrorEvent err = AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_UNAVAILABLE;

                if (mArtcEngineEventProxy != null) {
                    mArtcEngineEventProxy.onError(err, -101);
                }
            }

            @Override
            public void onCameraOpening(final String cameraName) {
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
            public void onCameraDisconnected() {
                ArtcLog.e("ArtcEngineImpl", "onCameraDisconnected");
                ArtcApiUT.commit("onCameraDisconnected");
            }

            // Camera errors reach the proxy as ARTC_EVENT_CAMERA_UNAVAILABLE with code -100;
            // unlike freezes they are not recorded in UT here.
            @Override
            public void onCameraError(final String errorDescription) {
                ArtcLog.e("ArtcEngineImpl", "onCameraError", "errorDescription", errorDescription);
                AConstants.ArtcErrorEvent err = AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_UNAVAILABLE;

                if (mArtcEngineEventProxy != null) {
                    mArtcEngineEventProxy.onError(err, -100);
                }
            }

            // Byte-buffer frames go to the external processor only when preprocessing is not
            // bypassed and the capture role is 1. The frame is wrapped with textureId -1, and the
            // processor's return value is passed back. Every other case returns -1.
            @Override
            public int onCameraPreview(final ByteBuffer data, AConstants.ColorSpace colorSpace, int width, int height, int rotationDegree, long timestamp_ns) {
                if (!ArtcGlobal.bypassVideoPreprocess
                        && null != ArtcEngineImpl.this.externalVideoProcess
                        && ArtcEngineImpl.this.externalVideoProcess.captureRole() == 1) {
                    final ArtcExternalVideoProcess.VideoFrame frm = new ArtcExternalVideoProcess.VideoFrame();
                    frm.colorspace = colorSpace;
                    frm.width = width;
                    frm.height = height;
                    frm.rotationDegree = rotationDegree;
                    frm.timestamp_ns = timestamp_ns;
                    frm.buffer = data;
                    frm.textureId = -1;
                    return ArtcEngineImpl.this.externalVideoProcess.onOutputVideoFrame(frm);
                }
                return -1;
            }

            // Texture frames are not forwarded; each one returns 0.
            @Override
            public int onCameraPreview(final int texId, final int width, final int height, final float[] texMatrix, long timestamp_ns) {
                return 0;
            }
        };

        // Recording errors from WebRTC are recorded in UT and forwarded by kind to
        // artcAudioEventHandler: init failures to onInitError, start failures to onStartError and
        // read failures to onReadError.
        mAudioRecordErrorHandler = new WebRtcAudioRecord.WebRtcAudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(final String errorMessage) {
                ArtcApiUT.commit("ArtcAudioRecord.onInitError: " + errorMessage);


                if (null != artcAudioEventHandler) {
                    ArtcApiUT.commit("onStartError: " + errorMessage);

                    artcAudioEventHandler.onInitError(errorMessage);

                }
            }

            @Override
            public void onWebRtcAudioRecordStartError(final WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, final String errorMessage) {
                ArtcApiUT.commit("ArtcAudioRecord.onStartError: " + errorMessage);
                if (null != artcAudioEventHandler) {
                    artcAudioEventHandler.onStartError(errorMessage);

                }
            }

            @Override
            public void onWebRtcAudioRecordError(final String errorMessage) {
                ArtcApiUT.commit("ArtcAudioRecord.onReadError: " +  errorMessage);
                if (null != artcAudioEventHandler) {
                    artcAudioEventHandler.onReadError(errorMessage);

                }
            }
        };

        // Bluetooth connect, Bluetooth disconnect and route changes from the audio manager pass to
        // the proxy unchanged.
        mArtcAudioManagerEventHandler = new ArtcAudioManager.IArtcAudioManagerEventHandler() {
            @Override
            public void onBlueToothDeviceconnected() {
                if (mArtcEngineEventProxy != null) {
                    mArtcEngineEventProxy.onBlueToothDeviceconnected();
                }

            }

            @Override
            public void onBlueToothDeviceDisconnected() {
                if (mArtcEngineEventProxy != null) {
                    mArtcEngineEventProxy.onBlueToothDeviceDisconnected();
                }
            }

            @Override
            public void onAudioRouteChanged(int route) {
                if (null != mArtcEngineEventProxy) {
                    mArtcEngineEventProxy.onAudioRouteChanged(route);
                }
            }
        };
    }

    /**
     * Copies the application instance and UT type from the config into ArtcGlobal when they are
     * given, then chooses monitor setup from the resulting globals. An unknown UT type in the
     * config keeps whatever global value was there before.
     */
    public void initAppMonitor(ArtcConfig artcConfig) throws ArtcException {
        if (artcConfig.getApplicationInstance() != null) {
            ArtcGlobal.appInstance = artcConfig.getApplicationInstance();
            ArtcLog.e("ArtcEngineImpl", "appInstance is: " + ArtcGlobal.appInstance);

            ArtcApiUT.commit("appInstance is: " + ArtcGlobal.appInstance);
        }

        if (artcConfig.getUtType() != AConstants.ArtcUtType.ARTC_UT_UNKNOWN) {
            ArtcGlobal.utType = artcConfig.getUtType();
            ArtcLog.e("ArtcEngineImpl", "utType is: " + ArtcGlobal.utType);

            ArtcApiUT.commit("utType is: " + ArtcGlobal.utType);
        }

        // The first branch needs both the application instance and the context, and fetches its
        // key and secret from native code. ARTC_UT_NONE sets up the monitor with a null key and
        // secret. Any other type leaves the monitor alone here.
        if (ArtcGlobal.appInstance != null && ArtcGlobal.context != null && AConstants.ArtcUtType.ARTC_UT_ALIYUN == ArtcGlobal.utType) {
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

    }

    /**
     * Chooses the signalling transport from the config's protocol. ACCS calls initAccs only while
     * ArtcGlobal still reports it uninitialised, then registers an ArtcAccsChannel. LWP registers
     * an ArtcLWPChannel with the config's sender. ALICOM only renames the protocol, so the
     * protocol field ends up as accs, lwp or mqtt.
     */
    public void initArtcSignalChannel(final ArtcConfig artcConfig) throws ArtcException {
        if (artcConfig.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            artcConfig.protocal = "accs";
            if (ArtcGlobal.isAccsInit == ADefines.AccsStatus.ARTC_ACCS_UNINIT.ordinal()) {
                ArtcLog.i("ArtcEngineImpl", "will init accs just once");
                ArtcAccsHandler.initAccs(artcConfig, mContext, mArtcEngineEventProxy);
            }

            ArtcAccsChannel handler = new ArtcAccsChannel();
            // unInitialize2 removes this registration through unregisterSignalChannelHandler.
            ArtcSignalChannel.registerSignalChannelHandler(handler);

        } else if (artcConfig.protocal().equals(ArtcSignalChannel.signal_LWP)) {
            artcConfig.protocal = "lwp";

            ArtcLWPChannel lwpChannel = new ArtcLWPChannel();
            ArtcLWPChannel.setSender(artcConfig.getLWPSender());
            ArtcSignalChannel.registerSignalChannelHandler(lwpChannel);
        } else if (artcConfig.protocal().equals(ArtcSignalChannel.signal_ALICOM)) {
            artcConfig.protocal = "mqtt";
        }

    }

    /**
     * Native bring-up inside one execute task. It replaces any earlier EGL bases with fresh ones
     * on the root context and gives them to nativeInitEnv, prepares role-2 face shaping and
     * creates the dummy renders. It then points MediaCodec at the local EGL context, refreshes the
     * device fields in the config, initialises the native engine with it, sets the call timeout,
     * registers external audio and requests the config.
     */
    public void initNativeArtcEngine() throws ArtcException {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 ++");

                // EGL bases from an earlier init are released before being replaced, so their
                // contexts do not carry over between cycles.
                if (null != localEglbase) {
                    localEglbase.release();
                }
                if (null != remoteEglbase) {
                    remoteEglbase.release();
                }
                if (null != effectEglbase) {
                    effectEglbase.release();
                }
                localEglbase = EglBase.StaticMethod.create(rootEglCtx);
                remoteEglbase = EglBase.StaticMethod.create(rootEglCtx);
                effectEglbase = EglBase.StaticMethod.create(rootEglCtx);

                nativeInitEnv(mContext, localEglbase.getEglBaseContext(), remoteEglbase.getEglBaseContext(), effectEglbase.getEglBaseContext());

                if (null != externalVideoProcess && externalVideoProcess.captureRole() == 2) {
                    externalVideoProcess._prepareFaceShape();
                }

                dummyRender = new DummySurfaceRender();
                dummyRender.init(rootEglCtx);

                subDummyRender = new DummySurfaceRender();
                subDummyRender.init(rootEglCtx);

                VideoCapturer camera = videoCapturer;
                MediaCodecVideoEncoder.setEglContext(localEglbase.getEglBaseContext());
                // updateArtcConfig writes the device id, model, board, OS, network, carrier and IP
                // into artcConfig_ before nativeInitialize reads the config.
                updateArtcConfig();


                nativeInitialize(artcConfig_);

                // The config's timeout is applied right after init; setChannelProfile with the
                // conference profile later sets it to 0.
                nativeSetCallTimeout(artcConfig_.callTimeoutSec());

                if(externalAudioProcess != null){
                    nativeRegisterExternalAudioProcess(externalAudioProcess);
                }

                nativeGetConfig();
                ArtcLog.e("ArtcEngineImpl", "nativeGetConfig start");


                ArtcLog.e("ArtcEngineImpl", "native init done, sdk version:", getVersion());

                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 --");
                ArtcApiUT.commit("initialize done");

            }
        });
    }

    /**
     * Entry point that delegates to initializeInternal.
     */
    @Override
    public void initialize(ArtcConfig artcConfig) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "initialize");
        initializeInternal(artcConfig);
    }

    /**
     * Inline variant of initializeInternal that does the same steps in one body. It differs in
     * three ways: a signal version of 0 falls back to the stored static config, signalStatus is
     * set to 0 just before the native task, and the native task does not call nativeGetConfig.
     */
    @Override
    public void initialize2(ArtcConfig artcConfig, String debug) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "initialize2, bundle version: 3.0.0.3-SNAPSHOT");
        ArtcApiUT.commit("initialize begin, bundle version: 3.0.0.3-SNAPSHOT");
        camFpsZeroCount = 0;
        if (isInitedEngine.compareAndSet(false, true)) {
            inRestart = false;
            artcConfig_ = artcConfig;
            ArtcDeviceInfo.set_tmall_cc(artcConfig.isTmallCC());
            signal_version_ = artcConfig_.signalVersion();
            // Fallback when the config leaves the version at 0 and a static config exists. The
            // stored "signal_version" is parsed, with "2" as the read default; for example a
            // stored "3" gives 3. A non-numeric stored value throws NumberFormatException.
            if (signal_version_ == 0 && ArtcStaticConfig.exist(mContext)) {
                signal_version_ = Integer.valueOf(ArtcStaticConfig.read(mContext, "signal_version", "2"));
            }
            externalVideoProcess = artcConfig_.externalVideoProcess();
            externalAudioProcess = artcConfig_.externalAudioProcess();
            ArtcApiUT.setUserId(artcConfig_.getLocalUserId());

            permission_audio_record_granted = true;
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permission_audio_record_granted = false;
            }

            permission_camera_granted = true;
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permission_camera_granted = false;
            }

            // Signalling setup duplicated from initArtcSignalChannel; a change to one needs the
            // same change in the other.
            if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
                artcConfig_.protocal = "accs";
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
            // Monitor setup duplicated from initAppMonitor, with the same three outcomes.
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

            videoWidth = 640;
            videoHeight = 360;
            cameraFps = 20;

            // Camera events duplicated from initMediaDeviceEventHandler: errors and freezes map to
            // ARTC_EVENT_CAMERA_UNAVAILABLE with codes -100 and -101.
            cameraEvtHandler = new CameraVideoCapturer.CameraEventsHandler() {
                @Override
                public void onCameraError(String errorDescription) {
                    ArtcLog.e("ArtcEngineImpl", "onCameraError", "errorDescription", errorDescription);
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
                    return 0;
                }


                @Override
                public int onCameraPreview(ByteBuffer img, AConstants.ColorSpace colorSpace, int width, int height, int rotation, long ts) {
                    // The global bypass skips external preprocessing entirely and returns -1.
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
                            inVideo.textureId = -1;
                            return externalVideoProcess.onOutputVideoFrame(inVideo);
                        }
                    }
                    return -1;
                }
            };

            // Recording error callbacks duplicated from initMediaDeviceEventHandler; each one
            // reads artcAudioEventHandler when it fires.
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


            // Runs after the three handlers above exist, since it installs them into the capturer,
            // WebRtcAudioRecord and the audio manager.
            initArtcJavaResource();

            // Same value as SIGNAL_STATUS_IN_NO_CHANNEL.
            signalStatus = 0;
            // Same native bring-up as initNativeArtcEngine, without the nativeGetConfig request.
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 ++");

                    if(null!=localEglbase){
                        localEglbase.release();
                    }
                    if(null!=remoteEglbase){
                        remoteEglbase.release();
                    }
                    if(null!=effectEglbase){
                        effectEglbase.release();
                    }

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

                    MediaCodecVideoEncoder.setEglContext(localEglbase.getEglBaseContext());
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
        // These closing log and UT lines run whether or not init happened.
        ArtcLog.e("ArtcEngineImpl", "initialize over");
        ArtcApiUT.commit("initialize end");
    }

    /**
     * Wraps a native secondary source handle and connects the capturer's secondary output to it;
     * handle 0 is logged and ignored. videoCapturer must exist, which holds after
     * initArtcJavaResource.
     */
    public void initializeSubVideoCapturer(long videoSource) {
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

    /**
     * Wraps the native main source handle and initialises the capturer with the texture helper,
     * the context and the source's observer. A role-2 external processor receives the same helper
     * and observer, and then the current size and frame rate are applied. Handle 0 is logged and
     * ignored.
     */
    public void initializeVideoCapturer(long videoSource) {
        if (0 == videoSource) {
            ArtcLog.e("ArtcEngineImpl", "initializeVideoCapturer error");
            return;
        }
        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "nativeVideoSource", videoSource);
        this.videoSource = new VideoSource(videoSource);
        CapturerObserver videoCapturerObserver = this.videoSource.getCapturerObserver();


        videoCapturer.initialize(surfaceTextureHelper, mContext,

                videoCapturerObserver);
        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "after init video capturer");
        // With role 2 the external processor delivers frames into the same observer the built-in
        // capturer uses.
        if (externalVideoProcess!=null && externalVideoProcess.captureRole()==2){
            externalVideoProcess._prepare(surfaceTextureHelper);
            externalVideoProcess._setCaptureObserver(videoCapturerObserver);
        }
        adaptOutputFormat();
        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "done");
    }

    /**
     * Short form of invite2 with an empty reserve and extension.
     */
    @Override
    public void invite(String userId, String remoteUserId) throws ArtcException {
            ArtcLog.e("ArtcEngineImpl", "invite", "userId", userId);
            invite2(userId, remoteUserId, "", "");
    }

    /**
     * Sends an invite through nativeInvite with the user id, token and extension. It runs the same
     * null, init and ACCS checks as call2 first.
     */
    @Override
    public void invite2(final String userId, final String token, String reserve, final String ext) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "invite2", "userId:", userId, ", ext:", ext);
        ArtcApiUT.commit("invite, channelId: "+userId +", remoteUserId: "+token);
        Preconditions.checkNotNull("param null", userId, token);
        Preconditions.checkArgument("artc not init or create",isInitedEngine.get());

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

    /**
     * Returns true whenever the device flag set from the config at init is on, whatever the
     * capturer. Otherwise it asks a camera capturer for its facing, and gives false for a file
     * capturer or no capturer.
     */
    @Override
    public boolean isFrontFacingCamera() {
        if (ArtcDeviceInfo.is_tmall_cc()) {
            return true;
        }
        if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            return ((CameraVideoCapturer) videoCapturer).isFrontFacing();
        } else {
            return false;
        }
    }

    /**
     * Reads the speaker state from the audio manager, which must exist; after teardown the audio
     * manager is null.
     */
    @Override
    public boolean isSpeakerphoneEnabled() throws ArtcException {
        return audioManager.isSpeakerEnable();
    }

    /**
     * Native report of hardware encoding. Extended statistics publish it as "shenc", 2 for
     * hardware and 1 otherwise.
     */
    @Override
    public boolean isVideoHardwareEncoderRuning() {
        return nativeIsVideoHardwareEncoderRuning();
    }

    /**
     * Resets the reported mic level to -1 and joins with an empty option and extension.
     */
    @Override
    public void joinChannel(String channelId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "joinChannel, channelId: " + channelId);
        mAudioCaptureVolume = -1;
        joinChannel2(channelId, "", "");
    }

    /**
     * Validates and records a join, then hands the work to joinChannelInternal. The ACCS channel
     * id is updated even if a later check rejects the join. A null channel id returns quietly, and
     * a join while joining or joined is logged and refused.
     */
    @Override
    public void joinChannel2(String channelId, String option, String extention) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "joinChannel2, channelId: " + channelId, ", signal_version_:" + signal_version_);
        ArtcApiUT.commit("joinChannel: " + channelId);
        ArtcAccsHandler.setChannelId(channelId);
        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)
                && artcConfig_.isCheckAccsConnection()
                && !ArtcGlobal.isAccsConnectd) {
            throw new ArtcException("accs is NOT available");
        }

        mJoinChannelOption = option;
        mJoinChannelExtention = extention;

        if (channelId == null) {
            ArtcLog.e("ArtcEngineImpl", "joinChannel2, empty channelId");
            return;
        }
        // mChannelId is replaced before the state check, so a refused repeat join still overwrites
        // it.
        mChannelId = channelId;
        // 5: joining, 6: already joined
        if (signalStatus == 5 || signalStatus == 6) {
            ArtcLog.e("ArtcEngineImpl", "joinChannel2, invalid state: " + signalStatus);
            return;
        }
        // The joining state is set before the task is queued, so a second call that arrives before
        // the native join finishes is already refused.
        signalStatus = 5;
        joinChannelInternal(channelId);
    }

    /**
     * Short form of kick2 with an empty option and extension.
     */
    @Override
    public void kick(String channelId, String remoteUserId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "kick, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        kick2(channelId, remoteUserId, "", "");
    }

    /**
     * Ends the current call with a peer, but only while inCall. It first clears the flag and the
     * camera link status, then sends nativeKick when both ids are non-null. Outside a call the
     * request is recorded in UT and otherwise ignored.
     */
    @Override
    public void kick2(final String channelId, final String remoteUserId, String option, final String extention) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "kick2, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        ArtcApiUT.commit("kick, remoteUserId: " + remoteUserId);
        if (!inCall) {
            return;
        }
        inCall = false;
        if (videoCapturer instanceof CameraVideoCapturer) {
            ((CameraVideoCapturer) videoCapturer).setLinkStatus(false);
        }

        if (channelId == null || remoteUserId == null) {
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                nativeKick(channelId, remoteUserId, extention);
            }
        });
    }

    /**
     * Resets the reported mic level to -1 and leaves with an empty option and extension.
     */
    @Override
    public void leaveChannel() throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "leaveChannel, channelId: " + mChannelId);
        mAudioCaptureVolume = -1;
        leaveChannel2("", "");
    }

    /**
     * Leaves the channel. After the ACCS guard it may stop a running preview, then marks the
     * leaving state, clears mChannelId and queues the native leave. The leave task uninitialises
     * the shared device info, times nativeLeaveChannel and reports the elapsed milliseconds
     * through onLeaveChannelSuccess. The later leave-done event from native resets signalStatus to
     * 0.
     */
    @Override
    public void leaveChannel2(String option, final String extention) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "leaveChannel2, channelId: " + mChannelId);
        ArtcApiUT.commit("leaveChannel2");
        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)
                && artcConfig_.isCheckAccsConnection()
                && !ArtcGlobal.isAccsConnectd) {
            throw new ArtcException("accs is NOT available");
        }
        //some user may leave channel before stop preview
        if (enableVideo_ && videoCapturer != null && !videoCapturerStopped.get()) {
            ArtcLog.e("ArtcEngineImpl", "leaveChannel2, should stop preview first, channelId: " + mChannelId);
            ArtcApiUT.commit("leaveChannel2, should stop preview first");
            // Broadcast profile, and a leave that is part of a restart, keep the preview running.
            // Other profiles drop the single remote view and stop the preview.
            if (chProfile != AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST && !inRestart) {
                setRemoteView(null);
                stopPreview2("");
            }
        }

        signalStatus = 10;
        mChannelId = "";
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]leaveChannel2 ++");
                if (mDeviceInfo != null) {
                    ArtcLog.e("ArtcEngineImpl", "leaveChannel, uninit device info");
                    mDeviceInfo.uninit();
                    mDeviceInfo = null;
                }
                long start = System.currentTimeMillis();
                nativeLeaveChannel(mChannelId, extention);
                if (mArtcEngineEventProxy != null) {
                    long cost = System.currentTimeMillis() - start;
                    mArtcEngineEventProxy.onLeaveChannelSuccess((int) cost);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]leaveChannel2 --");
            }
        });
    }

    /**
     * Stores the mute flag for statistics, then mutes or unmutes the local audio stream through
     * execute.
     */
    @Override
    public void muteLocalAudioStream(final boolean muted) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "muteLocalAudio", "mute", muted);
        ArtcApiUT.commit("muteLocalAudioStream: " + muted);
        local_audio_muted = muted;
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteLocalAudioStream ++");
                nativeMuteLocalAudioStream(muted);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteLocalAudioStream --");
            }
        });
    }

    /**
     * Ignored while video is off; otherwise mutes or unmutes local video through execute.
     */
    @Override
    public void muteLocalVideoStream(final boolean muted) {
        if (!enableVideo_) {
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "muteLocalVideo", "mute", muted);
        ArtcApiUT.commit("muteLocalVideoStream: " + muted);
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteLocalVideoStream ++");
                nativeMuteLocalVideoStream(muted);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteLocalVideoStream --");
            }
        });
    }

    /**
     * Mutes or unmutes all remote audio; the per-user overload uses nativeMuteRemoteAudioStream2
     * instead.
     */
    @Override
    public void muteRemoteAudioStream(final boolean muted) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "muteRemoteAudio", "mute", muted);
        ArtcApiUT.commit("muteRemoteAudioStream: " + muted);
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteAudioStream ++");
                nativeMuteRemoteAudioStream(muted);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteAudioStream --");
            }
        });
    }

    /**
     * Ignored while video is off; otherwise mutes or unmutes all remote video through execute.
     */
    @Override
    public void muteRemoteVideoStream(final boolean muted) throws ArtcException {
        if (!enableVideo_) {
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "muteRemoteVideo", "mute", muted);
        ArtcApiUT.commit("muteRemoteVideoStream: " + muted);
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteVideoStream ++");
                nativeMuteRemoteVideoStream(muted);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteVideoStream --");
            }
        });
    }

    /**
     * Decodes a native engine event from its JSON string map and forwards it to the event proxy.
     */
    public void onArtcEvent(int what, String data) {
        // Events from native are dropped when no proxy exists, before the data is parsed.
        if (mArtcEngineEventProxy == null) {
            ArtcLog.d("ArtcEngineImpl", "has not regist IArtcEngineEventHandler");
            return;
        }

        // Every payload is parsed as a flat string-to-string map, and numeric fields are parsed
        // per case. Only the rtc statistics and first-frame cases catch NumberFormatException;
        // elsewhere a missing or non-numeric field throws out of this method.
        Map<String,String> nativeParams = JSON.parseObject(data, new TypeReference<Map<String,String>>() {});
        switch (what) {
            case 2: // channel created / joined
                signalStatus = 6;
                // Brightness support is reported only with video on, a camera callback registered,
                // the brightness switch at 1 and a readable brightness of 0 or more.
                if (enableVideo_ && artcCameraHandle != null && adjBrightnessFlag == 1) {
                    int brighness = getCameraBrightness();
                    if (brighness >= 0) {
                        artcCameraHandle.onAdjustBrightnessSupport(brighness);
                        ArtcLog.d("ArtcEngineImpl", "Do report onAdjustBrightnessSupport event ...");
                    }
                } else {
                    ArtcLog.d("ArtcEngineImpl", "Don't report onAdjustBrightnessSupport event ...");
                }

                // A join that completes a restart clears the flag and returns before encoder setup
                // and the join callback, so the app sees no second join.
                if (inRestart) {
                    inRestart = false;
                    return;
                }

                if (enableVideo_) {
                    int encodeMode;
                    // A non-zero encode mode in the config takes precedence and is also sent to
                    // nativePreferHardwareEncoder; otherwise the mode comes from the "shenc"
                    // field. Example: config 0 and shenc "2" give mode 2, which detaches both
                    // dummy renders. Mode 1 attaches them, and any other value leaves the capturer
                    // unchanged.
                    if (artcConfig_.videoEncodeMode() != 0) {
                        encodeMode = artcConfig_.videoEncodeMode();
                        this.nativePreferHardwareEncoder(artcConfig_.videoEncodeMode());
                    } else {
                        encodeMode = Integer.parseInt(nativeParams.get("shenc"));
                    }

                    // 2: hardware encoder, 1: capture through the dummy renders
                    if(encodeMode == 2) {
                        videoCapturer.setDummyRender(null);
                        videoCapturer.setSubDummyRender(null);

                    } else if(encodeMode == 1) {
                        videoCapturer.setDummyRender(dummyRender);
                        videoCapturer.setSubDummyRender(subDummyRender);
                    }
                }
                // "elapsed" is parsed without a guard and passed on as the join time.
                int elapsed = Integer.parseInt(nativeParams.get("elapsed"));
                mArtcEngineEventProxy.onJoinChannelSuccess(elapsed);
                break;

            case 3: // remote user joined
                // Remote join: the user id, the video and audio flags and the extension build an
                // ArtcAttendee. Boolean.parseBoolean gives false for a missing flag.
                String remoteUserId = nativeParams.get("remoteUserId");
                boolean hasVideo = Boolean.parseBoolean(nativeParams.get("video"));
                boolean hasAudio = Boolean.parseBoolean(nativeParams.get("audio"));
                String extraInfo = nativeParams.get("extension");
                ArtcAttendee attendee = new ArtcAttendee(remoteUserId, hasVideo, hasAudio);
                mArtcEngineEventProxy.onUserJoinedChannel2(attendee, "", extraInfo);
                break;

            case 4: // remote user left
                String remoteId = nativeParams.get("remoteUserId");
                String reason = nativeParams.get("reason");
                String userOfflineExt = nativeParams.get("extension");
                // A remote leave resets the camera capturer's link status before the reason is
                // parsed as an int and forwarded.
                if(videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
                    CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
                    capturer.setLinkStatus(false);
                }
                mArtcEngineEventProxy.onUserLeftChannel2(remoteId, Integer.parseInt(reason), "", userOfflineExt);
                break;

            case 5: // leave channel done

                // Back to the no-channel state. During a restart this rejoins at once with a
                // channel newly created from storeBizId instead of reporting the leave. The rejoin
                // goes through joinChannel, so it also resets the mic level and passes the
                // joinChannel2 checks.
                signalStatus = 0;
                if (inRestart) {
                    ArtcLog.i("ArtcEngineImpl", "onArtcEvent, leave channel done for restart, will join again");
                    joinChannel(nativeCreateChannel(storeBizId));
                    return;
                }

                // The leave is reported with a fresh ArtcStats and the event's extension.
                ArtcStats stats = new ArtcStats();
                String leaveChannelExt = nativeParams.get("extension");
                mArtcEngineEventProxy.onLeaveChannel2(stats, "", leaveChannelExt);
                break;


            case 7: // error
                // errorEvent is an index into ArtcErrorEvent.values(); for example "0" selects the
                // first constant. errorCode is passed on as is.
                AConstants.ArtcErrorEvent errorEvent = AConstants.ArtcErrorEvent.values()[Integer.parseInt(nativeParams.get("errorEvent"))];
                int error_code = Integer.parseInt(nativeParams.get("errorCode"));
                mArtcEngineEventProxy.onError(errorEvent, error_code);
                break;

            case 9: // audio quality
                // quality, delay and lost are parsed here; note that onAudioQuality receives lost
                // before delay.
                int quality = Integer.parseInt(nativeParams.get("quality"));
                short delay = Short.parseShort(nativeParams.get("delay"));
                short lost = Short.parseShort(nativeParams.get("lost"));
                mArtcEngineEventProxy.onAudioQuality(quality, lost, delay);
                break;


            case 10: // rtc statistics
                ArtcStats rtcStats = new ArtcStats();
                // Fields are filled in order. A bad or missing value stops the filling at that
                // field and leaves the rest at their defaults, and the partly filled stats are
                // still reported. For example, a missing "rxBytes" keeps duration and txBytes but
                // none of the later fields.
                try {
                    rtcStats.duration = Integer.parseInt(nativeParams.get("duration"));
                    rtcStats.txBytes = Long.parseLong(nativeParams.get("txBytes"));
                    rtcStats.rxBytes = Long.parseLong(nativeParams.get("rxBytes"));
                    rtcStats.txKBitRate = Integer.parseInt(nativeParams.get("txKBitRate"));
                    rtcStats.rxKBitRate = Integer.parseInt(nativeParams.get("rxKBitRate"));
                    rtcStats.localVideoStats.sentBitrate = Integer.parseInt(nativeParams.get("sentBitrate"));
                    rtcStats.localVideoStats.sentFrameRate = Integer.parseInt(nativeParams.get("sentFrameRate"));
                    rtcStats.localVideoStats.width = Integer.parseInt(nativeParams.get("localWidth"));
                    rtcStats.localVideoStats.height = Integer.parseInt(nativeParams.get("localHeight"));
                    rtcStats.remoteVideoStats.delay = Integer.parseInt(nativeParams.get("delay"));
                    rtcStats.remoteVideoStats.width = Integer.parseInt(nativeParams.get("remoteWidth"));
                    rtcStats.remoteVideoStats.height = Integer.parseInt(nativeParams.get("remoteHeight"));
                    rtcStats.remoteVideoStats.receivedBitrate = Integer.parseInt(nativeParams.get("receivedBitrate"));
                    rtcStats.remoteVideoStats.receivedFrameRate = Integer.parseInt(nativeParams.get("receivedFrameRate"));
                    rtcStats.networkStats.audioRtt = Integer.parseInt(nativeParams.get("audioRtt"));
                    rtcStats.networkStats.audioRecvLostRate = Integer.parseInt(nativeParams.get("audioRecvLostRate"));
                    rtcStats.networkStats.audioSentLostRate = Integer.parseInt(nativeParams.get("audioSentLostRate"));
                    rtcStats.networkStats.videoRtt = Integer.parseInt(nativeParams.get("videoRtt"));
                    rtcStats.networkStats.videoRecvLostRate = Integer.parseInt(nativeParams.get("videoRecvLostRate"));
                    rtcStats.networkStats.videoSentLostRate = Integer.parseInt(nativeParams.get("videoSentLostRate"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mArtcEngineEventProxy.onRtcStats(rtcStats);
                break;

            case 11: // extended rtc statistics
                // The native map is normalised first. Maps with mtp "ts" are then committed and
                // logged as they are, while all others get device and app fields overlaid before
                // commit.
                ArtcStats.formatExtInfoMap(nativeParams, ArtcEngineImpl.artcConfig_.getLocalUserId());
                String mtp = nativeParams.get("mtp");
                if(mtp != null && mtp.equals("ts")) {
                    AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(nativeParams));
                    ArtcLog.i("ArtcEngineImpl", "ON_ARTC_RTC_STATISTICS: " + JSON.toJSONString(nativeParams));
                } else {
                    // The native cpu, mem, caFps and preFps entries are removed; Java-side values
                    // for those keys are put below.
                    if(nativeParams.containsKey("cpu")) {
                        nativeParams.remove("cpu");
                    }
                    if(nativeParams.containsKey("mem")) {
                        nativeParams.remove("mem");
                    }
                    if(nativeParams.containsKey("caFps")) {
                        nativeParams.remove("caFps");
                    }
                    if(nativeParams.containsKey("preFps")) {
                        nativeParams.remove("preFps");
                    }
                    //outer info
                    nativeParams.put("mem", String.valueOf(ArtcDeviceInfo.memory_in_mb));
                    nativeParams.put("cpu", String.valueOf(ArtcDeviceInfo.cpu_usage));
                    nativeParams.put("bat", String.valueOf(ArtcDeviceInfo.battery_perc));
                    nativeParams.put("tem", String.valueOf(ArtcDeviceInfo.temperature));
                    nativeParams.put("caFps", String.valueOf(CameraVideoCapturer.CameraStatistics.cameraFps));
                    nativeParams.put("preFps", String.valueOf(CameraVideoCapturer.CameraStatistics.preProcessFps));
                    nativeParams.put("vdit", String.valueOf(CameraVideoCapturer.CameraStatistics.preProcessCostTime));
                    nativeParams.put("facebt", String.valueOf(isBeautyRunning() ? 1 : 0));
                    nativeParams.put("shenc", String.valueOf(isVideoHardwareEncoderRuning() ? 2 : 1));
                    nativeParams.put("fcam", String.valueOf(isFrontFacingCamera() ? 1 : 0));

                    // The network state is converted by ArtcDeviceInfo.NetworkToInt into "net";
                    // camera and mic permissions and the local mute flag follow as 1 or 0.
                    int net = ArtcDeviceInfo.NetworkToInt(ArtcDeviceInfo.getNetworkState(this.mContext));
                    nativeParams.put("net", String.valueOf(net));
                    nativeParams.put("cama", String.valueOf(permission_camera_granted ? 1 : 0));
                    nativeParams.put("mica", String.valueOf(permission_audio_record_granted ? 1 : 0));
                    nativeParams.put("lamt", String.valueOf(local_audio_muted ? 1 : 0));
                    // update capture volume
                    mAudioCaptureVolume = Integer.parseInt(nativeParams.get("adlbp"));
                    ArtcLog.i("ArtcEngineImpl", "ON_ARTC_RTC_STATISTICS: " + JSON.toJSONString(nativeParams));
                    AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(nativeParams));

                    //check if received first remote meida
                    if (!receivedFirstRemoteMedia_) {
                        // The first report whose audio plus video receive bitrates sum above zero
                        // fires onFirstRemoteMediaReported. For example acrbr 0 and vcrbr 300 sum
                        // to 300 and trigger it, while 0 and 0 wait for a later report.
                        int acrbr = Integer.parseInt(nativeParams.get("acrbr"));
                        int vcrbr = Integer.parseInt(nativeParams.get("vcrbr"));
                        if (acrbr + vcrbr > 0) {
                            ArtcLog.i("ArtcEngineImpl", "onFirstRemoteMediaReported, acrbr:", acrbr, ",vcrbr:", vcrbr);
                            receivedFirstRemoteMedia_ = true;
                            mArtcEngineEventProxy.onFirstRemoteMediaReported(mChannelId);
                        }
                    }
                }
                break;
            case 12: // local video statistics
                LocalVideoStats localVideoStats = new LocalVideoStats();
                mArtcEngineEventProxy.onLocalVideoStats(localVideoStats);
                break;

            case 13: // remote video statistics
                RemoteVideoStats remoteVideoStats = new RemoteVideoStats();
                mArtcEngineEventProxy.onRemoteVideoStats(remoteVideoStats);
                break;

            case 14: // connection interrupted
                // Interruptions while not in a channel, or while leaving, come from the leave
                // itself, so they are logged and not forwarded.
                if (signalStatus == 0 ||
                        signalStatus == 10) {
                    ArtcLog.e("ArtcEngineImpl", "leave channel make connection interrupted");
                } else {
                    mArtcEngineEventProxy.onConnectionInterrupted();
                }
                break;

            case 15: // connection lost
                mArtcEngineEventProxy.onConnectionLost();
                break;

            case 16: // first local video frame
                try {
                    // The first-frame fields are guarded: a parse failure prints the stack trace
                    // and skips the callback.
                    int width = Integer.parseInt(nativeParams.get("width"));
                    int height = Integer.parseInt(nativeParams.get("height"));
                    int localElapsed = Integer.parseInt(nativeParams.get("elapsed"));
                    mArtcEngineEventProxy.onFirstLocalVideoFrame(width, height, localElapsed);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;

            case 17: // first remote video frame
                try {
                    int remoteFirstWidth = Integer.parseInt(nativeParams.get("width"));
                    int remoteFirstHeight = Integer.parseInt(nativeParams.get("height"));
                    int remoteFirstElapsed = Integer.parseInt(nativeParams.get("elapsed"));
                    String userId = nativeParams.get("userId");
                    mArtcEngineEventProxy.onFirstRemoteVideoFrame(remoteFirstWidth, remoteFirstHeight, userId, remoteFirstElapsed);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;

            case 19: // called
                // The incoming call is reported with all its fields, and its channel id then
                // becomes the ACCS handler's current channel.
                String fromChannelId = nativeParams.get("channelId");
                String callId = nativeParams.get("callId");
                String fromUserId = nativeParams.get("userId");
                int fromrole = Integer.parseInt(nativeParams.get("role"));
                int isVideoCall = Integer.parseInt(nativeParams.get("isVideoCall"));
                int videoProfile = Integer.parseInt(nativeParams.get("videoProfile"));
                String onCalledExt = nativeParams.get("extension");
                mArtcEngineEventProxy.onCalled2(fromChannelId, callId, fromUserId, fromrole, isVideoCall, videoProfile, "", onCalledExt);
                ArtcAccsHandler.setChannelId(fromChannelId);
                break;

            case 20: // call timeout
                mArtcEngineEventProxy.onCallTimeout();
                break;

            case 18: // call result
                // Outgoing call result; "result" is parsed as an int and the other fields are
                // passed as strings.
                String queryCallChannelId = nativeParams.get("channelId");
                String queryCallId = nativeParams.get("callId");
                String queryCallUserId = nativeParams.get("userId");
                String callExt = nativeParams.get("extension");
                int queryCallResult = Integer.parseInt(nativeParams.get("result"));
                mArtcEngineEventProxy.onCall2(queryCallChannelId, queryCallId, queryCallUserId, queryCallResult, "", callExt);
                break;

            case 21: // answer
                String answerCallChannelId = nativeParams.get("channelId");
                String answerCallId = nativeParams.get("callId");
                int answerCallResult = Integer.parseInt(nativeParams.get("answer"));
                String answerExt = nativeParams.get("extension");
                // An answer of 1 links the camera capturer and applies the event's "videoMixMode".
                // The mix mode is parsed only in that case, so other answers need no such field.
                if(answerCallResult == 1) {
                    if(videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
                        int answerVideoMixMode = Integer.parseInt(nativeParams.get("videoMixMode"));
                        CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
                        capturer.setLinkStatus(true);
                        capturer.setMixMode(answerVideoMixMode);
                    }
                }
                mArtcEngineEventProxy.onAnswer2(answerCallChannelId, answerCallId, answerCallResult, "", answerExt);
                break;

            case 22: // answered
                String answeredChannelId = nativeParams.get("channelId");
                String answeredCallId = nativeParams.get("callId");
                String answeredUserId = nativeParams.get("userId");
                int answeredRole = Integer.parseInt(nativeParams.get("role"));
                int answeredResult = Integer.parseInt(nativeParams.get("answer"));
                // A peer answer of 1 also sets inCall, which enables kick2 and the kicked
                // handling. Link status and mix mode are applied as for a local answer.
                if (answeredResult == 1) {
                    inCall = true;
                    if(videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
                        int answeredVideoMixMode = Integer.parseInt(nativeParams.get("videoMixMode"));
                        CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
                        capturer.setLinkStatus(true);
                        capturer.setMixMode(answeredVideoMixMode);
                    }
                }
                String answeredExt = nativeParams.get("extension");
                mArtcEngineEventProxy.onAnswered2(answeredChannelId, answeredCallId, answeredUserId, answeredRole, answeredResult, "", answeredExt);
                break;

            case 25: // lastmile quality
                int lastmileQuality = Integer.parseInt(nativeParams.get("quality"));
                mArtcEngineEventProxy.onLastmileQuality(lastmileQuality);
                break;

            case 26: // channel closed
                String closeChannelId = nativeParams.get("channelId");
                String closeChannelReason = nativeParams.get("reason");
                int closeReason = Integer.parseInt(nativeParams.get("closeReason"));
                String closeChannelExt = nativeParams.get("extension");
                mArtcEngineEventProxy.onChannelClosed2(closeChannelId, closeChannelReason, closeReason, "", closeChannelExt);
                break;

            case 27: // turn speed test result
                // The whole map is copied into a JSONObject, currentTime is moved from it to the
                // outer object, and the channel, business and user ids are added. The result is
                // only logged and recorded in UT.
                JSONObject turnSpeedReport = (JSONObject) JSON.parse(JSON.toJSONString(nativeParams));
                JSONObject testInfo = new JSONObject();
                String currentTime = (String)nativeParams.get("currentTime");
                turnSpeedReport.remove("currentTime");
                testInfo.put("turnSpeed", turnSpeedReport);
                testInfo.put("currentTime", currentTime);
                testInfo.put("channelId", mChannelId);
                testInfo.put("bizId", storeBizId);
                testInfo.put("userId", ArtcEngineImpl.artcConfig_.getLocalUserId());
                ArtcApiUT.commit("turnSpeedTest, result: " + testInfo.toJSONString());
                ArtcLog.e("ArtcEngineImpl", "turnSpeedTest, result: " + testInfo.toJSONString());
                break;

            case 29: // restart channel
                ArtcLog.w("ArtcEngineImpl", "onArtcEvent, will restart");
                // Broadcast restarts quietly: inRestart makes the coming leave event rejoin and
                // swallows the next join event. Other profiles report ARTC_EVENT_SERVER_ERROR with
                // -1 and just leave.
                if (chProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST) {
                    inRestart = true;
                } else {
                    mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_SERVER_ERROR, -1);
                }
                leaveChannel2("", "");
                break;

            case 34: // static config update
                // The static config fields are read for the log, but only signal_version is
                // applied, and a missing one throws on parse. ArtcStaticConfig.commit is then
                // called, and the app is told the signal channel is available.
                String remoteAudioNack = nativeParams.get("enable_audio_nack");
                String remoteAudioFlexfec = nativeParams.get("enable_audio_flexfec");
                String remoteFlexfecRate = nativeParams.get("flexfec_rate");
                String remoteEncryptType = nativeParams.get("encrypt_type");
                String remoteSignalVersion = nativeParams.get("signal_version");
                String deadTimeout = nativeParams.get("connection_dead_timeout");
                String receiveTimeout = nativeParams.get("connection_receive_timeout");
                String writeTimeout = nativeParams.get("connection_write_timeout");
                signal_version_ = Integer.parseInt(remoteSignalVersion);

                if(videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
                    CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
                    capturer.setSignalVersion(signal_version_);
                }
                ArtcStaticConfig.commit(mContext);
                ArtcLog.e("ArtcEngineImpl", "onArtcEvent, update static config: " + "enable_audio_nack = " + remoteAudioNack + ", " +
                        "enable_audio_flexfec: " + remoteAudioFlexfec + ", s_flexfec_rate: " + remoteFlexfecRate + ", " +
                        "s_encrypt_type: " + remoteEncryptType + ", s_signal_version: " + remoteSignalVersion + ", " +
                        "connection_dead_timeout: " + deadTimeout + ", " + "connection_receive_timeout: " + receiveTimeout +
                        ", " + "connection_write_timeoutL " + writeTimeout);
                mArtcEngineEventProxy.onSignalChannelAvailable();
                break;

            case 28: // invited
                // An invite from a peer is reported with isVideoCall parsed as an int.
                String invitedChannelId = nativeParams.get("channelId");
                String invitedUserId = nativeParams.get("userId");
                int isVideo = Integer.parseInt(nativeParams.get("isVideoCall"));
                String invitedExt = nativeParams.get("extension");
                mArtcEngineEventProxy.onInvited2(invitedChannelId, invitedUserId, isVideo, "", invitedExt);
                break;

            case 33: // call canceled
                String cancelChannelId = nativeParams.get("channelId");
                String cancelUserId = nativeParams.get("remoteUserId");
                // The cancel reason is parsed as an int before the cancellation is reported.
                int cancelReason = Integer.parseInt(nativeParams.get("reason"));
                String cancelExt = nativeParams.get("extension");
                mArtcEngineEventProxy.onCanceledCall2(cancelChannelId, cancelUserId, cancelReason, "", cancelExt);
                break;

            case 32: // kicked
                String kickChannelId = nativeParams.get("channelId");
                String kickedUserId = nativeParams.get("remoteUserId");
                String kickExt = nativeParams.get("extension");
                // Kicks are acted on only during a call or in the conference profile. In
                // broadcast, kick2 is sent back first; kick2 works only while inCall is still
                // true, which is why the flag is cleared after that call.
                if (inCall || chProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE) {
                    if (chProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST) {
                        kick2(mChannelId, kickedUserId, "", "");
                    }

                    inCall = false;
                    if(videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
                        CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
                        capturer.setLinkStatus(false);
                    }
                    mArtcEngineEventProxy.onKicked2(kickChannelId, kickedUserId, "", kickExt);
                }
                break;

            case 31: // ice connected
                ArtcLog.e("ArtcEngineImpl", "ice connection established");
                ArtcApiUT.commit("ice connection established");
                // ICE up and down switch the audio manager's talk preparation only when audio is
                // enabled, and the audio manager must exist at that time.
                if (enableAudio_) {
                    audioManager.prepare4Talk(true);
                }
                break;

            case 38: // ice disconnected
                ArtcLog.e("ArtcEngineImpl", "ice connection break");
                if (enableAudio_) {
                    audioManager.prepare4Talk(false);
                }
                break;

            case 35: // user disconnected
                String userDisconnectedChannelId = nativeParams.get("channelId");
                String userDisconnectedUserId = nativeParams.get("remoteUserId");
                String userDisconnectedExt = nativeParams.get("extension");
                mArtcEngineEventProxy.onUserDisconnected(userDisconnectedChannelId, userDisconnectedUserId, "", userDisconnectedExt);
                break;

            // An incoming PSTN call is logged with both phone fields and reported, and its channel
            // becomes the ACCS handler's current channel.
            case 36: // called by PSTN
                String calledByPSTNChannelId = nativeParams.get("channelId");
                String calledByPSTNCallId = nativeParams.get("callId");
                String calledByPSTNUserId = nativeParams.get("userId");
                String calledByPSTNRemotePhone = nativeParams.get("phone");
                String calledByPSTNRemoteMCUPhone = nativeParams.get("mcuPhone");
                String calledByPSTNExt = nativeParams.get("extension");
                ArtcLog.e("ArtcEngineImpl", "onCalledByPSTN, channelId: " + calledByPSTNChannelId + ", mcuPhone: " + calledByPSTNRemoteMCUPhone + ", phone: " + calledByPSTNRemotePhone);
                mArtcEngineEventProxy.onCalledByPSTN(calledByPSTNChannelId, calledByPSTNCallId, calledByPSTNUserId, calledByPSTNRemotePhone, calledByPSTNRemoteMCUPhone, calledByPSTNExt);
                ArtcAccsHandler.setChannelId(calledByPSTNChannelId);
                break;

            case 37: // exception statistics
                ArtcLog.i("ArtcEngineImpl", "ON_ARTC_EXCEPTION_STATISTICS: " + JSON.toJSONString(nativeParams));
                // Exception statistics get deviceId, model and OS version from the fields
                // updateArtcConfig wrote, before they are committed.
                nativeParams.put("deviceId", artcConfig_.deviceId);
                nativeParams.put("model", artcConfig_.model);
                nativeParams.put("os", artcConfig_.osVersion);

                AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(nativeParams));
                break;
        }
    }

    /**
     * Stores the camera callback used for brightness-support reports after a join.
     */
    @Override
    public void registCameraCallback(IArtcCameraHandle artcCameraHandle) throws ArtcException {
        this.artcCameraHandle = artcCameraHandle;
    }

    /**
     * Routes log output to the given handle through ArtcLog; it does not depend on init.
     */
    @Override
    public void registLogCallback(IArtcLogHandle handle) {
        ArtcLog.setArtcLogCallbackHandle(handle);
    }

    /**
     * Updates the local user id in the config and in UT, and binds the user in ACCS when ACCS
     * signalling is configured. It needs a config, so it must come after initialize.
     */
    @Override
    public void registUser(String userId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "registUseruserId： " + userId);
        ArtcApiUT.commit("registUser: " + userId);

        artcConfig_.setLocalUserId(userId);

        ArtcApiUT.setUserId(userId);

        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            ArtcAccsHandler.bindUser(artcConfig_.getLocalUserId());
        }
    }

    /**
     * Sets the interface-style listener on the proxy; unRegisterHandler and unInitialize2 clear
     * it.
     */
    @Override
    public void registerHandler(IArtcEngineEventHandler handler) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl","registerHandler,  IArtcEngineEventHandler handler: " + handler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcApiUT.commit("registerHandler,  IArtcEngineEventHandler handler: " + handler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setIArtcEngineEventHandler(handler);
        }
    }

    /**
     * Passes an app-provided signalling handler to ArtcSignalChannel; mSignalChannelHandler serves
     * only as the non-null gate.
     */
    @Override
    public void registerSignalChannelHandler(ArtcSignalChannelHandler handler) {
        ArtcLog.e("ArtcEngineImpl","registerSignalChannelHandler,  handler: " + handler);
        ArtcApiUT.commit("registerSignalChannelHandler,  handler: " + handler);

        if (mSignalChannelHandler != null) {
            ArtcSignalChannel.registerSignalChannelHandler(handler);
        }
    }

    /**
     * Stores the active-speaker listener used by onActiveSpeakers.
     */
    @Override
    public void registerSpeakerCallback(ArtcSpeakerHandle handle) throws ArtcException {
        this.speakerHandler = handle;
    }

    /**
     * Releases Java resources in dependency order: the audio manager, all renderers, the texture
     * helper, the three child EGL bases, and last the root EGL base whose context they share; then
     * it drops the static config. Each step null-checks, so a partly built state is handled.
     * destroyArtcJavaResource runs it on the main thread.
     */
    public void releaseResourceOnMainThread() {
        // Audio manager
        if (audioManager != null) {
            audioManager.close();
            audioManager = null;
            ArtcLog.e("ArtcEngineImpl","audio manager released");
        }

        // EGL render
        if (localRender != null) {
            localRender.release();
            localRender = null;
        }

        // Every remote renderer is released before the map is cleared, including the one stored
        // under "old".
        if (!renderMap.isEmpty()) {
            for (Map.Entry<String, SurfaceViewRenderer> entry: renderMap.entrySet()) {
                entry.getValue().release();
            }

            renderMap.clear();
        }

        if (bgRender != null) {
            bgRender.release();
            bgRender = null;
        }

        ArtcLog.e("ArtcEngineImpl","egl render released");
        // SurfaceTextureHelper
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }

        ArtcLog.e("ArtcEngineImpl","surfaceTextureHelper released");

        // EGL base
        if (localEglbase != null) {
            localEglbase.release();
            localEglbase = null;
        }

        if (remoteEglbase != null) {
            remoteEglbase.release();
            remoteEglbase = null;
        }

        if (effectEglbase != null) {
            effectEglbase.release();
            effectEglbase = null;
        }

        // The root goes after its children, and rootEglCtx is nulled first, so nothing new is
        // parented on a released context.
        if (rootEglBase != null) {
            rootEglCtx = null;
            rootEglBase.release();
            rootEglBase = null;
        }

        ArtcLog.e("ArtcEngineImpl","egl base released");

        // After this point, methods that read artcConfig_ need a new initialize.
        if (artcConfig_ != null) {
            artcConfig_ = null;
            ArtcLog.e("ArtcEngineImpl","artc config released");
        }
    }

    /**
     * Stores the recording error listener that the WebRTC error callbacks forward to; it is read
     * when an error fires.
     */
    @Override
    public void setAudioEventHandler(IAudioRecordEventHandler handler) throws ArtcException {
        artcAudioEventHandler = handler;
    }

    
    /**
     * Sets playback volume through execute; the value reaches native unchanged.
     */
    @Override
    public void setAudioOutputVolume(final float volume) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl","setAudioOutputVolume");
        this.execute(new Runnable() {
            @Override
            public void run() {
                nativeSetAudioOutputVolume(volume);
            }
        });
    }

    /**
     * Set the local background render view
     */
    @Override
    public void setBackgroundView(final SurfaceViewRenderer video_view) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl","setBackgroundView, " + video_view);
        if (!enableVideo_) {
            return;
        }

        // Throws through Preconditions when Java resources are not ready.
        Preconditions.checkArgument("artc not init resource", isInitedResource.get());

        // An existing background render is released when it is cleared or replaced. Passing the
        // same render again only re-sends it to native.
        if (bgRender != null) {
            if (video_view == null) {
                ArtcLog.i("ArtcEngineImpl","setBackgroundView, release formal render");
                bgRender.release();
                bgRender = null;
            } else if (bgRender.equals(video_view)) {
                ArtcLog.i("ArtcEngineImpl","setBackgroundView, same render");
                this.execute(new Runnable() {
                    @Override
                    public void run() {
                        nativeSetBackgroundView(video_view);
                    }
                });

                return;
            } else {
                bgRender.release();
            }
        }

        // A new view is initialised on the root EGL context. Clearing the view while capture is
        // running stops here without telling native; with capture stopped, the null is sent.
        bgRender = video_view;
        if (video_view != null && rootEglBase != null) {
            video_view.init(rootEglBase.getEglBaseContext(), null);
        } else if (video_view == null && !videoCapturerStopped.get()) {
            return;
        }

        this.execute(new Runnable() {
            @Override
            public void run() {
                nativeSetBackgroundView(video_view);
            }
        });
    }

    /**
     * Applies smooth and whiten to the capturer inside an execute task.
     */
    @Override
    public void setBeautyParam2(final float smooth, final float whiten) throws ArtcException {
        this.execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setBeautyParam2 ++");
                videoCapturer.setBeautyParam(smooth, whiten);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setBeautyParam2 --");
            }
        });
    }

    /**
     * Starts RTMP broadcast; the bitrate is chosen from the current width when the task runs.
     */
    @Override
    public void setBroadcast(final String rtmp_url) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl","setBroadcast, rtmp: ", rtmp_url);
        ArtcApiUT.commit("setBroadcast");

        this.execute(new Runnable() {
            @Override
            public void run() {
                // Width 640 gives 700000 and 1280 gives 1500000; any other width keeps 999000. For
                // example the 1080P profile's width of 1920 uses 999000.
                int bitrate = 999000;
                if (videoWidth == 640) {
                    bitrate = 700000;
                } else if (videoWidth == 1280) {
                    bitrate = 1500000;
                }

                nativeSetBroadcast(rtmp_url, bitrate);
            }
        });
    }

    /**
     * Ignored in the conference profile, where setChannelProfile already set the timeout to 0;
     * otherwise the timeout is sent to native through execute.
     */
    @Override
    public void setCallTimeout(final int timeout) throws ArtcException {
        if (chProfile != AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE) {
            ArtcLog.d("ArtcEngineImpl","setCallTimeout: " + timeout);
            this.execute(new Runnable() {
                @Override
                public void run() {
                    nativeSetCallTimeout(timeout);
                }
            });
        }
    }

    /**
     * Sets camera brightness only with video on, a camera capturer and the brightness switch at 1;
     * anything else is ignored without a log.
     */
    @Override
    public void setCameraBrightness(final int brightness) throws ArtcException {
        if ((enableVideo_) && (videoCapturer != null) && (videoCapturer instanceof CameraVideoCapturer)) {
            if (1 == adjBrightnessFlag) {
                ArtcLog.e("ArtcEngineImpl","setCameraBrightness: " + brightness);
                ArtcApiUT.commit("setCameraBrightness: " + brightness);

                ((CameraVideoCapturer) videoCapturer).setBrightness(brightness);
            }
        }
    }

    /**
     * artc setting of profiles
     */
    @Override
    public void setChannelProfile(final AConstants.ArtcChannelProfile channelProfile,
                                  final boolean enableVideo,
                                  final boolean enableAudio) throws ArtcException {
        // Only broadcast, communication and conference pass. The profile and both enable flags are
        // stored before the native call, so Java-side checks see them at once.
        Preconditions.checkArgument(
                "channel profile is not invalid.",
                channelProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST
                        || channelProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION
                        || channelProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE);

        chProfile = channelProfile;
        enableVideo_ = enableVideo;
        enableAudio_ = enableAudio;

        ArtcLog.e("ArtcEngineImpl","setChannelProfile: ", channelProfile.ordinal());
        ArtcApiUT.commit("setChannelProfile: " + channelProfile.ordinal());

        this.execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setChannelProfile ++");
                nativeSetChannelProfile(channelProfile.ordinal(), enableVideo, enableAudio);
                {
                    // Conference gets a call timeout of 0 right after the profile change, and
                    // setCallTimeout then refuses to change it in this profile.
                    if (channelProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE) {
                        nativeSetCallTimeout(0);
                    }
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setChannelProfile --");
            }
        });
    }

    /**
     * Sends custom SEI data to a target user when video is on. The empty-target and empty-data
     * check runs inside the task, so a rejected SEI is only logged.
     */
    @Override
    public void setCustomSei(final ArtcCustomSei sei) throws ArtcException {
        ArtcApiUT.commit("setCustomSei");

        if (!enableVideo_) {
            ArtcLog.e("ArtcEngineImpl","setCustomSei error for video disable");
            return ;
        }

        this.execute(new Runnable() {
            @Override
            public void run() {
                if (sei.getTargetUserId().isEmpty() || sei.getSeiData().isEmpty()) {
                    ArtcLog.e("ArtcEngineImpl","setCustomSei error for var error");
                    return ;
                }
                nativeSetCustomSei(sei, sei.getSeiData(), sei.getTargetUserId());
            }
        });
    }

    /**
     *  artc engine设置显示尺寸
     */
    @Override
    public void setDisplayPixel(final int pxl_width, final int pxl_height, final boolean permillage) throws ArtcException {
        // Passes the display size and the permillage flag to native through execute; the values
        // are not range-checked here.
        ArtcLog.d("ArtcEngineImpl","setDisplayPixel, pxl_width: " + pxl_width + ", pxl_height: " + pxl_height + ", permillage: " + permillage);
        ArtcApiUT.commit("setDisplayPixel, pxl_width: " + pxl_width + ", pxl_height: " + pxl_height + ", permillage: " + permillage);


        this.execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setDisplayPixel ++");
                nativeSetDisplayPixel(pxl_width, pxl_height, permillage);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setDisplayPixel --");
            }
        });
    }

    /**
     * Switches the speaker through the audio manager when it exists; before init or after teardown
     * the call only logs.
     */
    @Override
    public void setEnableSpeakerphone(boolean enable) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl","setEnableSpeakerphone, enable: " + enable);
        ArtcApiUT.commit("setEnableSpeakerphone: " + enable);

        if (audioManager != null) {
            audioManager.useSpeaker(enable);
        }
    }

    /**
     * Applies the six face parameters to the capturer inside an execute task; without a capturer
     * they are dropped.
     */
    @Override
    public void setFaceParam(final float shavedFace, final float thinFace, final float longFace, final float lowerJaw, final float bigEye, final float mouthWidth) throws ArtcException {

        this.execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setFaceParam ++, shavedFace:", shavedFace, ", thinFace:", thinFace, ", longFace:",longFace, ", lowerJaw:", lowerJaw, ", bigEye:", bigEye, ", mouthWidth:", mouthWidth);
                if (videoCapturer != null) {
                    videoCapturer.setFaceParam(shavedFace, thinFace, longFace, lowerJaw, bigEye, mouthWidth);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setFaceParam --");
            }
        });
    }

    /**
     *  设置本地视频渲染用的SurfaceViewRenderer
     */
    @Override
    public void setLocalView(final SurfaceViewRenderer localRender) throws ArtcException {
        // Binds the local preview renderer with the same replace logic as the remote setter, but
        // logs and returns instead of throwing when resources are missing.
        ArtcLog.e("ArtcEngineImpl","setLocalView, " + localRender);
        ArtcApiUT.commit("setLocalView");

        if (!enableVideo_) {
            return;
        }

        if (!this.isInitedResource.get()) {
            ArtcLog.e("ArtcEngineImpl","artc not init resource");
            return;
        }

        // A previous render is released when it is cleared or replaced. Passing the same render
        // again only re-sends it to native.
        if (this.localRender != null) {
            if (localRender == null) {
                ArtcLog.i("ArtcEngineImpl","setLocalView, release formal render");
                this.localRender.release();
                this.localRender= null;
            } else if (this.localRender.equals(localRender)) {
                ArtcLog.i("ArtcEngineImpl","setLocalView, same render");
                this.execute(new Runnable() {
                    @Override
                    public void run() {
                        ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setLocalView ++");
                        nativeSetLocalView(localRender);
                        ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setLocalView --");
                    }
                });

                return;
            } else {
                this.localRender.release();
            }
        }

        this.localRender = localRender;

        // A new render is initialised on the root context, and its mirroring is set from the
        // current camera facing.
        if (this.localRender != null && rootEglBase != null) {
            this.localRender.init(rootEglBase.getEglBaseContext(), null);
            setPreviewMirror(isFrontFacingCamera());
        }

        // mark as local render;
        if (localRender != null) {
            localRender.setIsRemote(false);
        }

        // A null render also reaches native, which detaches the local view there.
        this.execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setLocalView ++");
                nativeSetLocalView(localRender);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setLocalView --");
            }
        });
    }

    public void setPreviewMirror(boolean front) {
        ArtcLog.e("ArtcEngineImpl", "setPreviewMirror, front:" + front + ", mirror:" + video_content_mirror);
        localRender.setMirror(false);
    }

    /**
     * Single-view form. It binds the renderer under the fixed key "old" through the same path as
     * per-user views, and leaveChannel2 passes null here to drop it.
     */
    @Override
    public void setRemoteView(SurfaceViewRenderer video_view) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl","setRemoteView, " + video_view);
        ArtcApiUT.commit("setRemoteView, " + video_view);
        if (!enableVideo_) {
            return;
        }

        setRemoteSurfaceViewRenderer(video_view, "old");
    }

    /**
     * Rejects ATP_NO_SEND_RECV with ArtcException. Other profiles go to native as ordinals
     * together with the media type.
     */
    @Override
    public void setTransportProfile(final AConstants.ArtcMediaType type, final AConstants.ArtcTransportProfile profile) throws ArtcException {
        if (profile == AConstants.ArtcTransportProfile.ATP_NO_SEND_RECV) {
            throw new ArtcException( "[damn]transport profile not support");
        }

        ArtcLog.e("ArtcEngineImpl", "setTransportProfile: ", profile.ordinal());
        ArtcApiUT.commit("setTransportProfile: " + profile.ordinal());

        this.execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setTransportProfile ++");
                nativeSetTransportProfile(type.ordinal(), profile.ordinal());
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setTransportProfile --");
            }
        });
    }

    /**
     * Updates the config's user id at once and the native engine through execute.
     */
    @Override
    public void setUserId(final String userid) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl","setUserId: ", userid);
        ArtcApiUT.commit("setUserId: " + userid);

        artcConfig_.setLocalUserId(userid);

        this.execute(new Runnable() {
            @Override
            public void run() {
                nativeSetUserId(userid);
            }
        });
    }

    // permillage: 千分比;
    @Override
    public void setVideoLayout(final ArtcVideoLayout layout, final boolean permillage) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl","setVideoLayout, size:" + layout.desc.size() + ", permillage: " + permillage);
        ArtcApiUT.commit("setVideoLayout, size:" + layout.desc.size() + ", permillage: " + permillage);

        // With video on, a camera capturer gets the layout object, and native gets its rectangles,
        // background colour, size and the permillage flag.
        if (enableVideo_) {
            if ((videoCapturer != null) && (videoCapturer instanceof CameraVideoCapturer)) {
                ((CameraVideoCapturer) videoCapturer).setVideoLayout(layout);
            }
        }

        if (enableVideo_) {
            this.execute(new Runnable() {
                @Override
                public void run() {
                    nativeSetVideoLayout(layout.desc, layout.bg_color, layout.bg_width, layout.bg_height, permillage);
                }
            });
        }
    }

    /**
     * Short form of startPreview2 with an empty extra parameter.
     */
    @Override
    public void startPreview() throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "startPreview");
        startPreview2("");
    }

    /**
     * Starts local capture. It needs video on and all mandatory permissions, reporting -103 when a
     * permission is missing, and then requires the context and Java resources. The task does
     * nothing when preview is already running.
     */
    @Override
    public void startPreview2(String extraParam) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "startPreview2");

        ArtcApiUT.commit("startPreview");

        camFpsZeroCount = 0;
        if(!enableVideo_) {
            return ;
        }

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
                if (videoCapturerStopped.get()) {
                    ArtcLog.i("ArtcEngineImpl", "startPreview", "start video source.");
                    // nativeStartPreview runs first. Then the built-in capturer starts when there
                    // is no external processor or its role is 1; otherwise the role-2 processor is
                    // told capture started. The stopped flag is cleared last.
                    nativeStartPreview();
                    if ((externalVideoProcess == null) || externalVideoProcess.captureRole() == 1) {
                        if (videoCapturer != null) {
                            // extraParam may set cameraoutputformat to 1, 2 or 3; any other value,
                            // a missing key or a null parse result keeps 3. For example
                            // {"cameraoutputformat":2} gives 2, and 5 gives 3.
                            JSONObject configJson = JSON.parseObject(extraParam);
                            int cameraOutputType = 3;
                            if (null != configJson) {
                                Integer output = configJson.getInteger("cameraoutputformat");
                                if (output != null && (output >= 1 && output <= 3))
                                    cameraOutputType = output;
                            }
                            // Capture uses the size and rate fields as they are when the task
                            // runs, so a setVideoProfile call before startPreview decides them.
                            videoCapturer.startCapture(videoWidth, videoHeight, cameraFps, cameraOutputType);
                        }
                        ArtcLog.i("ArtcEngineImpl", "startPreview", "java start camera preview: " + videoWidth + "x" + videoHeight);
                    } else {
                        externalVideoProcess._onCaptureStarted();
                    }
                    videoCapturerStopped.set(false);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]startPreview2 --");
            }
        });
    }

    /**
     * Short form of stopPreview2 with an empty extra parameter.
     */
    @Override
    public void stopPreview() {
        ArtcLog.e("ArtcEngineImpl", "stopPreview");
        stopPreview2("");
    }

    /**
     * Stops local capture in the reverse pattern of startPreview2. The flag is set first; then the
     * built-in capturer stops, or the role-2 processor is stopped, detached and unprepared.
     * nativeStopPreview runs last.
     */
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
                    videoCapturerStopped.set(true);
                    if ((externalVideoProcess == null) || (externalVideoProcess.captureRole() == 1)) {
                        if (videoCapturer != null) {
                            ArtcLog.i("ArtcEngineImpl", "stopPreview", "stop video source.");
                            try {
                                videoCapturer.stopCapture();
                            } catch (InterruptedException e) {
                                // An interrupted stopCapture is logged, and the native stop still
                                // follows.
                                ArtcLog.e("ArtcEngineImpl", "stopPreview", e);
                            }
                        }
                    } else {
                        ArtcLog.e("ArtcEngineImpl", "stop external capture");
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

    /**
     * Passes the media switch for a stream to native as given, through execute.
     */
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

    /**
     * When turning video off, preview is stopped before the native flag is sent; turning video
     * back on does not restart preview.
     */
    @Override
    public void turnOffLocalVideo(final boolean off) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "turnOffLocalVideo", "off", off);
        if (off) {
            stopPreview();
        }
        execute(new Runnable() {
            @Override
            public void run() {
                nativeTurnOffLocalVideo(off);
            }
        });
    }

    /**
     * Passes the minimum and maximum video bitrate in bits per second to native through execute,
     * without checking them.
     */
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

    /**
     * Stores the mirror flag, then inside one execute task applies it to the capturer's video
     * content and refreshes preview mirroring when a local render exists.
     */
    @Override
    public void setVideoMirror(final boolean enable) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "setVideoMirror, " + enable);
        ArtcApiUT.commit("setVideoMirror, enable: " + enable);

        video_content_mirror = enable;

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoMirror ++");
                if (videoCapturer != null) {
                    videoCapturer.setVideoContentMirror(enable);
                }
                if (localRender != null) {
                    setPreviewMirror(isFrontFacingCamera());
                }

                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoMirror --");
            }
        });



    }

    /**
     * Maps a profile to a capture size and frame rate, records the landscape flag, and sends the
     * profile ordinal to native. It is ignored while video is off, and profiles outside the
     * checked list throw through Preconditions.
     */
    @Override
    public void setVideoProfile(final AConstants.ArtcVideoProfile profile, final boolean landscape) throws ArtcException {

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

        // Example: ARTC_VIDEO_PROFILE_720P_25FPS sets 1280x720 at 25 fps, which the next
        // startPreview2 passes to startCapture.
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
            // 360P2 is a square 288x288 at 20 fps.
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

        landscape_mode = landscape;
        ArtcLog.e("ArtcEngineImpl", "setVideoProfile: ", profile.ordinal(), " landscape:", landscape);
        ArtcApiUT.commit("setVideoProfile, profile:" + profile.ordinal());

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoProfile ++");
                // Native receives the profile ordinal and the landscape flag; the Java size fields
                // above are not passed to it.
                nativeSetVideoProfile(profile.ordinal(), landscape);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoProfile --");
            }
        });


    }

    /**
     * Maps a resolution type to a profile and delegates to setVideoProfile. For example 360P
     * becomes 360P_20FPS, which sets 640x360 at 20 fps. Types with no mapping are logged and
     * ignored.
     */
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
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "setVideoResolution: " + videoResolution + ", landscape:" + landscape);
        ArtcApiUT.commit("setVideoResolution: " + videoResolution);
        setVideoProfile(profile, landscape);
    }

    /**
     * Starts native audio recording from the given file through execute; only the path reaches
     * native.
     */
    @Override
    public void startMediaRecordFromFile(final String pathName, final AConstants.ArtcMediaRecordType type, final String extParams) {
        ArtcLog.e("ArtcEngineImpl", "startMediaRecordFromFile, pathName: " + pathName);
        ArtcApiUT.commit("startMediaRecordFromFile, pathName: " + pathName);

        execute(new Runnable() {
            @Override
            public void run() {
                nativeStartAudioRecordFromFile(pathName);
            }
        });
    }

    /**
     * Stops recording from a file through execute; the native call takes no path.
     */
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

    /**
     * Starts native audio recording to the given file through execute; only the path reaches
     * native.
     */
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

    /**
     * Stops recording to a file through execute; the native call takes no path.
     */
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

    /**
     * Swaps the screens in native through execute, only while video is on.
     */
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

    /**
     * Returns a snapshot from a camera capturer, or null when video is off or the capturer is
     * missing or not a camera.
     */
    @Override
    public Bitmap takeSnapshot() throws ArtcException {
        if (!enableVideo_ || videoCapturer == null || !(videoCapturer instanceof CameraVideoCapturer))
            return null;
        ArtcLog.e("ArtcEngineImpl", "takeSnapshot");
        ArtcApiUT.commit("takeSnapshot");
        return ((CameraVideoCapturer) videoCapturer).takeSnapshot();
    }

    /**
     * Switches camera with a null name, which makes switchCamera(name, handler) call the
     * capturer's own switch.
     */
    @Override
    public void switchCamera() throws ArtcException {
        ArtcApiUT.commit("switchCamera");
        ArtcLog.e("ArtcEngineImpl", "switchCamera");
        switchCamera(null);
    }

    /**
     * Short form of unInitialize2 with an empty argument.
     */
    @Override
    public void unInitialize() {
        ArtcLog.e("ArtcEngineImpl", "unInitialize");
        unInitialize2("");
    }

    /**
     * Tears the engine down once per init. It clears callbacks and the external audio processor at
     * once, then queues a task that stops capture, disposes the capturer and external video
     * processor, uninitialises native code and ACCS, and reports the elapsed time. The caller
     * waits for that task before destroying Java resources.
     */
    @Override
    public void unInitialize2(String phone) {
        ArtcLog.e("ArtcEngineImpl", "unInitialize2");
        ArtcApiUT.commit("unInitialize begin");
        if (!isInitedEngine.compareAndSet(true, false)) {
            ArtcLog.w("ArtcEngineImpl", "deInit error", "as artc not init");
        } else {
            // Callbacks are cleared first, so native events that arrive during teardown reach no
            // listener.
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

                        // A running preview is stopped here too, since the capturer is disposed
                        // right after. External processors with a role other than 1 are stopped,
                        // detached and unprepared.
                        if (!videoCapturerStopped.get()) {
                            videoCapturerStopped.set(true);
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
                            nativeStopPreview();
                        }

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
                        // Timed so that onUnInitializeSuccess can report the milliseconds spent in
                        // native and ACCS teardown.
                        nativeUnInitialize();
                        ArtcLog.e("ArtcEngineImpl", "nativeUnInitialize end", "cost(ms)", (System.currentTimeMillis() - uninitializeStartTime));

                        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
                            ArtcAccsHandler.unInitAccs(artcConfig_);
                        }
                        if (mArtcEngineEventProxy != null) {
                            long uninitCost = System.currentTimeMillis() - uninitializeStartTime;
                            mArtcEngineEventProxy.onUnInitializeSuccess((int) uninitCost);
                        }
                        ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]unInitialize2 --");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Signalling in finally lets the waiting caller continue even when a
                        // teardown step throws.
                        waiter.signal(0);
                    }
                }
            });

            // Wait up to 3 seconds for the worker thread to release the native resources
            waiter.waitfor(0, 3000);
            enableFaceBeauty(false);

            ArtcLog.e("ArtcEngineImpl", "unInitialize2, destroy java resource");
            // Java resources go last, after the native task has finished or the wait has run out.
            destroyArtcJavaResource();

            ArtcLog.e("ArtcEngineImpl", "unInitialize2 done");

        }
        // Runs whether or not the engine was initialised.
        ArtcSignalChannel.unregisterSignalChannelHandler();
        ArtcLog.e("ArtcEngineImpl", "unInitialize2 done");
        ArtcApiUT.commit("unInitialize done");
    }

    /**
     * Clears both listener kinds on the proxy.
     */
    @Override
    public void unRegisterHandler() throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "unRegisterHandler, mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcApiUT.commit("unRegisterHandler, mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setIArtcEngineEventHandler(null);
            mArtcEngineEventProxy.setArtcEngineEventHandler(null);
        }
    }

    /**
     * Unbinds the user from ACCS when that protocol is configured; other protocols do nothing.
     */
    @Override
    public void unregistUser() throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "unregistUser");
        ArtcApiUT.commit("unregistUser");
        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            ArtcAccsHandler.unbindUser();
        }
    }

    /**
     * Fills device fields in artcConfig_. The device id comes from AdapterAppMonitor for ACCS and
     * from the config otherwise. Model and OS release come from Build, the board from the
     * ro.board.platform property, and network type, carrier and IP from the context.
     */
    public void updateArtcConfig() {
        String deviceId = artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS) ? AdapterAppMonitor.getDeviceId(mContext)
                : artcConfig_.getDeviceID();

        ArtcApiUT.setDeviceId(deviceId);
        artcConfig_.deviceId = deviceId;
        artcConfig_.model = android.os.Build.MODEL;
        artcConfig_.board = ArtcDeviceInfo.getBuildProp(mContext, "ro.board.platform");
        artcConfig_.osVersion = android.os.Build.VERSION.RELEASE;
        artcConfig_.networkType = ArtcDeviceInfo.getNetworkState(mContext);
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The carrier is written only for a non-empty operator name; otherwise the earlier value
        // stays.
        if (manager != null && !TextUtils.isEmpty(manager.getNetworkOperatorName())) {
            artcConfig_.carriers = manager.getNetworkOperatorName();
        }
        artcConfig_.ip = ArtcNetworkInfo.getIpAddress(mContext);
        ArtcLog.i("ArtcEngineImpl", "updateArtcConfig", "artcConfig", artcConfig_);
    }

    /**
     * Common path to AThreadPool.execute; the second argument is passed through unchanged, and the
     * callers in this class pass 0.
     */
    private void execute(Runnable runnable, long rtt) {
        AThreadPool.execute(runnable, rtt);
    }

    /**
     * Static channel creation that calls native directly on the calling thread and returns the
     * token. It also updates the shared storeBizId used for restarts.
     */
    public static String createChannel(String bizId, String accessKey, String role) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "static createChannel, bizId: " + bizId);
        ArtcApiUT.commit("static createChannel");
        storeBizId = bizId;

        String channelToken = nativeCreateChannel2(bizId, accessKey, role);
        return channelToken;
    }

    /**
     * Per-user remote audio mute; the arguments are copied into final locals for the task.
     */
    @Override
    public void muteRemoteAudioStream(boolean enable, String uid) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "muteRemoteAudio", "mute", enable, "userid", uid);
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

    /**
     * Switches with the class's cameraSwitchHandler, so mirroring and listeners are updated when
     * the switch completes.
     */
    @Override
    public void switchCamera(String cameraName) throws ArtcException {
        ArtcApiUT.commit("switchCamera, name: " + cameraName);
        ArtcLog.e("ArtcEngineImpl", "switchCamera, name: " + cameraName);
        this.switchCamera(cameraName, cameraSwitchHandler);
    }

    /**
     * Sets the abstract-class listener on the proxy; both listener kinds can be set at the same
     * time.
     */
    @Override
    public void registerHandler(ArtcEngineEventHandler eventHandler) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "registerHandler,  ArtcEngineEventHandler handler: " + eventHandler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcApiUT.commit("registerHandler,  ArtcEngineEventHandler handler: " + eventHandler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setArtcEngineEventHandler(eventHandler);
        }
    }

    /**
     * Per-user remote view. It is ignored when video is off or the user id is null or empty;
     * otherwise setRemoteSurfaceViewRenderer handles it under that id.
     */
    @Override
    public void setRemoteView(final SurfaceViewRenderer renderer, String userid) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "setRemoteView, " + renderer + ", uid: " + userid);
        ArtcApiUT.commit("setRemoteView, " + renderer + ", uid: " + userid);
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

    /**
     * Runs the switch in an execute task when video is on and the capturer is a camera. With a
     * null name it calls the capturer's switchCamera with the given handler, which reports back
     * through onCameraSwitchDone or onCameraSwitchError.
     */
    public void switchCamera(final String name, final CameraVideoCapturer.CameraSwitchHandler switchEventsHandler) {
        ArtcLog.e("ArtcEngineImpl", "switchCamera ...");
        if (!enableVideo_) {
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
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

    /**
     * Two-argument form that enables audio in every case; it runs the same profile check as the
     * three-argument form before delegating.
     */
    @Override
    public void setChannelProfile(AConstants.ArtcChannelProfile profile, boolean enableVideoCall) throws ArtcException {
        Preconditions.checkArgument("channel profile is not invalid.",
                profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST
                        || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION
                        || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE);
        setChannelProfile(profile, enableVideoCall, true);
    }

    /**
     * Fills the layout's background size from the capture size and forwards the layout in
     * permillage mode. For 640x360 capture, the background becomes 360 wide and 640 high. The
     * caller's layout object is modified.
     */
    @Override
    public void setVideoLayout(ArtcVideoLayout layout) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "setVideoLayout, size:" + layout.desc.size());
        ArtcApiUT.commit("setVideoLayout, size:" + layout.desc.size());
        // The background takes the video size with width and height swapped
        layout.bg_width = videoHeight;
        layout.bg_height = videoWidth;
        setVideoLayout(layout, true);
    }

    /**
     * Clamps value to the range from min to max. For example, with min 0 and max 1, a value of 1.5
     * gives 1 and -0.2 gives 0.
     */
    private float checkFloatRange(float min, float max, float value) {
        if (value < min)
            return min;
        if (value > max)
            return max;
        return value;
    }

    /**
     * Native channel creation used by the static createChannel; it returns a token string.
     */
    private static native String nativeCreateChannel2(String bizId, String accessKey, String role);

    /**
     * Reads the ArtcConfig object filled by updateArtcConfig.
     */
    public native int nativeInitialize(ArtcConfig artcConfig);

    public native int nativeUnInitialize();

    public native int nativeSetLocalView(SurfaceViewRenderer videoRenderer);

    public native int nativeSetRemoteView(SurfaceViewRenderer videoRenderer, String userid);

    public native int nativeSetBackgroundView(SurfaceViewRenderer videoRenderer);

    /**
     * Called from joinChannelInternal with the channel id, network type and intranet IP, in that
     * order.
     */
    public native int nativeJoinChannel(String channel, String uid, String channelKey);

    public native int nativeLeaveChannel(String reserved, String extraInfo);

    public native void nativeRegisterExternalAudioProcess(ArtcExternalAudioProcess process);

    public native int nativeMuteLocalAudioStream(boolean mute);

    public native int nativeMuteRemoteAudioStream(boolean mute);

    public native int nativeMuteRemoteAudioStream2(boolean mute, String userId);

    public native int nativeMuteLocalVideoStream(boolean mute);

    public native int nativeMuteRemoteVideoStream(boolean mute);

    /**
     * Receives the profile ordinal and the video and audio enable flags from setChannelProfile.
     */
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

    /**
     * Instance channel creation, used by createChannel2 and by the restart rejoin in onArtcEvent.
     */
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

    /**
     * Static so that getSdkVersion can read the version without an instance.
     */
    private static native String nativeSdkVersion();

    public native int nativeGetConfig();

    public native int nativeSetCustomSei(ArtcCustomSei artcCustomSei, String userId, String extra);

    /**
     * Called at init with the config timeout, by setCallTimeout, and with 0 for the conference
     * profile.
     */
    public native int nativeSetCallTimeout(int nTimeout);

    public class TestFrameListener implements EglRenderer.FrameListener {
        private TestFrameListener() {
        }

        @Override
        public void onFrame(Bitmap bitmap) {
        }
    }
}
