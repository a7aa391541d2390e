package com.taobao.artc.internal;

import android.content.Context;
import com.taobao.android.librace.MediaChainEngine;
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
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.video.DummySurfaceRender;
import java.nio.ByteBuffer;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.VideoCapturer;
import org.webrtc.voiceengine.artc.WebRtcAudioRecord;

/**
 * Engine implementation that owns the EGL contexts, the dummy renders, the video capturer and the
 * device event handlers. artcConfig_ is static, so every instance reads and writes the same
 * config.
 */
public class ArtcEngineImpl extends ArtcEngine {
    public Context mContext = null;
    private CameraVideoCapturer.CameraEventsHandler cameraEvtHandler = null;
    private ArtcAudioManager audioManager = null;
    public ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();
    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler = null;
    private int mAudioCaptureVolume = 0;

    public EglBase localEglbase = null;
    public EglBase remoteEglbase = null;
    public EglBase effectEglbase = null;
    public DummySurfaceRender dummyRender = null;
    public DummySurfaceRender subDummyRender = null;
    public EglBase.Context rootEglCtx ;
    public VideoCapturer videoCapturer;

    public IAudioRecordEventHandler artcAudioEventHandler;

    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler;

    public static ArtcConfig artcConfig_;
    public boolean enableVideo_;

    public ArtcExternalVideoProcess externalVideoProcess;

    public ArtcExternalAudioProcess externalAudioProcess;


    @Override
    public String getVersion() {
        return nativeSdkVersion();
    }

    @Override
    public String getUserId() throws ArtcException {
        return artcConfig_.getLocalUserId();
    }

