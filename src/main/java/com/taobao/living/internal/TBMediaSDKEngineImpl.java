/*
 * Implements the TBMediaSDKEngine live-streaming API on one of two back ends: a TaoLive RTMP
 * pusher or an ArtcEngine real-time session. The constructor picks the back end from the
 * configured push mode and, for RTMP or default mode, from a remote list fetched while the
 * constructor waits. Public methods mostly branch on whichever engine field is non-null and
 * forward to it. The TaoLive listeners and the ArtcEngineEventHandler turn engine events into
 * state, network-status and link-mic notifications on the three listener interfaces at the end.
 * The expected order is construction, init() (also run lazily by startPreview and startLive),
 * startPreview, startLive, then stopLive, stopPreview and deInit; the flags hasInited,
 * hasPrepared, hasStartedLiving and hasStartedCamera make repeated calls no-ops or short paths.
 */
package com.taobao.living.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcAttendee;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcCustomSei;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcEngineEventHandler;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcStats;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.artc.api.LocalVideoStats;
import com.taobao.artc.api.RemoteVideoStats;
import com.taobao.artc.internal.IArtcExternalAudioProcessCallback;
import com.taobao.artc.internal.IArtcExternalVideoProcessCallback;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.living.api.TBConstants;
import com.taobao.living.api.TBConstants.BeautyType;
import com.taobao.living.api.TBConstants.Role;
import com.taobao.living.api.TBConstants.TBMediaSDKNetworkStauts;
import com.taobao.living.api.TBConstants.TBMediaSDKState;
import com.taobao.living.api.TBLSConfig;
import com.taobao.living.api.TBMediaSDKEngine;
import com.taobao.living.api.TBMediaSDKException;
import com.taobao.living.utils.TBLSLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.taolive.GLBeautyRender;
import com.taobao.taolive.TaoLive;
import com.taobao.taolive.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SurfaceViewRenderer;

public class TBMediaSDKEngineImpl extends TBMediaSDKEngine {
    private Context mContext = null;
    /**
     * The constructor leaves at most one of rtmpEngine and artcEngine non-null; with a push mode
     * it does not handle, both stay null and most methods fall through to their default return
     * value.
     */
    public TaoLive rtmpEngine = null;
    /**
     * Built by initTBLSConfig. In ARTC mode it only carries appKey, config tag, service name and
     * user id into ArtcConfig. deInit nulls it in RTMP mode, so callbackCurrentNetworkStatus,
     * which reads videoBitrate from it, must only run between init and deInit.
     */
    private TaoLive.TaoLiveConfig rtmpConfig = null;
    public ArtcEngine artcEngine = null;
    /**
     * Created only on the ARTC path of init(); until then the face-beauty, filter and bitmap
     * setters do nothing.
     */
    public RaceVideoProcessor externalVideoProcess = null;
    private ArtcExternalAudioProcess externalAudioProcess = null;
    private String appKey = null;
    private String accsConfigTag = "";
    private String serviceName = null;
    private String deviceId = null;
    public String localUserId = null;
    /**
     * Copied from TBLSConfig and passed to ArtcConfig.Builder.setEnvironment during ARTC init.
     */
    private int env = 0;
    private Map awpConfigMap = null;
    /**
     * Set at the end of init(); cleared by deInit() and, in RTMP mode, also by stopLive(), so the
     * next startLive or startPreview runs init() again.
     */
    public boolean hasInited = false;
    private boolean hasStartedCamera = false;
    private boolean hasStartedLiving = false;
    /**
     * Means different things per engine: in RTMP mode, startSendAudio and startSendVideo have been
     * called; in ARTC mode, onSignalChannelAvailable has fired and createChannel may be called
     * directly.
     */
    public boolean hasPrepared = false;
    /**
     * Set by startLive in ARTC mode when the signal channel is not yet available;
     * onSignalChannelAvailable consumes it once and resets it to false.
     */
    public boolean startOnPrepared = false;
    public TBMediaSDKState curTBLSState = TBMediaSDKState.TBMediaSDKStateNone;
    public TBMediaSDKNetworkStauts curNetStatus = TBMediaSDKNetworkStauts.TBMediaSDKNetworkExcellent;
    private View preSurface = null;
    private RelativeLayout localPreview = null;
    private RelativeLayout remoteRenderView = null;
    private boolean isFrontCameraMirror = true;
    private boolean isFrontCamera = true;
    private boolean isCameraOpened = false;
    private boolean isFacebeautyEnable = false;
    /**
     * Defaults only; the constructor always overwrites both preview dimensions from the configured
     * video definition.
     */
    private int mPreviewWidth = 640;
    private int mPreviewHeight = 480;
    private boolean isLandscapeLiving = false;
    private boolean isUseHWEncoder = true;
    private boolean mIs720p = false;
    private boolean isSupportBeauty = false;
    /**
     * Copied from TBLSConfig and passed to ArtcConfig as the call timeout in seconds.
     */
    private int callTimeoutSec = 20;
    /**
     * ANCHOR selects the broadcast channel profile, role code 1 in call2 and answer2, and the kick
     * path in endLinkLiveWithPeer; other roles use the communication profile and role code 2.
     */
    public Role mRole = Role.ANCHOR;
    /**
     * Assigned only at the end of init(). The TaoLive listeners dereference it without a null
     * check, so they rely on init() having run; most ARTC callbacks test it for null first.
     */
    public TBMediaSDKEngineImpl self = null;
    /**
     * Set by onCreateChannelSuccess; startLinkLiveWithPeer, cancelLinkLiveWithPeer and
     * endLinkLiveWithPeer need it to address the local channel.
     */
    public String channelString = null;
    public String callIdString = null;
    public String peerUserIdString = null;
    /**
     * Set only by onCalled2, so respondToLinkLiveCall can only answer a call that was received
     * through that callback.
     */
    public String peerChannelString = null;
    /**
     * Runs on the main looper; message what 1 is the first-frame timer armed by checkBlank and
     * cleared by stopCheckBlank or onFirstFrameSuccess.
     */
    private Handler mHandler;
    /**
     * Delay in milliseconds before a missing first frame is reported as failed; the constructor
     * may replace it from the checkBlankTime config key.
     */
    private int MSG_TIME_BLANK = 1000;
    /**
     * Starts with zero permits, so acquire() in checkBlackList blocks until the worker thread
     * releases one; each call consumes the permit its own worker releases.
     */
    public volatile Semaphore mSemaphore = new Semaphore(0);

    public OnNetworkStatusListener mOnNetworkStatusListener = null;
    public OnTBMediaSDKStateListener mOnTBMediaSDKStateListener = null;
    public OnLinkMicEventListener mOnLinkMicEventListener = null;

    /**
     * Room id and push URL held back by startLive until onSignalChannelAvailable can create the
     * channel.
     */
    public String mRoomId;
    public String mRtmpUrl;
    /**
     * Receives frames from the ARTC audio process callback; set through setOnAudioProcessReady.
     */
    public IAudioRecordSamplesCallback mIAudioRecordProcessCallback;
    /**
     * Receives frames from the ARTC audio observer callback; set through setOnAudioSamplesReady.
     */
    public IAudioRecordSamplesCallback mIAudioRecordSamplesCallback;
    /**
     * Beauty render thread started with each camera opening in RTMP mode and stopped and joined
     * before the camera closes.
     */
    private GLBeautyRender mGLBeautyRender;

