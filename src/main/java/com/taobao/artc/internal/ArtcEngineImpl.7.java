package com.taobao.artc.internal;
import com.taobao.artc.accs.ArtcAccsHandler;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcCustomSei;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcSignalChannelHandler;
import com.taobao.artc.api.ArtcSpeakerHandle;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.artc.api.IArtcEngineEventHandler;
import com.taobao.artc.api.IArtcLogHandle;
import com.taobao.artc.api.IAudioRecordEventHandler;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.utils.ArtcApiUT;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.Preconditions;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;

/**
 * Engine settings and views are kept on the Java side, and native calls are queued through
 * execute(). Values stored in fields before queuing, such as enableVideo_, take effect for callers
 * at once, while the native side sees them only when the queued task runs.
 */
public class ArtcEngineImpl extends ArtcEngine {
    /**
     * This is static, so it is shared by all instances. releaseResourceOnMainThread sets it to
     * null, so registUser and setUserId must not be called after release or they will throw a
     * NullPointerException.
     */
    public static ArtcConfig artcConfig_;

    // Video resolution;
    public int videoWidth;

    private IArtcCameraHandle artcCameraHandle = null;

    private ArtcAudioManager audioManager = null;
    public ArtcSpeakerHandle speakerHandler;
    public IAudioRecordEventHandler artcAudioEventHandler;

    // Proxy for IArtcEngineEventHandler;
    public ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();

    // Rendering utilities;
    public EglBase localEglbase = null;
    public EglBase remoteEglbase = null;
    public EglBase effectEglbase = null;
    public SurfaceViewRenderer localRender = null;
    private HashMap<String, SurfaceViewRenderer> renderMap = new HashMap<>();
    private SurfaceViewRenderer bgRender = null;
    private SurfaceTextureHelper surfaceTextureHelper = null;

    // Video capture utilities;
    public VideoCapturer videoCapturer;
    public EglBase.Context rootEglCtx;
    private EglBase rootEglBase;

    // Engine resource status;
    private AtomicBoolean isInitedResource;
    public AtomicBoolean videoCapturerStopped;

    // The audio and video enable status; from `setChannelProfile`;
    public boolean enableVideo_;

    private boolean enableAudio_;

    // The channel profile;
    private AConstants.ArtcChannelProfile chProfile;

    // Signal channel;
    private static ArtcSignalChannel mSignalChannelHandler;

    private boolean video_content_mirror;

    // camera brightness adjustment flag;
    private static int adjBrightnessFlag = 0;

    @Override
    public void registCameraCallback(IArtcCameraHandle artcCameraHandle) throws ArtcException {
        this.artcCameraHandle = artcCameraHandle;
    }

    @Override
    public void registLogCallback(IArtcLogHandle handle) {
        ArtcLog.setArtcLogCallbackHandle(handle);
    }

    @Override
    public void registUser(String userId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "registUseruserId： " + userId);
        ArtcApiUT.commit("registUser: " + userId);

        artcConfig_.setLocalUserId(userId);

        ArtcApiUT.setUserId(userId);

