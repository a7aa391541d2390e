package com.taobao.artc.internal;
import com.taobao.artc.accs.ArtcAccsHandler;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.utils.ArtcApiUT;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoCapturer;

/**
 * Engine implementation that keeps call state in Java fields and passes most native calls through
 * execute instead of calling them directly.
 */
public class ArtcEngineImpl extends ArtcEngine {

    public static ArtcConfig artcConfig_;

    public static ArtcDeviceInfo mDeviceInfo;

    public String mChannelId = "";

    private ArtcAudioManager audioManager = null;

    public ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();


    public VideoCapturer videoCapturer;


    public AtomicBoolean videoCapturerStopped;

    public boolean enableVideo_;

    private int signalStatus;

    private AConstants.ArtcChannelProfile chProfile;

    private boolean inCall;

    private boolean inRestart;

    private int mAudioCaptureVolume;

    private String mJoinChannelOption;

    private String mJoinChannelExtention;

    private int signal_version_;

    private boolean local_audio_muted;

    @Override
    public boolean isFrontFacingCamera() {
        // On is_tmall_cc devices the camera is always reported as front facing, whatever the
        // capturer is.
        if (ArtcDeviceInfo.is_tmall_cc()) {
            return true;
        }
        // With no capturer, or one that is not a camera capturer, the answer is false.
        if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            return ((CameraVideoCapturer) videoCapturer).isFrontFacing();
        } else {
            return false;
        }
    }

    @Override
    public boolean isSpeakerphoneEnabled() throws ArtcException {
        return audioManager.isSpeakerEnable();
    }

    @Override
    public boolean isVideoHardwareEncoderRuning() {
        return nativeIsVideoHardwareEncoderRuning();
    }

    @Override
    public void joinChannel(String channelId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "joinChannel, channelId: " + channelId);
        // Only this one-argument entry point resets the capture volume to -1. A direct
        // joinChannel2 call leaves the previous value.
        mAudioCaptureVolume = -1;
        joinChannel2(channelId, "", "");
    }

    @Override
    public void joinChannel2(String channelId, String option, String extention) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "joinChannel2, channelId: " + channelId, ", signal_version_:" + signal_version_);
        ArtcApiUT.commit("joinChannel: " + channelId);
        ArtcAccsHandler.setChannelId(channelId);
        // With ACCS signalling and the connection check on, an unconnected ACCS fails the join
        // before the option and extension are stored or any state changes.
        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)
                && artcConfig_.isCheckAccsConnection()
                && !ArtcGlobal.isAccsConnectd) {
            throw new ArtcException("accs is NOT available");
        }

        mJoinChannelOption = option;
        mJoinChannelExtention = extention;

        // A null channel id returns quietly, but only after the ACCS handler and the stored option
        // and extension have already been updated.
        if (channelId == null) {
            ArtcLog.e("ArtcEngineImpl", "joinChannel2, empty channelId");
            return;
        }
        mChannelId = channelId;
        // 5: joining, 6: already joined
        if (signalStatus == 5 || signalStatus == 6) {
            ArtcLog.e("ArtcEngineImpl", "joinChannel2, invalid state: " + signalStatus);
            return;
        }
        // Marking the state as joining before the internal join makes a repeated call during the
        // join hit the 5/6 check above and return.
        signalStatus = 5;
        joinChannelInternal(channelId);
    }


    @Override
    public void kick(String channelId, String remoteUserId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "kick, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        kick2(channelId, remoteUserId, "", "");
    }


    @Override
    public void kick2(final String channelId, final String remoteUserId, String option, final String extention) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "kick2, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        ArtcApiUT.commit("kick, remoteUserId: " + remoteUserId);
        // The kick runs only while in a call. inCall is cleared before the id check, so a null id
        // still ends the call state but sends no native kick.
        if (!inCall) {
            return;
        }
        inCall = false;
        ((CameraVideoCapturer) videoCapturer).setLinkStatus(false);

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


    @Override
    public void leaveChannel() throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "leaveChannel, channelId: " + mChannelId);
        mAudioCaptureVolume = -1;
        leaveChannel2("", "");
    }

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
            if (chProfile != AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST && !inRestart) {
                setRemoteView(null);
                stopPreview2("");
            }
        }

        // Status 10 is set right away, so a join made after this call passes the joining/joined
        // check even before the native leave has run.
        signalStatus = 10;
        mChannelId = "";
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]leaveChannel2 ++");
                // mDeviceInfo is static and shared, so it is set to null after uninit to keep a
                // second leave from calling uninit again.
                if (mDeviceInfo != null) {
                    ArtcLog.e("ArtcEngineImpl", "leaveChannel, uninit device info");
                    mDeviceInfo.uninit();
                    mDeviceInfo = null;
                }
                long start = System.currentTimeMillis();
                nativeLeaveChannel(mChannelId, extention);
                if (mArtcEngineEventProxy != null) {
                    // The reported cost covers only the native leave, in milliseconds, cast to
                    // int. For example, 1500 ms is reported as 1500.
                    long cost = System.currentTimeMillis() - start;
                    mArtcEngineEventProxy.onLeaveChannelSuccess((int) cost);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]leaveChannel2 --");
            }
        });
    }


    @Override
    public void muteLocalAudioStream(final boolean muted) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "muteLocalAudio", "mute", muted);
        ArtcApiUT.commit("muteLocalAudioStream: " + muted);
        // The flag records the requested state at once, before the queued native call has run.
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

    @Override
    public void muteLocalVideoStream(final boolean muted) {
        // When video is disabled, video mute requests are dropped without a log or UT commit.
        // Audio mute requests are always forwarded.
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

}
