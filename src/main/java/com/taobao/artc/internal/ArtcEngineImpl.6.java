package com.taobao.artc.internal;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.artc.accs.ArtcAccsHandler;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcAttendee;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcStats;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.artc.api.LocalVideoStats;
import com.taobao.artc.api.RemoteVideoStats;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.artc.utils.ArtcApiUT;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.video.DummySurfaceRender;
import java.util.Map;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoCapturer;

/**
 * Engine that turns native event codes and their JSON string maps into calls on the event proxy,
 * while tracking signal, call and restart state.
 */
public class ArtcEngineImpl extends ArtcEngine {

    /**
     * The Artc config.
     */
    public static ArtcConfig artcConfig_ = null;

    /**
     * The Enable video.
     */
    public boolean enableVideo_ = false;
    private boolean enableAudio_;

    public Context mContext = null;
    private ArtcAudioManager audioManager = null;

    // The Channel id.
    public String mChannelId = "";

    // The Artc event proxy.
    public ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();

    /**
     * Set to 6 on join and 0 on leave done. The connection-interrupted event treats 0 and 10 as
     * leaving.
     */
    private int signalStatus;
    private AConstants.ArtcChannelProfile chProfile;
    private boolean inCall = false;
    /**
     * True from a broadcast restart request until the following join completes.
     */
    private boolean inRestart = false;

    /**
     * Static, so the restart rejoin uses the last stored business id.
     */
    private static String storeBizId;

    private boolean permission_camera_granted = false;
    private boolean permission_audio_record_granted = false;

    private int mAudioCaptureVolume = 0;
    private int signal_version_ = 0;

    private IArtcCameraHandle artcCameraHandle = null;
    private boolean local_audio_muted = false;
    /**
     * Only the value 1 allows the brightness support report on join.
     */
    private static int adjBrightnessFlag = 0;// 1: brightness adjustment is reported

    /**
     * Guards the single onFirstRemoteMediaReported call.
     */
    private boolean receivedFirstRemoteMedia_ = false;

    /**
     * The Dummy render.
     */
    public DummySurfaceRender dummyRender = null;

    /**
     * The Video capturer.
     */
    public VideoCapturer videoCapturer = null;

    /**
     * The Sub dummy render.
     */
    public DummySurfaceRender subDummyRender = null;