        // The ACCS user binding uses the id just stored in the config, so the store must come
        // first.
        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            ArtcAccsHandler.bindUser(artcConfig_.getLocalUserId());
        }
    }

    @Override
    public void registerHandler(IArtcEngineEventHandler handler) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl","registerHandler,  IArtcEngineEventHandler handler: " + handler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcApiUT.commit("registerHandler,  IArtcEngineEventHandler handler: " + handler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setIArtcEngineEventHandler(handler);
        }
    }

    @Override
    public void registerSignalChannelHandler(ArtcSignalChannelHandler handler) {
        ArtcLog.e("ArtcEngineImpl","registerSignalChannelHandler,  handler: " + handler);
        ArtcApiUT.commit("registerSignalChannelHandler,  handler: " + handler);

        // When no signal channel exists yet, the handler is dropped without any error.
        if (mSignalChannelHandler != null) {
            ArtcSignalChannel.registerSignalChannelHandler(handler);
        }
    }

    @Override
    public void registerSpeakerCallback(ArtcSpeakerHandle handle) throws ArtcException {
        this.speakerHandler = handle;
    }

    /**
     * Teardown order matters. Renderers and the texture helper are released before the EGL bases,
     * because renderers are initialised with the root EGL context. Every field is nulled after
     * release, so calling this method twice is harmless.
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

        if (!renderMap.isEmpty()) {
            for (Map.Entry<String, SurfaceViewRenderer> entry: renderMap.entrySet()) {
                entry.getValue().release();
            }

            renderMap.clear();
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

        if (rootEglBase != null) {
            // The shared context reference is cleared before its base is released, so nothing can
            // pick up a context that is being destroyed.
            rootEglCtx = null;
            rootEglBase.release();
            rootEglBase = null;
        }

        ArtcLog.e("ArtcEngineImpl","egl base released");

        if (artcConfig_ != null) {
            artcConfig_ = null;
            ArtcLog.e("ArtcEngineImpl","artc config released");
        }
    }

    @Override
    public void setAudioEventHandler(IAudioRecordEventHandler handler) throws ArtcException {
        artcAudioEventHandler = handler;
    }
    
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
        // Returns silently when video is disabled by setChannelProfile. Unlike setLocalView, a
        // missing resource init throws here instead of returning.
        if (!enableVideo_) {
            return;
        }

        Preconditions.checkArgument("artc not init resource", isInitedResource.get());

        if (bgRender != null) {
            // Passing null releases the current background render and then falls through to the
            // code below.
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
            }
        }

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

    @Override
    public void setBeautyParam2(final float smooth, final float whiten) throws ArtcException {
        this.execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setBeautyParam2 ++");
                // videoCapturer is not null-checked here, so it must be set by the time the task
                // runs. setFaceParam, by contrast, skips a null capturer.
                videoCapturer.setBeautyParam(smooth, whiten);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setBeautyParam2 --");
            }
        });
    }

    @Override
    public void setBroadcast(final String rtmp_url) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl","setBroadcast, rtmp: ", rtmp_url);
        ArtcApiUT.commit("setBroadcast");

        this.execute(new Runnable() {
            @Override
            public void run() {
                // videoWidth is read when the task runs, not when setBroadcast is called. Example:
                // width 640 gives 700000, width 1280 gives 1500000, and any other width gives
                // 999000.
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

    @Override
    public void setCallTimeout(final int timeout) throws ArtcException {
        // Conference calls are skipped because setChannelProfile forces the timeout to 0 for them.
        // A profile that has never been set (null) is not conference, so the timeout is sent.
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

    @Override
    public void setCameraBrightness(final int brightness) throws ArtcException {
        // Applies only to camera capturers while video is enabled.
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
        // Profiles are passed to native as ordinals, so reordering the enum changes what native
        // receives.
        Preconditions.checkArgument(
                "channel profile is not invalid.",
                channelProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST
                        || channelProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION
                        || channelProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE);

        // These fields are set synchronously so that video-gated calls made right after this see
        // the new state before the native task runs.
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
                    // A conference profile always resets the call timeout to 0 on the native side,
                    // after the profile itself has been applied.
                    if (channelProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE) {
                        nativeSetCallTimeout(0);
                    }
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setChannelProfile --");
            }
        });
    }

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
                // Empty target ids or empty data are logged and dropped on the executor thread;
                // the caller never sees an error.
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

    @Override
    public void setEnableSpeakerphone(boolean enable) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl","setEnableSpeakerphone, enable: " + enable);
        ArtcApiUT.commit("setEnableSpeakerphone: " + enable);

        // This is a no-op while no audio manager exists, either before init or after release.
        if (audioManager != null) {
            audioManager.useSpeaker(enable);
        }
    }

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
        ArtcLog.e("ArtcEngineImpl","setLocalView, " + localRender);
        ArtcApiUT.commit("setLocalView");

        if (!enableVideo_) {
            return;
        }

        // Unlike setBackgroundView, an uninitialised engine is logged and ignored rather than
        // thrown.
        if (!this.isInitedResource.get()) {
            ArtcLog.e("ArtcEngineImpl","artc not init resource");
            return;
        }

        if (this.localRender != null) {
            // Passing null releases the current render; the native side is then told the view is
            // null.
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
            }
        }

        this.localRender = localRender;

        // Mirroring is configured only for a render that has just been initialised with the root
        // EGL context.
        if (this.localRender != null && rootEglBase != null) {
            this.localRender.init(rootEglBase.getEglBaseContext(), null);
            setPreviewMirror(isFrontFacingCamera());
        }

        // mark as local render;
        if (localRender != null) {
            localRender.setIsRemote(false);
        }

        this.execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setLocalView ++");
                nativeSetLocalView(localRender);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setLocalView --");
            }
        });
    }

    /**
     * localRender must be non-null. Mirroring is always turned off; front and video_content_mirror
     * only appear in the log.
     */
    public void setPreviewMirror(boolean front) {
        ArtcLog.e("ArtcEngineImpl", "setPreviewMirror, front:" + front + ", mirror:" + video_content_mirror);
        localRender.setMirror(false);
    }

    @Override
    public void setRemoteView(SurfaceViewRenderer video_view) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl","setRemoteView, " + video_view);
        ArtcApiUT.commit("setRemoteView, " + video_view);
        if (!enableVideo_) {
            return;
        }

        // The "old" tag is what distinguishes this entry point when it calls
        // setRemoteSurfaceViewRenderer.
        setRemoteSurfaceViewRenderer(video_view, "old");
    }

    @Override
    public void setTransportProfile(final AConstants.ArtcMediaType type, final AConstants.ArtcTransportProfile profile) throws ArtcException {
        // This profile is rejected synchronously with an exception, before anything is queued.
        if (profile == AConstants.ArtcTransportProfile.ATP_NO_SEND_RECV) {
            throw new ArtcException( "[damn]transport profile not support");
        }

        ArtcLog.e("ArtcEngineImpl", "setTransportProfile: ", profile.ordinal());
        ArtcApiUT.commit("setTransportProfile: " + profile.ordinal());

        this.execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setTransportProfile ++");
                // Both enums are sent as ordinals, so their order must match the native side.
                nativeSetTransportProfile(type.ordinal(), profile.ordinal());
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setTransportProfile --");
            }
        });
    }

    @Override
    public void setUserId(final String userid) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl","setUserId: ", userid);
        ArtcApiUT.commit("setUserId: " + userid);

        // The config is updated synchronously; the native user id changes only when the task runs.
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
        // layout is dereferenced on the caller's thread here, so a null layout throws before
        // anything is applied.
        ArtcLog.e("ArtcEngineImpl","setVideoLayout, size:" + layout.desc.size() + ", permillage: " + permillage);
        ArtcApiUT.commit("setVideoLayout, size:" + layout.desc.size() + ", permillage: " + permillage);

        if (enableVideo_) {
            // The camera capturer receives the layout synchronously, while native receives it
            // later through the queue.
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

}
