package com.taobao.artc.internal;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.taobao.artc.accs.ArtcAccsHandler;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcAttendee;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcPeerDeviceInfo;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.utils.ArtcApiUT;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.Preconditions;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

public class ArtcEngineImpl extends ArtcEngine {

    /**
     * Static and shared across instances. The ACCS checks read it on every call.
     */
    public static ArtcConfig artcConfig_;
    public boolean enableVideo_;
    public Context mContext = null;
    public String mChannelId = "";
    public ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();
    public VideoCapturer videoCapturer;
    private boolean inCall;
    /**
     * Maps uid to the renderer currently bound for it. This class releases a renderer when it is
     * replaced or cleared.
     */
    private HashMap<String, SurfaceViewRenderer> renderMap = new HashMap<String, SurfaceViewRenderer>();
    private static String storeBizId;

    private AtomicBoolean isInitedEngine;
    private AtomicBoolean isInitedResource;
    private VideoSource videoSource = null;
    private VideoSource subVideoSource = null;
    private EglBase rootEglBase;

    private static int adjBrightnessFlag;
    /**
     * Static setter on MediaCodecVideoEncoder, so it affects every encoder in the process, not
     * just this engine.
     */
    private static void setKeyInterval4MC(int interval) {
        MediaCodecVideoEncoder.setKeyInterval(interval);
    }

    /**
     * Static, so the flag is shared by all engine instances.
     */
    public static void setAdjBrightnessFlag(int adjBrightnessFlag) {
        ArtcEngineImpl.adjBrightnessFlag = adjBrightnessFlag;
        ArtcApiUT.commit("setAdjBrightnessFlag: " + adjBrightnessFlag);
        ArtcLog.e("ArtcEngineImpl", "setAdjBrightnessSwitch: " + adjBrightnessFlag);
    }