    @Override
    public void enableFaceShape(final boolean enabled) throws ArtcException {
        // The change is applied through execute. It does nothing when no capturer exists yet.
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
        // Returns null when video is disabled.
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
        // Returns null when video is disabled.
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

    @Override
    public void encodeVideoCustomFrame(String raw_data) {
        nativeEncodeVideoCustomFrame(raw_data, 99);
    }

    @Override
    /**
     *  Obtain the software brightness value of the image stream collected by the camera, or -1 if unavailable
     */
    public int getCameraBrightness() throws ArtcException {
        // -1 is returned when video is disabled or the capturer is not a CameraVideoCapturer.
        int brightness = -1;
        if (!enableVideo_) {
            return brightness;
        }
        VideoCapturer camera = videoCapturer;
        if (null != camera && camera instanceof CameraVideoCapturer) {
            final CameraVideoCapturer cameraVideoCapture = (CameraVideoCapturer) videoCapturer;
            brightness = cameraVideoCapture.getBrightness();
            return brightness;
        }
        return brightness;
    }

    @Override
    public MediaChainEngine getRaceEngine() {
        // Returns null when video is disabled or the capturer is not a camera capturer.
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

    @Override
    public String getCurrentAudioOutDevice() throws ArtcException {
        // A missing audio manager, or a device outside the four listed, yields "none".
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

    @Override
    public int getMicVolume() {
        // Returns the stored capture volume without querying any device.
        return mAudioCaptureVolume;
    }

    public void initMediaDeviceEventHandler() throws ArtcException {
        cameraEvtHandler = new CameraVideoCapturer.CameraEventsHandler() {
            @Override
            public void onCameraFreezed(final String errorDescription) {
                ArtcLog.e("ArtcEngineImpl", "onCameraFreezed", "errorDescription", errorDescription);
                ArtcApiUT.commit("onCameraFreezed");
                // A camera freeze and a camera error both report ARTC_EVENT_CAMERA_UNAVAILABLE.
                // Listeners can tell them apart only by the code: -101 for a freeze, -100 for an
                // error.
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

            @Override
            public void onCameraError(final String errorDescription) {
                ArtcLog.e("ArtcEngineImpl", "onCameraError", "errorDescription", errorDescription);
                AConstants.ArtcErrorEvent err = AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_UNAVAILABLE;

                if (mArtcEngineEventProxy != null) {
                    mArtcEngineEventProxy.onError(err, -100);
                }
            }

            @Override
            public int onCameraPreview(final ByteBuffer data, AConstants.ColorSpace colorSpace, int width, int height, int rotationDegree, long timestamp_ns) {
                // A buffer frame goes to the external processor only when preprocessing is not
                // bypassed, a processor is set and its capture role is 1. The processor's result
                // is returned. In every other case this returns -1.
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
                    // A textureId of -1 goes with a frame whose pixels are carried in buffer.
                    frm.textureId = -1;
                    return ArtcEngineImpl.this.externalVideoProcess.onOutputVideoFrame(frm);
                }
                return -1;
            }

            @Override
            public int onCameraPreview(final int texId, final int width, final int height, final float[] texMatrix, long timestamp_ns) {
                return 0;
            }
        };

        // Audio record errors are always committed to UT. They reach artcAudioEventHandler only
        // when it is set. An init error with a handler present is committed twice, once under each
        // label.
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

        // Bluetooth and audio route events are passed straight to the event proxy when it exists.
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

    public void initAppMonitor(ArtcConfig artcConfig) throws ArtcException {
        // appInstance and utType are overwritten only when the config supplies them. Otherwise the
        // values already in ArtcGlobal stay in effect.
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

        // ARTC_UT_ALIYUN initializes the monitor with the native key and secret, but only when
        // both appInstance and context are set. ARTC_UT_NONE initializes it with null key and
        // secret even when they are not. Any other type skips monitor setup.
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

    public void initArtcSignalChannel(final ArtcConfig artcConfig) throws ArtcException {
        // The protocol string is replaced with its short name. A protocol matching none of the
        // three branches is left as it was and no channel is registered.
        if (artcConfig.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            artcConfig.protocal = "accs";
            // ACCS is initialized only while the global status is still uninit. The ACCS channel
            // handler is still created and registered on every call.
            if (ArtcGlobal.isAccsInit == ADefines.AccsStatus.ARTC_ACCS_UNINIT.ordinal()) {
                ArtcLog.i("ArtcEngineImpl", "will init accs just once");
                ArtcAccsHandler.initAccs(artcConfig, mContext, mArtcEngineEventProxy);
            }

            ArtcAccsChannel handler = new ArtcAccsChannel();
            ArtcSignalChannel.registerSignalChannelHandler(handler);

        } else if (artcConfig.protocal().equals(ArtcSignalChannel.signal_LWP)) {
            artcConfig.protocal = "lwp";

            ArtcLWPChannel lwpChannel = new ArtcLWPChannel();
            // The LWP sender is set statically before the channel is registered.
            ArtcLWPChannel.setSender(artcConfig.getLWPSender());
            ArtcSignalChannel.registerSignalChannelHandler(lwpChannel);
        } else if (artcConfig.protocal().equals(ArtcSignalChannel.signal_ALICOM)) {
            // ALICOM only renames the protocol to mqtt. No channel handler is registered for it
            // here.
            artcConfig.protocal = "mqtt";
        }

    }

    /**
     * All native setup below runs inside execute, not on the caller's thread.
     */
    public void initNativeArtcEngine() throws ArtcException {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 ++");

                if (null != localEglbase) {
                    localEglbase.release();
                }
                if (null != remoteEglbase) {
                    remoteEglbase.release();
                }
                if (null != effectEglbase) {
                    effectEglbase.release();
                }
                // The three EglBase objects are all created from rootEglCtx, so they share it. Any
                // earlier ones are released above first, so calling this again does not keep the
                // old contexts alive.
                localEglbase = EglBase.StaticMethod.create(rootEglCtx);
                remoteEglbase = EglBase.StaticMethod.create(rootEglCtx);
                effectEglbase = EglBase.StaticMethod.create(rootEglCtx);

                // This needs the three contexts just created, so it must come after them and
                // before anything below that uses localEglbase.
                nativeInitEnv(mContext, localEglbase.getEglBaseContext(), remoteEglbase.getEglBaseContext(), effectEglbase.getEglBaseContext());

                // Capture role 2 prepares face shaping here. Role 1 is the case onCameraPreview
                // forwards frames for.
                if (null != externalVideoProcess && externalVideoProcess.captureRole() == 2) {
                    externalVideoProcess._prepareFaceShape();
                }

                dummyRender = new DummySurfaceRender();
                dummyRender.init(rootEglCtx);

                subDummyRender = new DummySurfaceRender();
                subDummyRender.init(rootEglCtx);

                VideoCapturer camera = videoCapturer;
                // The hardware encoder is bound to the local context before nativeInitialize runs.
                MediaCodecVideoEncoder.setEglContext(localEglbase.getEglBaseContext());
                updateArtcConfig();


                // This receives the static artcConfig_, so updateArtcConfig stays before it. The
                // call timeout is set afterwards from the same config.
                nativeInitialize(artcConfig_);

                nativeSetCallTimeout(artcConfig_.callTimeoutSec());

                // External audio processing is registered with native only when one was supplied.
                // Otherwise this step is skipped.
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

    @Override
    public void initialize(ArtcConfig artcConfig) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "initialize");
        initializeInternal(artcConfig);
    }

}