    /**
     * Decodes a native engine event from its JSON string map and forwards it to the event proxy.
     */
    public void onArtcEvent(int what, String data) {
        // The proxy is created with the engine but is public, so it can be replaced with null.
        // Events are then dropped, and their data is never parsed.
        if (mArtcEngineEventProxy == null) {
            ArtcLog.d("ArtcEngineImpl", "has not regist IArtcEngineEventHandler");
            return;
        }

        // Every value arrives as a string. A missing key gives null, and Integer.parseInt(null)
        // throws NumberFormatException. Only the statistics and first-frame cases catch that; in
        // every other case the exception leaves this method before the proxy is called.
        Map<String,String> nativeParams = JSON.parseObject(data, new TypeReference<Map<String,String>>() {});
        switch (what) {
            case 2: // channel created / joined
                signalStatus = 6;
                // The brightness report needs video on, a camera handle, and adjBrightnessFlag
                // equal to 1. A negative brightness means no report.
                if (enableVideo_ && artcCameraHandle != null && adjBrightnessFlag == 1) {
                    int brighness = getCameraBrightness();
                    if (brighness >= 0) {
                        artcCameraHandle.onAdjustBrightnessSupport(brighness);
                        ArtcLog.d("ArtcEngineImpl", "Do report onAdjustBrightnessSupport event ...");
                    }
                } else {
                    ArtcLog.d("ArtcEngineImpl", "Don't report onAdjustBrightnessSupport event ...");
                }

                // A join that ends a restart clears the flag and returns here. The app never sees
                // a second onJoinChannelSuccess, and the encoder setup below is not repeated.
                if (inRestart) {
                    inRestart = false;
                    return;
                }

                if (enableVideo_) {
                    int encodeMode;
                    // A nonzero configured encode mode wins over the native "shenc" value and is
                    // also pushed down to native. If video is enabled, videoCapturer must be set,
                    // or this throws NullPointerException. Modes other than 1 and 2 leave the
                    // capturer's renders as they were.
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
                int elapsed = Integer.parseInt(nativeParams.get("elapsed"));
                mArtcEngineEventProxy.onJoinChannelSuccess(elapsed);
                break;

            case 3: // remote user joined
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
                // The instanceof test is also false for null. Any remote leave clears the link
                // status.
                if(videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
                    CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
                    capturer.setLinkStatus(false);
                }
                // A non-numeric or missing reason throws before onUserLeftChannel2 is called.
                mArtcEngineEventProxy.onUserLeftChannel2(remoteId, Integer.parseInt(reason), "", userOfflineExt);
                break;

            case 5: // leave channel done

                signalStatus = 0;
                // This is the second step of a broadcast restart started by event 29. The app gets
                // no onLeaveChannel2; a new channel is created from storeBizId and joined instead.
                // inRestart stays true until the next join event clears it.
                if (inRestart) {
                    ArtcLog.i("ArtcEngineImpl", "onArtcEvent, leave channel done for restart, will join again");
                    joinChannel(nativeCreateChannel(storeBizId));
                    return;
                }

                ArtcStats stats = new ArtcStats();
                String leaveChannelExt = nativeParams.get("extension");
                mArtcEngineEventProxy.onLeaveChannel2(stats, "", leaveChannelExt);
                break;


            case 7: // error
                // The error event is sent as the ordinal of ArtcErrorEvent, so reordering or
                // inserting enum constants changes which event each native code maps to. An index
                // outside the enum throws ArrayIndexOutOfBoundsException.
                AConstants.ArtcErrorEvent errorEvent = AConstants.ArtcErrorEvent.values()[Integer.parseInt(nativeParams.get("errorEvent"))];
                int error_code = Integer.parseInt(nativeParams.get("errorCode"));
                mArtcEngineEventProxy.onError(errorEvent, error_code);
                break;

            case 9: // audio quality
                int quality = Integer.parseInt(nativeParams.get("quality"));
                // Values above 32767 make Short.parseShort throw. The proxy takes lost before
                // delay, the reverse of the order they are parsed.
                short delay = Short.parseShort(nativeParams.get("delay"));
                short lost = Short.parseShort(nativeParams.get("lost"));
                mArtcEngineEventProxy.onAudioQuality(quality, lost, delay);
                break;


            case 10: // rtc statistics
                ArtcStats rtcStats = new ArtcStats();
                // A bad field stops parsing at that field. Fields already parsed keep their
                // values, the rest keep their defaults, and the partly filled stats are still
                // forwarded.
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
                ArtcStats.formatExtInfoMap(nativeParams, ArtcEngineImpl.artcConfig_.getLocalUserId());
                String mtp = nativeParams.get("mtp");
                // Reports marked "ts" are sent as they came. All other reports have their native
                // cpu, mem, caFps and preFps replaced with values measured on the device.
                if(mtp != null && mtp.equals("ts")) {
                    AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(nativeParams));
                    ArtcLog.i("ArtcEngineImpl", "ON_ARTC_RTC_STATISTICS: " + JSON.toJSONString(nativeParams));
                } else {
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
                    // Uses the same coding as "shenc" in the join event: 2 for hardware encoding,
                    // 1 otherwise.
                    nativeParams.put("shenc", String.valueOf(isVideoHardwareEncoderRuning() ? 2 : 1));
                    nativeParams.put("fcam", String.valueOf(isFrontFacingCamera() ? 1 : 0));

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
            // These events carry no values into the stats objects; empty ones are forwarded.
            case 12: // local video statistics
                LocalVideoStats localVideoStats = new LocalVideoStats();
                mArtcEngineEventProxy.onLocalVideoStats(localVideoStats);
                break;

            case 13: // remote video statistics
                RemoteVideoStats remoteVideoStats = new RemoteVideoStats();
                mArtcEngineEventProxy.onRemoteVideoStats(remoteVideoStats);
                break;

            case 14: // connection interrupted
                // A status of 0 (after leave done) or 10 means the interruption came from leaving,
                // so it is only logged and not reported.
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
                String fromChannelId = nativeParams.get("channelId");
                String callId = nativeParams.get("callId");
                String fromUserId = nativeParams.get("userId");
                int fromrole = Integer.parseInt(nativeParams.get("role"));
                int isVideoCall = Integer.parseInt(nativeParams.get("isVideoCall"));
                int videoProfile = Integer.parseInt(nativeParams.get("videoProfile"));
                String onCalledExt = nativeParams.get("extension");
                mArtcEngineEventProxy.onCalled2(fromChannelId, callId, fromUserId, fromrole, isVideoCall, videoProfile, "", onCalledExt);
                // The incoming channel id is passed to the ACCS handler only after the app has
                // been notified.
                ArtcAccsHandler.setChannelId(fromChannelId);
                break;

            case 20: // call timeout
                mArtcEngineEventProxy.onCallTimeout();
                break;

            case 18: // call result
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
                // An answer value of 1 means accepted. Only then is videoMixMode read, and only
                // when the capturer is a CameraVideoCapturer.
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
                if (answeredResult == 1) {
                    // inCall is set only here and cleared only on a kick. It decides whether event
                    // 32 is acted on.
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
                // Round-tripping through a JSON string gives a separate JSONObject, so removing
                // currentTime from it leaves nativeParams untouched. The result looks like
                // {turnSpeed:{...}, currentTime, channelId, bizId, userId}.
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
                // Only broadcast channels restart without telling the app. Other profiles report a
                // server error with code -1, and the leave below ends the channel for good,
                // because inRestart stays false.
                if (chProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST) {
                    inRestart = true;
                } else {
                    mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_SERVER_ERROR, -1);
                }
                leaveChannel2("", "");
                break;

            case 34: // static config update
                String remoteAudioNack = nativeParams.get("enable_audio_nack");
                String remoteAudioFlexfec = nativeParams.get("enable_audio_flexfec");
                String remoteFlexfecRate = nativeParams.get("flexfec_rate");
                String remoteEncryptType = nativeParams.get("encrypt_type");
                String remoteSignalVersion = nativeParams.get("signal_version");
                String deadTimeout = nativeParams.get("connection_dead_timeout");
                String receiveTimeout = nativeParams.get("connection_receive_timeout");
                String writeTimeout = nativeParams.get("connection_write_timeout");
                // signal_version must be numeric. The other settings are only logged.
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
                String invitedChannelId = nativeParams.get("channelId");
                String invitedUserId = nativeParams.get("userId");
                int isVideo = Integer.parseInt(nativeParams.get("isVideoCall"));
                String invitedExt = nativeParams.get("extension");
                mArtcEngineEventProxy.onInvited2(invitedChannelId, invitedUserId, isVideo, "", invitedExt);
                break;

            case 33: // call canceled
                String cancelChannelId = nativeParams.get("channelId");
                String cancelUserId = nativeParams.get("remoteUserId");
                int cancelReason = Integer.parseInt(nativeParams.get("reason"));
                String cancelExt = nativeParams.get("extension");
                mArtcEngineEventProxy.onCanceledCall2(cancelChannelId, cancelUserId, cancelReason, "", cancelExt);
                break;

            case 32: // kicked
                String kickChannelId = nativeParams.get("channelId");
                String kickedUserId = nativeParams.get("remoteUserId");
                String kickExt = nativeParams.get("extension");
                // A kick is acted on only during an answered call or in a conference. Otherwise it
                // is dropped silently. The inner broadcast check can only pass when inCall is
                // true. It kicks the user in mChannelId, not in the channel id sent with the
                // event.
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
                // audioManager is used only when audio is enabled, so it must be set whenever
                // enableAudio_ is true.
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
                // Device id, model and OS version are added to the native fields before the
                // commit.
                nativeParams.put("deviceId", artcConfig_.deviceId);
                nativeParams.put("model", artcConfig_.model);
                nativeParams.put("os", artcConfig_.osVersion);

                AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(nativeParams));
                break;
        }
    }

}