    /**
     * Binds or unbinds the remote renderer for one uid, and only when video is enabled. Each uid
     * keeps at most one renderer. Passing null releases and removes the stored one. Passing the
     * stored instance again returns before any init or native call. Passing a different instance
     * releases the old one first.
     */
    private void setRemoteSurfaceViewRenderer(final SurfaceViewRenderer remoteRender, final String uid) {
        ArtcLog.i("ArtcEngineImpl", "setRemoteSurfaceViewRenderer, " + remoteRender);
        if (!this.enableVideo_) {
            return;
        }
        Preconditions.checkArgument("artc not init resource", isInitedResource.get());
        SurfaceViewRenderer oldRender = renderMap.get(uid);
        if (oldRender != null) {
            if (remoteRender == null) {
                oldRender.release();
                renderMap.remove(uid);
            } else {
                // Returning here keeps the same renderer from being initialized twice and from
                // being bound to native again.
                if (oldRender.equals(remoteRender)) {
                    ArtcLog.i("ArtcEngineImpl", "setRemoteView, same render");
                    return;
                } else {
                    // The old renderer is released and removed before the new one is stored, so
                    // the uid never maps to two live renderers.
                    oldRender.release();
                    renderMap.remove(uid);
                }
            }
        }

        if (remoteRender != null) {
            renderMap.put(uid, remoteRender);
            // Without rootEglBase the renderer is still stored and flagged as remote, but it is
            // not initialized here.
            if (rootEglBase != null) {
                remoteRender.init(rootEglBase.getEglBaseContext(), null);
                remoteRender.setMirror(false);
            }
            remoteRender.setIsRemote(true);
            remoteRender.setVideoCapturer(this.videoCapturer);
        }

        // The native call is queued even when remoteRender is null, so the native side also drops
        // its binding for this uid.
        execute(new Runnable() {
            @Override
            public void run() {
                // Each ++/-- pair brackets one native call, so a hang shows in the log as a ++
                // with no matching --.
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setRemoteSurfaceViewRenderer ++");
                nativeSetRemoteView(remoteRender, uid);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setRemoteSurfaceViewRenderer --");
            }
        });
    }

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
        // Same as answer2 with pstn false and empty answerType and extend.
        answer2(channelId, callId, peerId, role, answer, false, "", "");
    }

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

        // peerId is not part of this check. A null peerId passes it and only skips the native
        // answer further down.
        Preconditions.checkNotNull("param null", channelId, callId);

        // artcConfig_ is static and dereferenced here without a null check, so it must be set
        // before answer2 or call2 is used.
        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)
                && artcConfig_.isCheckAccsConnection()) {
            if (!ArtcGlobal.isAccsConnectd){
                throw new ArtcException("accs is NOT available");
            }
        }
        // inCall is set synchronously, before the native answer is queued, and only for answer ==
        // 1.
        if (answer == 1) {
            inCall = true;
        }
        // Guards the queued native answer. A null id means nothing is sent, although inCall may
        // already be set.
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


    @Override
    public void call(String channelId, final String remoteUserId, int role, int remoteRole)
            throws ArtcException {
        ArtcLog.e("ArtcEngineImpl",
                "call, channelId： " + channelId +
                        ", remoteUserId： " + remoteUserId + ", localRole： " + role +
                        ", remoteRole:" + remoteRole);

        // Same as call2 with empty extend and callType.
        call2(channelId, remoteUserId, role, remoteRole, "", "");
    }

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

    @Override
    public void callDevices(
            final String channelId,
            final ArrayList<ArtcPeerDeviceInfo> peerList,
            final int role, String extend,
            final String callType) throws ArtcException {

        // peerList.size() runs before checkNotNull, so a null list throws NullPointerException
        // here instead of the precondition message.
        ArtcLog.e("ArtcEngineImpl", "callDevices, channelId: " + channelId +
                ", list size:" + peerList.size() + ", role:" + role);
        ArtcApiUT.commit("callDevices, list size:" + peerList.size());

        Preconditions.checkNotNull("param null", channelId, peerList);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());
        // With no config, the ACCS connectivity check is skipped and the call goes ahead.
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
                // The caller's list is passed by reference, not copied here. Changes made before
                // the queued task runs reach the native call.
                nativeCallList(channelId, peerList, role, callType);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callDevices --");
            }
        });
    }

    @Override
    public void callPstn(final String channelId, final String number, final String pseudo,
                         final String userId, final int role, String extend, final String callType) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "callPstn, channelId： " + channelId + ", number： " + number +
                ", role： " + role);
        ArtcApiUT.commit("callPstn, number:" + number);

        // Only engine initialization is checked. Null channelId, number or userId still reach the
        // native call.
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
     * Reports a camera error as flat string pairs serialized to JSON. currentTime is epoch
     * milliseconds, and channelId is "" until a channel is set.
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

    @Override
    public void cancelCall(final String channelId, final String remoteUserId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCall, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        // Same as cancelCall2 with empty localRole and callType.
        cancelCall2(channelId, remoteUserId, "", "");
    }

    @Override
    public void cancelCall2(final String channelId,
                            final String remoteUserId,
                            final String localRole,
                            final String callType) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCall2, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        ArtcApiUT.commit("cancelCall, remoteUserId: " + remoteUserId);
        // There is no engine or ACCS check. A null channelId or remoteUserId makes this a silent
        // no-op.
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
        // Only channelId and remoteNumber gate the call. remoteUserId and pseudo may be null and
        // are still forwarded.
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
     * True exactly when the current capturer is a CameraVideoCapturer.
     */
    @Override
    public boolean checkCameraLight() {
        if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
            return true;
        }
        return false;
    }

    @Override
    public void createChannel(String bizId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "createChannel, bizId: " + bizId);
        createChannel2(bizId, "");
    }

    @Override
    public void createChannel2(final String bizId, String extend) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "createChannel2, bizId: " + bizId);
        ArtcApiUT.commit("createChannel");
        // storeBizId is static and is written before the channel exists, so it is shared by all
        // engine instances and set even if creation fails.
        storeBizId = bizId;
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]createChannel2 ++");
                String channelId = nativeCreateChannel(bizId);
                // On the worker thread the listener is told the new channelId before the ACCS
                // handler receives it.
                if (mArtcEngineEventProxy != null) {
                    mArtcEngineEventProxy.onCreateChannelSuccess(channelId);
                }
                ArtcAccsHandler.setChannelId(channelId);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]createChannel2 --");
            }
        });
    }

    /**
     * isSub selects the sub or main path. Observers are detached only when the matching source
     * exists. The sources themselves are not released here.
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

    @Override
    public void enableBeauty(final boolean enable) {

        // Queued behind earlier engine work. The capturer is null-checked inside the task because
        // it may have changed by the time the task runs.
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

    /**
     * Forwards on the calling thread. It is a no-op when no proxy is set.
     */
    private void onUserPublishVideo(String uid) {
        if (this.mArtcEngineEventProxy != null) {
            this.mArtcEngineEventProxy.onUserPublishVideo(uid);
        }
    }

    private void onUserInChannel(final ArtcAttendee[] mAttendees) {
        // Delivered through executeEvent, unlike the other callbacks. mChannelId is read when the
        // task runs, not when the attendees arrived.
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

    public static void onWorkerThreadReady() {
        ArtcLog.i("ArtcEngineImpl", "onWorkerThreadReady");
    }

    public static void onSignalingThreadReady() {
        ArtcLog.i("ArtcEngineImpl", "onSignalingThreadReady");
    }

    /**
     * Every permission in MANDATORY must be granted, and the first missing one returns false. An
     * empty list yields true. mContext must be set first.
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
}