    /**
     * Fired by TaoLive after prepareAsync in startLive. On success it starts sending once,
     * provided init has run, then reports Started, samples the network level and reports
     * Connected. On failure it only logs, so the state stays at Starting.
     */
    private TaoLive.OnPreparedListener mPreparedListener = new TaoLive.OnPreparedListener() {
        @Override
        public void onPrepared(TaoLive taoLive, boolean success) {
            if (success) {
                TBLSLog.i("TBMediaSDKEngineImpl", "onPrepared finished!");
                // hasPrepared prevents a second start when startLive already started sending on a
                // repeat call.
                if (!self.hasPrepared) {
                    if (self.hasInited) {
                        TBLSLog.i("TBMediaSDKEngineImpl", "startSendAudio startSendVideo");
                        self.rtmpEngine.startSendAudio();
                        self.rtmpEngine.startSendVideo();
                        self.hasPrepared = true;
                    }
                }
                if (self.mOnTBMediaSDKStateListener != null) {
                    self.setCurTBLSState(TBMediaSDKState.TBMediaSDKStateStarted);
                    self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);

                    // Requires rtmpEngine and rtmpConfig to be non-null; both hold while the
                    // engine is between init and deInit in RTMP mode.
                    self.callbackCurrentNetworkStatus();
                }

                if (self.mOnTBMediaSDKStateListener != null) {
                    self.setCurTBLSState(TBMediaSDKState.TBMediaSDKStateConnected);
                    self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
                }
            } else {
                TBLSLog.i("TBMediaSDKEngineImpl", "onPrepared failed!");
            }
        }
    };

    /**
     * Nothing is reported unless a network listener is set, including the state changes. Codes 18
     * and 19 both become ConnectionRetry, 21 becomes a Worse network status, 22 becomes Error, and
     * any other code is only logged. It always returns false.
     */
    private TaoLive.OnErrorListener mErrorListener = new TaoLive.OnErrorListener() {
        @Override
        public boolean onError(TaoLive taoLive, int what, int extra) {
            TBLSLog.i("TBMediaSDKEngineImpl", "onError what = ", what, ", extra = ", extra);
            if (self.mOnNetworkStatusListener != null) {
                if (what == 18 && self.mOnTBMediaSDKStateListener != null) {
                    self.setCurTBLSState(TBMediaSDKState.TBMediaSDKStateConnectionRetry);
                    self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
                } else if (what == 19 && self.mOnTBMediaSDKStateListener != null) {
                    self.setCurTBLSState(TBMediaSDKState.TBMediaSDKStateConnectionRetry);
                    self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
                } else if (what == 21) {
                    self.setCurNetStatus(TBMediaSDKNetworkStauts.TBMediaSDKNetworkWorse);
                    self.mOnNetworkStatusListener.onNetworkStatus(self.curNetStatus);
                } else if (what == 22 && self.mOnTBMediaSDKStateListener != null) {
                    self.setCurTBLSState(TBMediaSDKState.TBMediaSDKStateError);
                    self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
                }
            }
            return false;
        }
    };

    /**
     * Codes 58 and 59 report the software encoder as on and off, and 14 reports a too-slow frame
     * rate; other codes are only logged. It always returns false.
     */
    private TaoLive.OnInfoListener mInfoListener = new TaoLive.OnInfoListener() {
        @Override
        public boolean onInfo(TaoLive taoLive, int what, int extra) {
            TBLSLog.i("TBMediaSDKEngineImpl", "onInfo what = ", what, ", extra = ", extra);
            OnTBMediaSDKStateListener listener = self.mOnTBMediaSDKStateListener;
            if (listener != null) {
                if (what == 58) {
                    listener.onTBLiveEncoderSoftware(true);
                } else if (what == 59) {
                    listener.onTBLiveEncoderSoftware(false);
                } else if (what == 14) {
                    listener.onVideoFpsTooSlow();
                }
            }
            return false;
        }
    };

    /**
     * Turns ArtcEngine events into listener calls; overrides that only call super have no further
     * effect.
     */
    private ArtcEngineEventHandler artcEngineEventHandler = new ArtcEngineEventHandler() {
        @Override
        public void onAnswer2(String channelid, String callId, int answerCode, String option, String extension) {
            super.onAnswer2(channelid, callId, answerCode, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("peerId", self.peerUserIdString);
                paramsMap.put("option", option);
                paramsMap.put("extension", extension);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(answerCode == 1 ? TBConstants.VCLinkLiveEvent.VCLinkLiveLocalAccept : TBConstants.VCLinkLiveEvent.VCLinkLiveLocalReject, paramsMap);
            }
        }

        // Reports the remote side's answer to our call: acceptFlags 1 gives RemoteAccept, anything
        // else RemoteReject. The call id and peer are stored only when a link-mic listener is
        // registered.
        @Override
        public void onAnswered2(String channelId, String callIdString,
                                String userId, int role, int acceptFlags,
                                String option, String extension) throws ArtcException {
            super.onAnswered2(channelId, callIdString, userId, role, acceptFlags, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.callIdString = callIdString;
                self.peerUserIdString = userId;
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("peerId", self.peerUserIdString);
                paramsMap.put("peerRole", role);
                paramsMap.put("option", option);
                paramsMap.put("extension", extension);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(acceptFlags == 1 ? TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteAccept : TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteReject, paramsMap);
            }
        }

        @Override
        public void onAudioQuality(int i, short i2, short i3) {
            super.onAudioQuality(i, i2, i3);
        }

        @Override
        public void onAudioRouteChanged(int i) {
            super.onAudioRouteChanged(i);
        }

        @Override
        public void onBlueToothDeviceDisconnected() throws ArtcException {
            super.onBlueToothDeviceDisconnected();
            // Bluetooth connect and disconnect events are forwarded as-is to the state listener
            // when one is set.
            if (self != null && self.mOnTBMediaSDKStateListener != null) {
                self.mOnTBMediaSDKStateListener.onBlueToothDeviceDisconnected();
            }
        }

        @Override
        public void onBlueToothDeviceconnected() throws ArtcException {
            super.onBlueToothDeviceconnected();
            if (self != null && self.mOnTBMediaSDKStateListener != null) {
                self.mOnTBMediaSDKStateListener.onBlueToothDeviceConnected();
            }
        }

        // Result of our outgoing call2: result 0 reports LocalCalling and any non-zero value, for
        // example -1, reports LocalCallFailed. The call id and peer are recorded before the event
        // so later handlers see them.
        @Override
        public void onCall2(String channelId, String callIdString,
                            String peerUserIdString, int result,
                            String option, String extension) throws ArtcException {
            super.onCall2(channelId, callIdString, peerUserIdString, result, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.callIdString = callIdString;
                self.peerUserIdString = peerUserIdString;
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("peerId", self.peerUserIdString);
                paramsMap.put("result", result);
                paramsMap.put("option", option);
                paramsMap.put("extension", extension);
                if (result != 0) {
                    self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveLocalCallFailed, paramsMap);
                } else {
                    self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveLocalCalling, paramsMap);
                }
            }
        }

        @Override
        public void onCallTimeout() throws ArtcException {
            super.onCallTimeout();
            // A timeout carries no parameter map; the listener receives null.
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveLocalCallTimeOut, null);
            }
        }

        // An incoming call. The peer channel, call id and peer id are stored only when a link-mic
        // listener is set, and respondToLinkLiveCall refuses to answer without all three.
        @Override
        public void onCalled2(String channelId, String callIdString,
                              String peerUserIdString, int peerRole, int callType,
                              int callMode, String option, String extension) throws ArtcException {
            super.onCalled2(channelId, callIdString, peerUserIdString, peerRole, callType, callMode, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.peerChannelString = channelId;
                self.callIdString = callIdString;
                self.peerUserIdString = peerUserIdString;
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("peerId", self.peerUserIdString);
                paramsMap.put("peerRole", peerRole);
                paramsMap.put("option", option);
                paramsMap.put("extension", extension);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveLocalCalled, paramsMap);
            }
        }

        @Override
        public void onCameraSwitchDone(boolean b) throws ArtcException {
            super.onCameraSwitchDone(b);
        }

        @Override
        public void onCancelCall(String channel, String callId) throws ArtcException {
            super.onCancelCall(channel, callId);
        }

        // The remote side cancelled its call; only the peer id is passed on.
        @Override
        public void onCanceledCall2(String channel, String peerId, int reason, String option, String extension) throws ArtcException {
            super.onCanceledCall2(channel, peerId, reason, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.peerUserIdString = peerId;
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("peerId", self.peerUserIdString);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteCancel, paramsMap);
            }
        }

        @Override
        public void onChannelClosed2(String channelId, String callIdString,
                                     int draged, String channelClosedNotifyInfo,
                                     String extension) {
            super.onChannelClosed2(channelId, callIdString, draged, channelClosedNotifyInfo, extension);
        }

        @Override
        public void onChannelIdUpdated(String channel) throws ArtcException {
            super.onChannelIdUpdated(channel);
        }

        // An interrupted connection is reported as ConnectionRetry, while onConnectionLost below
        // reports Error.
        @Override
        public void onConnectionInterrupted() {
            super.onConnectionInterrupted();
            if (self != null && self.mOnTBMediaSDKStateListener != null) {
                self.setCurTBLSState(TBMediaSDKState.TBMediaSDKStateConnectionRetry);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            if (self != null && self.mOnTBMediaSDKStateListener != null) {
                self.setCurTBLSState(TBMediaSDKState.TBMediaSDKStateError);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
            }
        }

        // Creating the channel finishes the ARTC start: the channel id is stored for the link-mic
        // methods and joined with empty option and extension. Then Started and the channel id are
        // reported. onJoinChannelSuccess later reports Connected.
        @Override
        public void onCreateChannelSuccess(String channel) {
            super.onCreateChannelSuccess(channel);
            if (self != null && self.artcEngine != null) {
                self.channelString = channel;
                self.artcEngine.joinChannel2(channel, "", "");
            }
            if (self != null && self.mOnTBMediaSDKStateListener != null) {
                self.setCurTBLSState(TBMediaSDKState.TBMediaSDKStateStarted);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKLiveChannelId(channel);
            }
        }

        @Override
        public void onError(AConstants.ArtcErrorEvent reason, int errorCode) {
            super.onError(reason, errorCode);
            if (self != null && self.mOnTBMediaSDKStateListener != null) {
                Map<String, Object> paramsMap = new HashMap<>();
                // The error enum is sent as its string form under reason, with the numeric code
                // under errorCode.
                paramsMap.put("reason", reason.toString());
                paramsMap.put("errorCode", errorCode);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKError(paramsMap);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height) {
            super.onFirstLocalVideoFrame(width, height);
            // Cancels the first-frame timer armed by startPreview and records success or a
            // late-frame duration.
            onFirstFrameSuccess();
        }

        // Announces that remote video started rendering; the map values are taken from the
        // callback arguments in order.
        @Override
        public void onFirstRemoteVideoFrame(int uid, int elapsed, String channelString) {
            super.onFirstRemoteVideoFrame(uid, elapsed, channelString);
            if (mOnLinkMicEventListener != null) {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("peerId", self.peerUserIdString);
                paramsMap.put("width", uid);
                paramsMap.put("height", elapsed);
                paramsMap.put("uid", channelString);
                mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLivePlayViewStartRendering, paramsMap);
            }
        }

        @Override
        public void onInvited2(String uid, String channel, int dataFrame, String option, String extension) throws ArtcException {
            super.onInvited2(uid, channel, dataFrame, option, extension);
        }

        // Does not test self for null, so it relies on init() having run before any channel is
        // joined.
        @Override
        public void onJoinChannelSuccess(int dataFrame) {
            super.onJoinChannelSuccess(dataFrame);
            if (self.mOnTBMediaSDKStateListener != null) {
                self.setCurTBLSState(TBMediaSDKState.TBMediaSDKStateConnected);
                self.mOnTBMediaSDKStateListener.onTBMediaSDKState(self.curTBLSState);
            }
        }

        // The peer ended the link. After reporting RemoteEnd, a non-anchor also leaves the
        // channel, while an anchor stays in its own channel.
        @Override
        public void onKicked2(String uid, String channel, String option, String extension) throws ArtcException {
            super.onKicked2(uid, channel, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                self.peerUserIdString = uid;
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("peerId", self.peerUserIdString);
                paramsMap.put("option", option);
                paramsMap.put("extension", extension);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteEnd, paramsMap);
                if (mRole != Role.ANCHOR) {
                    self.artcEngine.leaveChannel2(option, extension);
                }
            }
        }

        // Quality 2 maps to Worse, 1 to Normal and any other value to Excellent. Unlike
        // callbackCurrentNetworkStatus, this notifies on every report, even when unchanged, and
        // does not touch the bitrate.
        @Override
        public void onLastmileQuality(int quality) throws ArtcException {
            super.onLastmileQuality(quality);
            if (self != null && self.mOnNetworkStatusListener != null) {
                if (2 == quality) {
                    self.setCurNetStatus(TBMediaSDKNetworkStauts.TBMediaSDKNetworkWorse);
                } else if (1 == quality) {
                    self.setCurNetStatus(TBMediaSDKNetworkStauts.TBMediaSDKNetworkNormal);
                } else {
                    self.setCurNetStatus(TBMediaSDKNetworkStauts.TBMediaSDKNetworkExcellent);
                }
                self.mOnNetworkStatusListener.onNetworkStatus(self.curNetStatus);
            }
        }

        @Override
        public void onLeaveChannel2(ArtcStats stats, String uid, String channel) {
            super.onLeaveChannel2(stats, uid, channel);
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats localVideoStats) {
            super.onLocalVideoStats(localVideoStats);
            TBLSLog.i("TBMediaSDKEngineImpl", "localVideoStats:" + localVideoStats);
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats remoteVideoStats) {
            super.onRemoteVideoStats(remoteVideoStats);
            TBLSLog.i("TBMediaSDKEngineImpl", "remoteVideoStats:" + remoteVideoStats);
        }

        @Override
        public void onRtcStats(ArtcStats stats) {
            super.onRtcStats(stats);
            // Forwards every stats report unchanged to the state listener.
            if (mOnTBMediaSDKStateListener != null) {
                mOnTBMediaSDKStateListener.onRtcStats(stats);
            }
        }

        // Shares the class lock with the ARTC branch of startLive, so exactly one of them calls
        // createChannel. If startLive ran first it stored mRoomId and mRtmpUrl and set
        // startOnPrepared, and the channel is created here. If this runs first, hasPrepared makes
        // startLive create it directly.
        @Override
        public void onSignalChannelAvailable() {
            super.onSignalChannelAvailable();
            synchronized (TBMediaSDKEngineImpl.class) {
                if (!hasPrepared) {
                    hasPrepared = true;

                    if (startOnPrepared) {
                        startOnPrepared = false;
                        artcEngine.setBroadcast(mRtmpUrl);
                        artcEngine.createChannel(mRoomId);
                    }
                }
            }
        }

        @Override
        public void onUserJoinedChannel2(ArtcAttendee attendee, String channel, String peerId) {
            super.onUserJoinedChannel2(attendee, channel, peerId);
        }

        // A peer leaving the channel and a peer going offline both report RemoteEnd; only the
        // leave event carries option and extension.
        @Override
        public void onUserLeftChannel2(String peerId, int reason, String option, String extension) {
            super.onUserLeftChannel2(peerId, reason, option, extension);
            if (self != null && self.mOnLinkMicEventListener != null) {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("peerId", peerId);
                paramsMap.put("reason", reason);
                paramsMap.put("option", option);
                paramsMap.put("extension", extension);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteEnd, paramsMap);
            }
        }

        @Override
        public void onUserOffline(String peerId, int reason) {
            super.onUserOffline(peerId, reason);
            if (self != null && self.mOnLinkMicEventListener != null) {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("peerId", peerId);
                paramsMap.put("reason", reason);
                self.mOnLinkMicEventListener.handleLinkLiveEvent(TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteEnd, paramsMap);
            }
        }
    };

    /**
     * Registered as the output of externalVideoProcess. Each frame is passed back into
     * externalVideoProcess.onInputVideoFrame and also to the state listener's onVideoFrame. It
     * always returns -1.
     */
    private IArtcExternalVideoProcessCallback iArtcExternalVideoProcessCallback = new IArtcExternalVideoProcessCallback() {
        @Override
        public int onOutputVideoFrame(ArtcExternalVideoProcess.VideoFrame videoFrame) {
            if (externalVideoProcess != null) {
                TBLSLog.i("TBMediaSDKEngineImpl", "onOutputVideoFrame: frameSize = ", videoFrame.width, "x", videoFrame.height);
                externalVideoProcess.onInputVideoFrame(videoFrame);
            }

            if (mOnTBMediaSDKStateListener != null) {
                mOnTBMediaSDKStateListener.onVideoFrame(videoFrame);
            }

            return -1;
        }
    };

    /**
     * The audio process callback feeds the listener set by setOnAudioProcessReady; the observer
     * callback below feeds the one set by setOnAudioSamplesReady.
     */
    private IArtcExternalAudioProcessCallback iArtcExternalAudioProcessCallback = new IArtcExternalAudioProcessCallback() {
        @Override
        public void onProcessAudioFrame(ArtcExternalAudioProcess.AudioFrame audioFrame) {
            if (mIAudioRecordProcessCallback != null) {
                TBLSLog.i("TBMediaSDKEngineImpl", "onProcessAudioFrame");
                mIAudioRecordProcessCallback.audioRecordSamplesCallback(audioFrame);
            }
        }
    };

    private IArtcExternalAudioProcessCallback iArtcExternalAudioObserverCallback = new IArtcExternalAudioProcessCallback() {
        @Override
        public void onProcessAudioFrame(ArtcExternalAudioProcess.AudioFrame audioFrame) {
            if (mIAudioRecordSamplesCallback != null) {
                TBLSLog.i("TBMediaSDKEngineImpl", "onObserverAudioFrame");
                mIAudioRecordSamplesCallback.audioRecordSamplesCallback(audioFrame);
            }
        }
    };

    /**
     * Wall-clock time of the first-frame timeout; onFirstFrameSuccess uses it to compute how late
     * the frame was.
     */
    private long mFailedTime;
    private boolean mIsFailed = false;

    static {
        // Registers the class with ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(1231301829);
    }

    /**
     * Reads settings from TBLSConfig, sizes the preview and chooses the engine. In RTMP or default
     * mode this may block on a network fetch through checkBlackList before returning. The TaoLive
     * instance gets its prepared, error and info listeners here; the ARTC handler is only
     * registered in init().
     */
    public TBMediaSDKEngineImpl(final Context context, final TBLSConfig tbLSConfig,
                                OnNetworkStatusListener onNetworkStatusListener, OnTBMediaSDKStateListener onTBMediaSDKStateListener,
                                OnLinkMicEventListener onLinkMicEventListener) {
        TBLSLog.i("TBMediaSDKEngineImpl", "Create TBMediaSDKEngineImpl, tbLSConfig.videoDefinition:", tbLSConfig.getVideoDefinition());
        try {
            // A missing or non-numeric config value leaves MSG_TIME_BLANK at 1000 ms.
            MSG_TIME_BLANK = Integer.parseInt(OrangeConfig.getInstance().getConfig("taolive", "checkBlankTime", "1000"));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 设置日志打印
        ArtcLog.setPrintLog(true);
        ArtcLog.setUseTlog(true);

        Log.e("devtag", "test");

        // LowDefinition gives 352x288 and HighDefinition gives 1280x720 with the 720p flag, which
        // later selects the 720p ARTC profile and the 720p RTMP bitrate.
        if (tbLSConfig.getVideoDefinition() == TBConstants.VideoDefinition.LowDefinition) {
            mPreviewWidth = 352;
            mPreviewHeight = 288;
        } else if (tbLSConfig.getVideoDefinition() == TBConstants.VideoDefinition.HighDefinition) {
            mPreviewWidth = 1280;
            mPreviewHeight = 720;
            mIs720p = true;
        } else {
            // Any other definition requests 640x368 but probes camera support for 640x480; if that
            // probe fails it falls back to 1280x720 with the 720p flag set.
            mPreviewWidth = 640;
            mPreviewHeight = 368;
            boolean support = util.checkIsCameraSupport(640, 480);
            if (!support) {
                mPreviewWidth = 1280;
                mPreviewHeight = 720;
                mIs720p = true;
            }
        }
        isLandscapeLiving = tbLSConfig.getIsLandscape();
        isUseHWEncoder = tbLSConfig.getIsEnableHwcode();
        mRole = tbLSConfig.getRole();
        appKey = tbLSConfig.getAppKey();
        accsConfigTag = tbLSConfig.getAccsConfigTag();
        serviceName = tbLSConfig.getServiceName();
        deviceId = tbLSConfig.getDeviceId();
        localUserId = tbLSConfig.getLocalUserId();
        env = tbLSConfig.getEnv();
        awpConfigMap = tbLSConfig.getAwpConfigMap();
        isSupportBeauty = tbLSConfig.getIsSupportBeauty();
        callTimeoutSec = tbLSConfig.getCallTimeoutSec();
        isFrontCamera = tbLSConfig.getPreferFrontCamera();

        mOnNetworkStatusListener = onNetworkStatusListener;
        mOnTBMediaSDKStateListener = onTBMediaSDKStateListener;
        mOnLinkMicEventListener = onLinkMicEventListener;
        // MODE_RTMP and MODE_DEFAULT select TaoLive, and MODE_RTP selects ArtcEngine. When
        // checkBlackList returns true, ArtcEngine is created instead of TaoLive.
        if (rtmpEngine == null && (tbLSConfig.getPushStreamMode() == TBConstants.PushStreamMode.MODE_RTMP ||
                tbLSConfig.getPushStreamMode() == TBConstants.PushStreamMode.MODE_DEFAULT)) {
            // A true result from the remote list switches RTMP or default mode to ArtcEngine;
            // false, including any fetch failure, keeps TaoLive.
            if (!checkBlackList()) {
                artcEngine = null;
                rtmpEngine = new TaoLive(context, context.getApplicationContext());
                rtmpEngine.setOnPreparedListener(mPreparedListener);
                rtmpEngine.setOnErrorListener(mErrorListener);
                rtmpEngine.setOnInfoListener(mInfoListener);
            } else {
                artcEngine = ArtcEngine.create(context);
            }
        }
        // Runs only when the first block did not create an ARTC engine, so RTP mode always ends
        // with ArtcEngine and no TaoLive.
        if (artcEngine == null && tbLSConfig.getPushStreamMode() == TBConstants.PushStreamMode.MODE_RTP) {
            rtmpEngine = null;
            artcEngine = ArtcEngine.create(context);
        }
        // Stored last; used later to build SurfaceViewRenderer views and RaceVideoProcessor.
        mContext = context;
    }

    // Fetches the remote push-mode list and blocks until it has been evaluated
    private boolean checkBlackList() {
        // A one-element array lets the worker thread write a result the caller reads after the
        // semaphore hands control back.
        final boolean[] isBlack = {false};
        // The fetch runs on its own thread because network I/O on the Android main thread is
        // rejected, while the caller still waits for the result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://h5.live-config.example/livehost/liveprot_config.html");
                    HttpURLConnection urlConnection = null;
                    InputStream in = null;
                    try {
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestMethod("GET");
                        // Each connect and each read is limited to 3000 ms, which limits how long
                        // the constructor waits on a stalled server.
                        urlConnection.setConnectTimeout(3000);
                        urlConnection.setReadTimeout(3000);
                        in = urlConnection.getInputStream();
                        // Reads the body in 4096-byte chunks and decodes each chunk with the
                        // platform default charset.
                        StringBuffer stringBuffer = new StringBuffer();
                        int len;
                        byte[] temp = new byte[4096];
                        while ((len = in.read(temp)) != -1) {
                            stringBuffer.append(new String(temp, 0, len));
                        }
                        TBLSLog.i("TBMediaSDKEngineImpl", stringBuffer.toString());
                        JSONObject dataJson;
                        dataJson = new JSONObject(stringBuffer.toString());
                        // Expects key LFRTC to hold a JSON array written as a string, with element
                        // 0 as the ARTC list and element 1 as the RTMP list; a missing key or
                        // element throws JSONException and the result stays false.
                        JSONArray jsonArray = new JSONArray(dataJson.getString("LFRTC"));
                        String alllfrtc = jsonArray.getString(0);
                        String allrtmp = jsonArray.getString(1);
                        // The first match wins: an allrtmp marker forces RTMP, then an alllfrtc
                        // marker forces ARTC, then the local user id in the RTMP list, then in the
                        // ARTC list. A user listed in both strings gets RTMP. Matching is by
                        // substring, so id u1 also matches an entry u12.
                        if (allrtmp != null && allrtmp.contains("allrtmp")) {
                            isBlack[0] = false;
                        } else if (alllfrtc != null && alllfrtc.contains("alllfrtc")) {
                            isBlack[0] = true;
                        } else if (localUserId != null && allrtmp != null && allrtmp.contains(localUserId)) {
                            isBlack[0] = false;
                        } else if (localUserId != null && alllfrtc != null && alllfrtc.contains(localUserId)) {
                            isBlack[0] = true;
                        }
                        urlConnection.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Released after the IOException and JSONException handlers, so the caller wakes
                // on success and on those failures.
                mSemaphore.release();
            }
        }).start();
        try {
            // If the wait is interrupted, the method returns whatever isBlack holds at that
            // moment.
            mSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return isBlack[0];
    }

    private void initHandler() {
        // Bound to the main looper, so the first-frame timeout runs onFirstFrameFailed on the UI
        // thread whichever thread armed it.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    onFirstFrameFailed();
                }
            }
        };
    }

    /**
     * Fills a TaoLive config from the fields copied in the constructor. dataDir and mediaType are
     * fixed values, and isLandscape is encoded as 1 or 0.
     */
    private void initTBLSConfig() {
        rtmpConfig = new TaoLive.TaoLiveConfig();
        rtmpConfig.appKey = appKey;
        rtmpConfig.accsConfigTag = accsConfigTag;
        rtmpConfig.serviveName = serviceName;
        rtmpConfig.deviceId = deviceId;
        rtmpConfig.localUserId = localUserId;
        rtmpConfig.dataDir = 1;
        rtmpConfig.mediaType = 3;
        rtmpConfig.isLandscape = isLandscapeLiving ? 1 : 0;
        rtmpConfig.videoWidth = mPreviewHeight;

        // Defaults of 700000 and 1500000 bits per second apply when the config keys are absent. If
        // the first value parses and the second does not, the first override is kept.
        int rtmpVideoBitrate = 700 * 1000;
        int rtmpVideoBitrate720 = 1500 * 1000;
        try {
            rtmpVideoBitrate = Integer.parseInt(OrangeConfig.getInstance().getConfig("taolive", "rtmpVideoBitrate", "700000"));
            rtmpVideoBitrate720 = Integer.parseInt(OrangeConfig.getInstance().getConfig("taolive", "rtmp720VideoBitrate", "1500000"));
        } catch (Throwable t) {
        }
        rtmpConfig.videoBitrate = rtmpVideoBitrate;
        // 720P
        if (mPreviewHeight == 720) {
            rtmpConfig.videoBitrate = rtmpVideoBitrate720;
        }

        rtmpConfig.videoHeight = mPreviewWidth;
    }

    /**
     * The TaoLive engine is initialised with the hardware-encoder choice before its config is
     * applied; a non-zero setConfig result is only logged.
     */
    private void initTBMediaSDKEngine() {
        TBLSLog.i("TBMediaSDKEngineImpl", "initTBMediaSDKEngine enter!");
        if (rtmpEngine != null) {
            rtmpEngine.init(isUseHWEncoder);
            initTBLSConfig();
            int ret = rtmpEngine.setConfig(rtmpConfig);
            if (0 != ret) {
                TBLSLog.e("TBMediaSDKEngineImpl", "rtmpEngine.setConfig error");
            }
        }
    }

    /**
     * Maps TaoLive's network level to a status: 0 is Worse and cuts the target bitrate to 70
     * percent, 1 is Normal, and anything else is Excellent. For example, with 700000 configured
     * and level 0, the bitrate sent is 490000. The listener and setAdaptiveBitrate are only called
     * when the status actually changed, and the bitrate only once live streaming has started.
     */
    public void callbackCurrentNetworkStatus() {
        int netWorkLevel = rtmpEngine.getNetworkLevel();
        TBMediaSDKNetworkStauts originalCurNetStatus = curNetStatus;
        long bitrate = rtmpConfig.videoBitrate;
        if (0 == netWorkLevel) {
            setCurNetStatus(TBMediaSDKNetworkStauts.TBMediaSDKNetworkWorse);
            bitrate = (long) (bitrate * 0.7);
        } else if (1 == netWorkLevel) {
            setCurNetStatus(TBMediaSDKNetworkStauts.TBMediaSDKNetworkNormal);
        } else {
            setCurNetStatus(TBMediaSDKNetworkStauts.TBMediaSDKNetworkExcellent);
        }
        if (originalCurNetStatus != curNetStatus) {
            if (mOnNetworkStatusListener != null) {
                mOnNetworkStatusListener.onNetworkStatus(curNetStatus);
                if (rtmpEngine != null) {
                    if (rtmpEngine != null) {
                        if (hasInited) {
                            if (hasStartedLiving) {
                                rtmpEngine.setAdaptiveBitrate(bitrate);
                                TBLSLog.i("TBMediaSDKEngineImpl", "setAdaptiveBitrate: " + bitrate);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels a pending first-frame timeout so stopped or torn-down previews are not reported as
     * failures.
     */
    private void stopCheckBlank() {
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
    }

    /**
     * Only opens when no preview surface exists and the camera is closed, so callers must close
     * first to reopen. The TaoLive surface fills the preview layout (-1 is MATCH_PARENT), and a
     * new beauty render thread starts for each opening.
     */
    private void openCameraAndBindPreview() {
        TBLSLog.i("TBMediaSDKEngineImpl", "openCameraAndBindPreview enter!");

        if (preSurface == null && !isCameraOpened) {
            if (rtmpEngine != null) {
                preSurface = rtmpEngine.openCamera(isFrontCamera ? 1 : 0,
                        mPreviewWidth, mPreviewHeight, isLandscapeLiving);
                if (localPreview != null) {
                    localPreview.removeAllViews();
                    RelativeLayout.LayoutParams localViewParams = new RelativeLayout.LayoutParams(-1, -1);
                    localPreview.addView(preSurface, localViewParams);
                }

                isCameraOpened = true;
                setCurTBLSState(TBMediaSDKState.TBMediaSDKStatePreviewStarted);
                if (mOnTBMediaSDKStateListener != null) {
                    mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
                }

                TBLSLog.i("TBMediaSDKEngineImpl", "openCameraAndBindPreview done!");
                mGLBeautyRender = new GLBeautyRender(rtmpEngine);
                mGLBeautyRender.start();
            }
        }

    }

    /**
     * The beauty thread is destroyed and joined before closeCamera, so it is not left running
     * after the camera closes. Requires localPreview to be non-null whenever a camera was opened.
     */
    private void closeCameraAndUnbindPreview() {
        if (preSurface != null && isCameraOpened && rtmpEngine != null) {
            if (mGLBeautyRender != null) {
                mGLBeautyRender.destoryBeauty();
                try {
                    mGLBeautyRender.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            rtmpEngine.closeCamera();
            isCameraOpened = false;
            localPreview.removeAllViews();
            preSurface = null;
        }
    }

    /**
     * Each call builds a new SurfaceViewRenderer, hands it to ArtcEngine as the local view and
     * adds it full-size to the preview layout if one is set. It also reports PreviewStarted.
     */
    private void newSurfaceViewRendererAndReBindPreview() {
        SurfaceViewRenderer localView = new SurfaceViewRenderer(mContext);
        artcEngine.setLocalView(localView);
        preSurface = localView;
        if (localPreview != null) {
            RelativeLayout.LayoutParams localViewParams = new RelativeLayout.LayoutParams(-1, -1);
            localPreview.addView(preSurface, localViewParams);
        }
        setCurTBLSState(TBMediaSDKState.TBMediaSDKStatePreviewStarted);
        if (mOnTBMediaSDKStateListener != null) {
            mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
        }
    }

    /**
     * Both setters only log and assign; callers send the listener notification themselves.
     */
    public void setCurNetStatus(TBMediaSDKNetworkStauts curNetStatus) {
        TBLSLog.i("TBMediaSDKEngineImpl", "setCurNetStatus: ", curNetStatus.name());
        this.curNetStatus = curNetStatus;
    }

    public void setCurTBLSState(TBMediaSDKState cameraPermissionAuthorized) {
        TBLSLog.i("TBMediaSDKEngineImpl", "setCurTBLSState: ", cameraPermissionAuthorized.name());
        this.curTBLSState = cameraPermissionAuthorized;
    }

    public void setmOnNetworkStatusListener(OnNetworkStatusListener onNetworkStatusListener) {
        mOnNetworkStatusListener = onNetworkStatusListener;
    }

    public void setmOnTBMediaSDKStateListener(OnTBMediaSDKStateListener onTBMediaSDKStateListener) {
        mOnTBMediaSDKStateListener = onTBMediaSDKStateListener;
    }

    public void setmOnLinkMicEventListener(OnLinkMicEventListener onLinkMicEventListener) {
        mOnLinkMicEventListener = onLinkMicEventListener;
    }

    /**
     * Idempotent while hasInited is true, and resets the start flags first. In ARTC mode it wires
     * up the external video and audio processors, initialises the engine with the stored
     * credentials, registers the local user and applies the role-based channel and video profiles.
     * self and the main-thread handler are set only at the end.
     */
    @Override
    public void init() {
        if (hasInited) {
            return;
        }
        TBLSLog.i("TBMediaSDKEngineImpl", "init", "TaobaoLiveStream sdk version", "1.0.2");

        hasStartedCamera = false;
        hasStartedLiving = false;
        hasPrepared = false;
        if (rtmpEngine != null) {
            initTBMediaSDKEngine();
        } else if (artcEngine != null) {
            initTBLSConfig();
            artcEngine.unInitialize();
            artcEngine.registerHandler(artcEngineEventHandler);
            // 视频预处理
            externalVideoProcess = new RaceVideoProcessor(mContext, artcEngine);
            externalVideoProcess.setOutputCallback(iArtcExternalVideoProcessCallback);
            externalVideoProcess.setFaceBeautifierActive(isFacebeautyEnable);
            // 音频预处理
            externalAudioProcess = new ArtcExternalAudioProcess();
            // Audio handed to the external process callbacks is requested at 16000 Hz.
            externalAudioProcess.setTargetSampleRate(16000);
            externalAudioProcess.setObserverCallback(iArtcExternalAudioObserverCallback);
            externalAudioProcess.setProcessCallback(iArtcExternalAudioProcessCallback);
            // 初始化
            ArtcConfig.Builder builder = new ArtcConfig.Builder()
                    .setAppKey(rtmpConfig.appKey)
                    .setAccsCfgTag(rtmpConfig.accsConfigTag)
                    .setEnvironment(env)
                    .setServiceName(rtmpConfig.serviveName);
            // Uses the values initTBLSConfig just copied into rtmpConfig, which is why that method
            // also runs in ARTC mode.
            builder.setLocalUserId(rtmpConfig.localUserId);
            builder.setCallTimeoutSec(callTimeoutSec);
            builder.setPreferBlueTooth(true);
            builder.setCheckAccsConnection(false);
            builder.setVideoCaptureExternalProcess(externalVideoProcess);
            builder.setAudioExternalProcess(externalAudioProcess);
            builder.setPreferFrontCamera(isFrontCamera);
            artcEngine.initialize(builder.build());
            artcEngine.setEnableSpeakerphone(true);
            artcEngine.enableFaceBeauty(true);

            artcEngine.registUser(rtmpConfig.localUserId);
            // ANCHOR uses the broadcast profile; every other role uses the communication profile.
            AConstants.ArtcChannelProfile channelProfile = AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION;
            if (mRole == Role.ANCHOR) {
                channelProfile = AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST;
            }
            artcEngine.setChannelProfile(channelProfile, true);

            if (channelProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE) {
                artcEngine.setTransportProfile(AConstants.ArtcMediaType.AMT_AUDIO, AConstants.ArtcTransportProfile.ATP_SEND_RECV);
                artcEngine.setTransportProfile(AConstants.ArtcMediaType.AMT_VIDEO, AConstants.ArtcTransportProfile.ATP_SEND_ONLY);
            }
            // 调用分辨率机制固定帧率
            AConstants.ArtcVideoProfile videoProfile = mIs720p ? AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS : (mRole == Role.ANCHOR ? AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS : AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P2_20FPS);
            // The profile picked just above is 720P_20FPS whenever the preview is 720p, otherwise
            // 360P_20FPS for an anchor and 360P2_20FPS for other roles; the landscape flag sets
            // orientation.
            artcEngine.setVideoProfile(videoProfile, isLandscapeLiving);
        }
        hasInited = true;
        // Assigned only after the engine setup succeeded, so callbacks that arrive during setup
        // see the previous self.
        self = this;
        initHandler();
    }

    @Override
    public void deInit() {
        TBLSLog.i("TBMediaSDKEngineImpl", "deInit");
        // A call without a prior init only runs the base teardown.
        if (!hasInited) {
            super.deInit();
            return;
        }
        hasInited = false;
        hasStartedLiving = false;

        if (rtmpEngine != null) {
            // Sending is stopped before TaoLive.deInit only when it was started, matching the
            // hasPrepared flag set on prepare or startLive.
            if (hasPrepared) {
                TBLSLog.i("TBMediaSDKEngineImpl", "stopSendAudio stopSendVideo");
                rtmpEngine.stopSendAudio();
                rtmpEngine.stopSendVideo();
                hasPrepared = false;
            }
            rtmpEngine.deInit();
            rtmpConfig = null;
        } else if (artcEngine != null) {
            artcEngine.setLocalView(null);
            artcEngine.unregistUser();
            artcEngine.unRegisterHandler();
            artcEngine.unInitialize();
        }

        if (mOnTBMediaSDKStateListener != null) {
            setCurTBLSState(TBMediaSDKState.TBMediaSDKStateNone);
            mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
        }
        // The pending timeout is cancelled before the handler reference is dropped; checkBlank
        // does nothing until init() creates a new handler.
        stopCheckBlank();
        mHandler = null;

        super.deInit();
    }

    /**
     * Passing null as the id targets the default remote stream.
     */
    @Override
    public void setRemoteRenderView(RelativeLayout remoteView) {
        setRemoteRenderView(remoteView, null);
    }

    /**
     * Requires ARTC mode, since artcEngine is used without a null check. The previous layout is
     * emptied first. The new renderer is drawn as a media overlay and inserted at child index 0,
     * below any existing children. A null layout detaches the remote view from the engine.
     */
    @Override
    public void setRemoteRenderView(RelativeLayout remoteView, String id) {
        if (remoteRenderView != null) {
            remoteRenderView.removeAllViews();
        }
        remoteRenderView = remoteView;
        if (remoteRenderView != null) {
            SurfaceViewRenderer remoteViewSurfaceViewRender = new SurfaceViewRenderer(mContext);
            remoteViewSurfaceViewRender.setZOrderMediaOverlay(true);
            if (id != null) {
                artcEngine.setRemoteView(remoteViewSurfaceViewRender, id);
            } else {
                artcEngine.setRemoteView(remoteViewSurfaceViewRender);
            }
            RelativeLayout.LayoutParams remoteViewParams = new RelativeLayout.LayoutParams(-1, -1);
            remoteRenderView.addView(remoteViewSurfaceViewRender, 0, remoteViewParams);
        } else {
            if (id != null) {
                artcEngine.setRemoteView(null, id);
            } else {
                artcEngine.setRemoteView(null);
            }
        }
    }

    @Override
    public void setOnAudioProcessReady(IAudioRecordSamplesCallback callback) {
        mIAudioRecordProcessCallback = callback;
    }

    @Override
    public void setOnAudioSamplesReady(IAudioRecordSamplesCallback callback) {
        mIAudioRecordSamplesCallback = callback;
    }

    /**
     * This implementation has no compositor: getCompositor always returns null and the change
     * callback is ignored.
     */
    @Override
    public Object getCompositor() {
        return null;
    }

    @Override
    public void setCompositorChangedCallback(Runnable compositorChanged) {
        return;
    }

    @Override
    public void setVideoLayout(ArtcVideoLayout artcVideoLayout) {
        TBLSLog.i("TBMediaSDKEngineImpl", "setVideoLayout");

        // A null layout, or the RTMP back end, makes this a no-op.
        if (artcEngine != null && artcVideoLayout != null) {
            artcEngine.setVideoLayout(artcVideoLayout);
        }
    }

    /**
     * Swaps the layout that hosts the local preview. RTMP closes and reopens the camera, because
     * opening is skipped while a surface exists. ARTC stops the preview, builds a new renderer and
     * restarts it.
     */
    @Override
    public void changeLocalVideoPreview(RelativeLayout localView) throws TBMediaSDKException {
        TBLSLog.i("TBMediaSDKEngineImpl", "changeLocalVideoPreview");

        localPreview = localView;

        if (rtmpEngine != null) {
            closeCameraAndUnbindPreview();

            openCameraAndBindPreview();
        } else if (artcEngine != null) {
            artcEngine.stopPreview();
            newSurfaceViewRendererAndReBindPreview();
            artcEngine.startPreview();
        }
    }

    @Override
    public void startPreview(RelativeLayout localView) throws TBMediaSDKException {
        TBLSLog.i("TBMediaSDKEngineImpl", "startPreview");
        // The new layout is stored even when the camera is already running, but it is only used on
        // the next bind.
        localPreview = localView;
        if (hasStartedCamera) {
            return;
        }
        // Runs init() lazily, so a caller may go straight from construction to startPreview.
        if (!hasInited) {
            init();
        }

        if (rtmpEngine != null) {
            openCameraAndBindPreview();
        } else if (artcEngine != null) {
            newSurfaceViewRendererAndReBindPreview();
            artcEngine.startPreview();
        }
        hasStartedCamera = true;
        // Arms the first-frame timeout once the preview has been requested.
        checkBlank();
    }

    // Reports a first-frame failure if no frame arrives within MSG_TIME_BLANK ms
    private void checkBlank() {
        // Clears the previous failure so each preview start is measured afresh.
        mIsFailed = false;
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, MSG_TIME_BLANK);
        }
    }

    /**
     * Records when the timeout fired so a later first frame can report its lateness, and commits
     * an onFirstFrame failure.
     */
    public void onFirstFrameFailed() {
        mIsFailed = true;
        mFailedTime = System.currentTimeMillis();
        Log.e("TBMediaSDKEngine", "onFirstFrameFailed");
        AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "onFirstFrame", "", "");
    }

    /**
     * Within this class, only the ARTC onFirstLocalVideoFrame callback calls it. If the timeout
     * had already fired, the delay is reported in whole seconds: a frame 2500 ms after the failure
     * sends "2". Otherwise onFirstFrameException is committed as success. onFirstFrame success is
     * committed in both cases.
     */
    public void onFirstFrameSuccess() {
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
        if (mIsFailed) {
            long duration = System.currentTimeMillis() - mFailedTime;
            String time = "" + duration / 1000;
            AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "onFirstFrameException", time, "", time);
        } else {
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "onFirstFrameException");
        }
        AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "onFirstFrame");
    }

    @Override
    public void stopPreview() {
        TBLSLog.i("TBMediaSDKEngineImpl", "stopPreview");

        // Only acts after a successful startPreview. RTMP also resets the camera to front facing,
        // and ARTC requires localPreview to be non-null.
        if (hasStartedCamera) {
            hasStartedCamera = false;
            if (rtmpEngine != null) {
                closeCameraAndUnbindPreview();
                isFrontCamera = true;
            } else if (artcEngine != null) {
                artcEngine.stopPreview();
                artcEngine.setLocalView(null);
                localPreview.removeAllViews();
            }
            stopCheckBlank();
        }
    }

    /**
     * RTMP: the first call runs prepareAsync and the prepared listener later starts sending and
     * reports Started and Connected. A repeat call only restarts sending if it was stopped. ARTC:
     * the channel is created now if the signal channel is ready, otherwise on
     * onSignalChannelAvailable. The push mode is logged to AppMonitor, Starting is reported and
     * hasStartedLiving is set.
     */
    @Override
    public void startLive(String roomString, String url) throws TBMediaSDKException {
        TBLSLog.i("TBMediaSDKEngineImpl", "startLive");

        if (!hasInited) {
            init();
        }

        String mode = "unknown";

        if (rtmpEngine != null) {
            mode = "livePushModeRTMP";
            // A repeat call returns here before the AppMonitor stat and the Starting notification.
            if (hasStartedLiving) {
                if (rtmpEngine != null) {
                    if (!hasPrepared) {
                        TBLSLog.i("TBMediaSDKEngineImpl", "startSendAudio startSendVideo");
                        rtmpEngine.startSendAudio();
                        rtmpEngine.startSendVideo();
                        hasPrepared = true;
                    }
                }
                return;
            }

            int ret = rtmpEngine.prepareAsync(roomString, url);
            // A non-zero prepareAsync result is only logged; hasStartedLiving is still set below.
            if (0 != ret) {
                TBLSLog.e("TBMediaSDKEngineImpl", "rtmpEngine.prepare error");
            }
        } else if (artcEngine != null) {
            mode = "livePushModeARTC";

            // Same class lock as onSignalChannelAvailable, so the hasPrepared check and the
            // startOnPrepared hand-off cannot interleave with it.
            synchronized (TBMediaSDKEngineImpl.class) {
                if (hasPrepared) {
                    artcEngine.setBroadcast(url);
                    artcEngine.createChannel(roomString);
                } else {
                    startOnPrepared = true;
                    mRoomId = roomString;
                    mRtmpUrl = url;
                }
            }
        }

        //set mode
        HashMap<String, String> model = new HashMap<>();
        model.put("mode", mode);
        // Records which back end pushed the stream, as livePushModeRTMP, livePushModeARTC or
        // unknown when neither engine exists.
        AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", "livePushMode", DimensionValueSet.fromStringMap(model), null);


        if (mOnTBMediaSDKStateListener != null) {
            setCurTBLSState(TBMediaSDKState.TBMediaSDKStateStarting);
            mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
        }

        hasStartedLiving = true;
    }

    @Override
    public int reconnectServerAsync() {
        TBLSLog.i("TBMediaSDKEngineImpl", "reconnectServerAsync");
        if (rtmpEngine != null) {
            // Only TaoLive supports reconnecting; in ARTC mode, or with no engine, the result is
            // -1.
            return rtmpEngine.reconnectServer();
        }
        return -1;
    }

    @Override
    public void setVideoMinMaxBitrate(int minBitrate, int maxBitrate) {
        // Ignored before init or before startLive. TaoLive only takes the maximum as its adaptive
        // target, while ArtcEngine takes both bounds.
        if (!hasInited || !hasStartedLiving) {
            return;
        }
        if (rtmpEngine != null) {
            rtmpEngine.setAdaptiveBitrate(maxBitrate);
        } else if (artcEngine != null) {
            artcEngine.setVideoMinMaxBitrate(minBitrate, maxBitrate);
        }
    }

    @Override
    public void stopLive() throws TBMediaSDKException {
        TBLSLog.i("TBMediaSDKEngineImpl", "stopLive");
        // Only an anchor that never started returns early; other roles always run the leave path.
        if (!hasStartedLiving && mRole == Role.ANCHOR) {
            return;
        }

        hasStartedLiving = false;

        if (rtmpEngine != null) {
            if (hasPrepared) {
                TBLSLog.i("TBMediaSDKEngineImpl", "stopSendAudio stopSendVideo");
                rtmpEngine.stopSendAudio();
                rtmpEngine.stopSendVideo();
                hasPrepared = false;
            }

            // In RTMP mode stopping also tears down TaoLive and clears hasInited, so the next
            // startLive runs init() again.
            if (hasInited) {
                rtmpEngine.deInit();
                hasInited = false;
            }
        } else if (artcEngine != null) {
            artcEngine.leaveChannel2("", "");
        }

        // The state is set to Ended even when no listener is registered to receive it.
        setCurTBLSState(TBMediaSDKState.TBMediaSDKStateEnded);
        if (mOnTBMediaSDKStateListener != null) {
            mOnTBMediaSDKStateListener.onTBMediaSDKState(curTBLSState);
        }
    }

    @Override
    public boolean checkCameraLight() {
        // For TaoLive the torch is reported as usable whenever the back camera is active.
        if (rtmpEngine != null) {
            return !isFrontFacingCamera();
        } else if (artcEngine != null) {
            return artcEngine.checkCameraLight();
        }
        return false;
    }

    @Override
    public void enableCameraLight(boolean enable) {
        if (rtmpEngine != null) {
            if (enable) {
                rtmpEngine.turnLightOn();
            } else {
                rtmpEngine.turnLightOff();
            }
        } else if (artcEngine != null) {
            artcEngine.enableCameraLight(enable);
        }
    }

    @Override
    public void encodeVideoCustomFrame(String s) {
        TBLSLog.i("TBMediaSDKEngineImpl", "encodeVideoCustomFrame");

        // Custom frames are only supported by ArtcEngine; in RTMP mode the call is ignored.
        if (rtmpEngine == null && artcEngine != null) {
            artcEngine.encodeVideoCustomFrame(s);
        }
    }

    @Override
    public void switchCamera() {
        TBLSLog.i("TBMediaSDKEngineImpl", "switchCamera");
        // RTMP: the camera is closed, the facing flag flipped and the camera reopened with the new
        // facing. ARTC: the engine switches in place and mirroring is on only for the front camera
        // with the mirror option set.
        if (rtmpEngine != null) {
            closeCameraAndUnbindPreview();
            isFrontCamera = !isFrontCamera;
            openCameraAndBindPreview();
        } else if (artcEngine != null) {
            isFrontCamera = !isFrontCamera;
            artcEngine.switchCamera();
            artcEngine.setVideoMirror(isFrontCamera && isFrontCameraMirror);
        }
    }

    /**
     * The flag is stored in every mode. TaoLive applies it at once; ArtcEngine only while the
     * front camera is active, and otherwise it takes effect on the next switch to front.
     */
    @Override
    public void setFrontCameraMirrored(boolean frontCamMirror) {
        isFrontCameraMirror = frontCamMirror;
        TBLSLog.i("TBMediaSDKEngineImpl", "setViewerMirror");
        if (rtmpEngine != null) {
            rtmpEngine.setViewerMirror(isFrontCameraMirror);
        } else if (artcEngine != null) {
            if (isFrontCamera) {
                artcEngine.setVideoMirror(isFrontCameraMirror);
            }
        }
    }

    /**
     * Both engines report the locally tracked facing flag; with no engine the answer is true.
     */
    @Override
    public boolean isFrontFacingCamera() {
        if (rtmpEngine != null) {
            return isFrontCamera;
        }

        if (artcEngine != null) {
            return isFrontCamera;
        }

        return true;
    }

    @Override
    public boolean isFrontCameraAvaliable() {
        if (rtmpEngine != null) {
            // Bit 0 of the TaoLive camera status marks the front camera and bit 1 the back camera.
            // A status of 3 reports both, 2 only the back. Without TaoLive both methods return
            // true.
            return (rtmpEngine.getCameraStatus() & 1) == 1;
        }
        return true;
    }

    @Override
    public boolean isBackCameraAvaliable() {
        if (rtmpEngine != null) {
            return (rtmpEngine.getCameraStatus() & 2) == 2;
        }
        return true;
    }

    @Override
    public void setFaceBeautyEnable(boolean enable) {
        TBLSLog.i("TBMediaSDKEngineImpl", "setFaceBeautyEnable");
        // The flag is kept so init() can pass it to a RaceVideoProcessor created later.
        isFacebeautyEnable = enable;
        if (rtmpEngine != null) {
            rtmpEngine.setBeautyswitch(enable);
        } else if (artcEngine != null) {
            if (externalVideoProcess != null) {
                externalVideoProcess.setFaceBeautifierActive(enable);
            }
        }
    }

    @Override
    public void setFaceBeautyParams(BeautyType type, boolean enable, float level) {
        // The detailed beauty, filter and bitmap controls only exist through RaceVideoProcessor,
        // so they do nothing in RTMP mode or before ARTC init.
        if (externalVideoProcess != null) {
            externalVideoProcess.setFaceBeautyParams(type, enable, level);
        }
    }

    @Override
    public void setFilter(String name, boolean enable, float level) {
        if (externalVideoProcess != null) {
            externalVideoProcess.setFilter(name, enable, level);
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap, String id, float xPos, float yPos, float width, float heigth) {
        if (externalVideoProcess != null) {
            externalVideoProcess.setBitmap(bitmap, id, xPos, yPos, width, heigth);
        }
    }

    @Override
    public void removeBitmap(String id) {
        if (externalVideoProcess != null) {
            externalVideoProcess.removeBitmap(id);
        }
    }

    @Override
    public boolean isFaceBeautyAvaliable() {
        boolean isAvaliable = false;
        TBLSLog.i("TBMediaSDKEngineImpl", "isFaceBeautyAvaliable");

        // TaoLive is always reported as supporting face beauty; ArtcEngine is asked; with no
        // engine the answer is false.
        if (rtmpEngine != null) {
            return true;
        }

        if (artcEngine != null) {
            isAvaliable = artcEngine.isFaceBeautyAvailable();
        }

        return isAvaliable;
    }

    @Override
    public Bitmap getLastPreviewFrame() throws ArtcException {
        // RTMP needs an open camera; otherwise, in RTMP mode artcEngine is null and the result is
        // null.
        if (rtmpEngine != null && isCameraOpened) {
            return rtmpEngine.getLastPreviewFrame();
        } else if (artcEngine != null) {
            return artcEngine.takeSnapshot();
        }
        return null;
    }

    @Override
    public int getCameraBrightness() throws ArtcException {
        // Brightness, camera callbacks and custom SEI are ArtcEngine-only; with TaoLive, get
        // returns 0 and the others do nothing.
        if (artcEngine != null) {
            return artcEngine.getCameraBrightness();
        }
        return 0;
    }

    @Override
    public void setCameraBrightness(int lightPercentage) throws ArtcException {
        if (artcEngine != null) {
            artcEngine.setCameraBrightness(lightPercentage);
        }
    }

    @Override
    public void registCameraCallback(IArtcCameraHandle iArtcCameraHandle) throws ArtcException {
        if (artcEngine != null) {
            artcEngine.registCameraCallback(iArtcCameraHandle);
        }
    }

    @Override
    public void setCustomSei(ArtcCustomSei artcCustomSei) {
        if (artcEngine != null) {
            artcEngine.setCustomSei(artcCustomSei);
        }
    }

    /**
     * Calls the peer into the local channel recorded by onCreateChannelSuccess, passing role code
     * 1 for an anchor and 2 otherwise. A null or empty callee is ignored; the outcome arrives
     * through onCall2.
     */
    @Override
    public void startLinkLiveWithPeer(String callee, int mediaType, String option, String extension) {
        TBLSLog.i("TBMediaSDKEngineImpl", "startLinkLiveWithPeer");
        if (artcEngine != null) {
            if (callee != null && callee.length() > 0) {
                artcEngine.call2(channelString, callee, (mRole == Role.ANCHOR) ? 1 : 2, mediaType, option, extension);
            }
        }
    }

    /**
     * Only an anchor sends cancelCall2, but any role with a known channel clears the remote view.
     * With no channel id nothing happens.
     */
    @Override
    public void cancelLinkLiveWithPeer(String peerId, String option, String extension) {
        TBLSLog.i("TBMediaSDKEngineImpl", "cancelLinkLiveWithPeer");
        if (artcEngine != null && channelString != null && channelString.length() > 0) {
            if (mRole == Role.ANCHOR) {
                artcEngine.cancelCall2(channelString, peerId, option, extension);
            }
            if (remoteRenderView != null) {
                remoteRenderView.removeAllViews();
            }
        }
    }

    /**
     * Answers the call stored by onCalled2 with accept code 1 or 2 and the same role codes as
     * call2. A non-anchor who accepts waits 100 ms on the calling thread and then joins the
     * caller's channel.
     */
    @Override
    public void respondToLinkLiveCall(String peerId, boolean accept, String option, String extension) {
        TBLSLog.i("TBMediaSDKEngineImpl", "respondToLinkLiveCall");
        if (artcEngine != null && peerChannelString != null && peerChannelString.length() > 0 && callIdString != null && callIdString.length() > 0 && peerUserIdString != null && peerUserIdString.length() > 0) {
            artcEngine.answer2(peerChannelString, callIdString, peerUserIdString, (mRole == Role.ANCHOR) ? 1 : 2, accept ? 1 : 2, false, option, extension);
            if (accept && mRole != Role.ANCHOR) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                artcEngine.joinChannel2(peerChannelString, option, extension);
            }
        }
    }

    /**
     * An anchor kicks the peer from its own channel and FANS leave the current channel; any other
     * role only clears the remote view.
     */
    @Override
    public void endLinkLiveWithPeer(String peerId, String option, String extension) {
        TBLSLog.i("TBMediaSDKEngineImpl", "endLinkLiveWithPeer");
        if (artcEngine != null) {
            if (mRole == Role.ANCHOR && channelString != null && channelString.length() > 0) {
                artcEngine.kick2(channelString, peerId, option, extension);
            } else if (mRole == Role.FANS) {
                artcEngine.leaveChannel2(option, extension);
            }
            if (remoteRenderView != null) {
                remoteRenderView.removeAllViews();
            }
        }
    }

    /**
     * Asks ArtcEngine statically, so the answer does not depend on which back end this instance
     * uses.
     */
    @Override
    public boolean isHardwareVideoSupported() {
        return ArtcEngine.isHardwareVideoSupported();
    }

    /**
     * Receives link-mic events; the map holds keys such as peerId, option and extension and may be
     * null, as for a call timeout.
     */
    public interface OnLinkMicEventListener {
        void handleLinkLiveEvent(TBConstants.VCLinkLiveEvent event, Map params);
    }

    /**
     * Receives lifecycle state changes, errors, channel id, encoder and frame-rate notices, stats,
     * Bluetooth changes and processed video frames from both back ends.
     */
    public interface OnTBMediaSDKStateListener {
        void onBlueToothDeviceConnected();

        void onBlueToothDeviceDisconnected();

        void onRtcStats(ArtcStats stats);

        void onTBLiveEncoderSoftware(boolean isSoftware);

        void onTBMediaSDKError(Map error);

        void onTBMediaSDKLiveChannelId(String channelId);

        void onTBMediaSDKState(TBMediaSDKState state);

        void onVideoFpsTooSlow();

        void onVideoFrame(ArtcExternalVideoProcess.VideoFrame frame);
    }

    /**
     * Receives Worse, Normal or Excellent network status from TaoLive errors, TaoLive network
     * levels and ARTC last-mile quality.
     */
    public interface OnNetworkStatusListener {
        void onNetworkStatus(TBMediaSDKNetworkStauts status);
    }
}
