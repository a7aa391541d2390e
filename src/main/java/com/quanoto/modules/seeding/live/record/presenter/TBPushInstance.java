/*
 * Wraps a media SDK engine for live pushing and link-mic calls. The constructor stores the stream
 * settings, then builds a TBLSConfig, binds the user id to the ACCS client, and creates and inits
 * the engine with this object as its state, network and link-mic listener. Public methods forward
 * preview, beauty, camera, push and link-live calls to the engine and do nothing once engine is
 * null. Engine callbacks become calls on pushListener or linkListener, posted through TaskExecutor
 * as MainTask objects; RTC stats go straight to statsListener. release de-inits the engine, drops
 * the push and link listeners and unbinds the ACCS user.
 */
package com.quanoto.modules.seeding.live.record.presenter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcStats;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.living.api.TBConstants;
import com.taobao.living.api.TBLSConfig;
import com.taobao.living.api.TBMediaSDKEngine;
import com.taobao.living.api.TBMediaSDKException;
import com.taobao.living.internal.TBMediaSDKEngineImpl;

import shared.callback.LivePushCallback;

import config.AppConfig;
import task.TaskExecutor;
import lib.kaola.core.lifecycle.MainTask;

import java.util.ArrayList;
import java.util.Map;

/**
 * 直播推流封装类
 */

public class TBPushInstance implements LivePushCallback,
        TBMediaSDKEngineImpl.OnTBMediaSDKStateListener,
        TBMediaSDKEngineImpl.OnNetworkStatusListener,
        TBMediaSDKEngineImpl.OnLinkMicEventListener {
    public Context context;
    public String userId;
    public TBConstants.Role role;
    /**
     * Set true only by a stopLive whose engine call did not throw, and reset to false by a
     * startLive that succeeds.
     */
    public boolean liveStopped;
    /**
     * Guards startPreview and stopPreview so each engine call runs only when the flag is in the
     * opposite state. A repeated start or stop is ignored.
     */
    public boolean previewing;
    public int env = 0;

    public boolean landscape;
    public boolean highDefinition;
    public TBConstants.PushStreamMode pushStreamMode;
    /**
     * Handed to engine.startPreview, so the caller must assign it before startPreview. Nothing in
     * this class sets it.
     */
    public RelativeLayout previewView;
    /**
     * The three listener fields are public and assigned by the caller. They are checked when a
     * notification runs, not when it is posted, so a notification still queued after release finds
     * null and is dropped.
     */
    public PushStateListener pushListener;
    public LinkLiveListener linkListener;
    public RtcStatsListener statsListener;
    public TBMediaSDKEngine engine;
    /**
     * Set only after engine.startLive returns. If that call throws, the next startLive is allowed
     * to try again.
     */
    public boolean living;
    public String streamUrl;
    public String streamKey;

    static {
        ReportUtil.addClassCallTime(937145652);
        ReportUtil.addClassCallTime(-1682703229);
        ReportUtil.addClassCallTime(-1859128074);
        ReportUtil.addClassCallTime(1529508319);
    }

    /**
     * All fields must be assigned before initEngineForRole runs, because buildLiveConfig reads
     * userId, landscape, highDefinition, env and pushStreamMode while building the config.
     */
    public TBPushInstance(Context context, String userId, TBConstants.Role role, boolean landscape,
                          boolean isFrontCamera, boolean highDefinition, TBConstants.PushStreamMode pushStreamMode,
                          int env) {
        this.context = context;
        this.userId = userId;
        this.role = role;
        this.landscape = landscape;
        this.highDefinition = highDefinition;
        this.env = env;
        this.pushStreamMode = pushStreamMode;
        // isFrontCamera is passed down to buildLiveConfig but is not stored in a field.
        initEngineForRole(isFrontCamera);
    }

    /**
     * After this call engine is null, so every engine-guarded method becomes a no-op. A failing
     * deInit is only printed, and the listeners and ACCS binding are still cleared.
     */
    public void release() {
        if (engine != null) {
            try {
                engine.deInit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pushListener = null;
        linkListener = null;
        engine = null;
        try {
            // Undoes the bindUser made in buildLiveConfig when the engine was created.
            ACCSClient.getAccsClient().unbindUser();
        } catch (AccsException e) {
            e.printStackTrace();
        }
    }

    public void startPreview() {
        if (engine != null && !previewing) {
            try {
                engine.startPreview(previewView);
                previewing = true;
            } catch (TBMediaSDKException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike stopPreview, this clears previewing before the engine call and catches nothing. It
     * then calls stopLive, which acts only if living is true.
     */
    public void stopPreviewAndLive() {
        if (engine != null && previewing) {
            previewing = false;
            engine.stopPreview();
            stopLive();
        }
    }

    public void setFaceBeautyEnabled(boolean enabled) {
        if (engine != null) {
            engine.setFaceBeautyEnable(enabled);
        }
    }

    public void setCameraMirrored(boolean mirrored) {
        if (engine != null) {
            engine.setFrontCameraMirrored(mirrored);
        }
    }

    public void stopPreview() {
        if (engine != null && previewing) {
            try {
                engine.stopPreview();
                previewing = false;
            } catch (TBMediaSDKException e) {
                e.printStackTrace();
            }
        }
    }

    public void switchCamera() {
        if (engine != null) {
            engine.switchCamera();
        }
    }

    public void setFaceBeauty(TBConstants.BeautyType type, boolean enabled, float degree) {
        if (engine != null) {
            engine.setFaceBeautyParams(type, enabled, degree);
        }
    }

    /**
     * The url and key are stored before the engine check, so they are kept even when engine is
     * null or startLive throws.
     */
    public void startLive(String url, String streamKey) {
        if (living) {
            return;
        }
        streamUrl = url;
        this.streamKey = streamKey;
        if (engine != null) {
            try {
                engine.startLive(url, streamKey);
                living = true;
                liveStopped = false;
            } catch (TBMediaSDKException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both flags change only if engine.stopLive returns normally. Any exception leaves living
     * true, so a later call will try to stop again.
     */
    public void stopLive() {
        if (engine != null && living) {
            try {
                engine.stopLive();
                liveStopped = true;
                living = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This role parameter is an int passed straight to the engine and shadows the role field.
     */
    public void startLinkLive(String peerId, int role, String extension) {
        if (engine != null) {
            engine.startLinkLiveWithPeer(peerId, role, null, extension);
        }
    }

    public void cancelLinkLive(String reason) {
        if (engine != null) {
            engine.cancelLinkLiveWithPeer(reason, null, null);
        }
    }

    public void endLinkLive(String reason) {
        if (engine != null) {
            engine.endLinkLiveWithPeer(reason, null, null);
        }
    }

    /**
     * Builds an ArtcVideoLayout holding two rects, local first and remote second. With splite
     * true, the two rects share every argument except the first one (0 versus 500) and the user
     * id. Otherwise the local rect gets (0, 0, 0, 1000, 1000) and the remote rect gets (640, 650,
     * 1, 230, 230). Both branches set bg_color to 0.
     */
    public void setVideoLayout(String localUserId, String remoteUserId, boolean splite) {
        if (engine != null) {
            ArtcVideoLayout videoLayout = new ArtcVideoLayout();
            ArrayList<ArtcVideoLayout.ArtcVideoRect> artcVideoRectArrayList = new ArrayList();
            if (splite) {
                artcVideoRectArrayList.add(videoLayout.new ArtcVideoRect(0, 150, 1, 500, 500, localUserId));
                artcVideoRectArrayList.add(videoLayout.new ArtcVideoRect(500, 150, 1, 500, 500, remoteUserId));
                videoLayout.desc = artcVideoRectArrayList;
                videoLayout.bg_color = 0;
                engine.setVideoLayout(videoLayout);
            } else {
                artcVideoRectArrayList.add(videoLayout.new ArtcVideoRect(0, 0, 0,  1000, 1000, localUserId));
                artcVideoRectArrayList.add(videoLayout.new ArtcVideoRect(640, 650, 1,  230, 230, remoteUserId));
                videoLayout.desc = artcVideoRectArrayList;
                videoLayout.bg_color = 0;
                engine.setVideoLayout(videoLayout);
            }
        }
    }

    public void setRemoteView(RelativeLayout relativeLayout) {
        if (engine != null) {
            engine.setRemoteRenderView(relativeLayout);
        }
    }

    public void reconnectServer() {
        if (engine != null) {
            engine.reconnectServerAsync();
        }
    }

    /**
     * accept is passed to the engine as given. The two null arguments match the null arguments
     * used by cancelLinkLive and endLinkLive.
     */
    public void respondLinkLive(String srcID, boolean accept) {
        if (engine != null) {
            engine.respondToLinkLiveCall(srcID, accept, null, null);
        }
    }

    // region 内部逻辑处理
    public final void initEngineForRole(boolean isFrontCamera) {
        // Only ANCHOR counts as the creator role. Any other role value reaches buildLiveConfig as
        // false and is configured there as FANS.
        boolean isCreatorRole = role == TBConstants.Role.ANCHOR;
        createEngine(isCreatorRole, isFrontCamera);
    }

    public final void createEngine(boolean isCreatorRole, boolean isFrontCamera) {
        // This object is passed three times, once for each listener interface it implements, so
        // every SDK callback arrives in the methods below.
        TBMediaSDKEngine engine = TBMediaSDKEngine.create(context,
                buildLiveConfig(isCreatorRole, isFrontCamera),
                this, this, this);
        // The field is assigned before init. If init throws, engine stays non-null and the public
        // methods still call into it.
        this.engine = engine;
        try {
            engine.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final TBLSConfig buildLiveConfig(boolean isCreatorRole, boolean isFrontCamera) {
        try {
            // Binding the ACCS user happens as a side effect of building the config. A failed bind
            // is only printed, and the config is built anyway.
            ACCSClient.getAccsClient().bindUser(userId);
        } catch (AccsException e) {
            e.printStackTrace();
        }
        TBLSConfig.Builder builder = new TBLSConfig.Builder();
        // Turns on SDK log printing and logging through tlog. These are static setters, so they
        // affect the whole process, not only this instance.
        ArtcLog.setPrintLog(true);
        ArtcLog.setUseTlog(true);
        // The call timeout is 10 seconds. The role is ANCHOR or FANS, following the isCreatorRole
        // flag, and the definition is HighDefinition or StandardDefinition, following
        // highDefinition.
        builder.setAppKey(AppConfig.APP_KEY)
                .setServiceName("quanoto_live")
                .setSupportBeauty(true)
                .setRole(isCreatorRole ? TBConstants.Role.ANCHOR : TBConstants.Role.FANS)
                .setLocalUserId(userId)
                .setPushStreamMode(pushStreamMode)
                .setIsLandscape(landscape)
                .setCallTimeoutSec(10)
                .setEnv(env)
                .setEnableHwcode(true)
                .setVideoDefinition(highDefinition ? TBConstants.VideoDefinition.HighDefinition
                        : TBConstants.VideoDefinition.StandardDefinition);
        return builder.build();
    }
    // endregion

    // region TBLiveSDKState回调
    @Override
    public void onTBMediaSDKState(TBConstants.TBMediaSDKState state) {
        // Only error, connection-retry and connected states are forwarded. Every other state is
        // ignored. Connected is reported through onSuccess.
        switch (state) {
            case TBMediaSDKStateError:
                TaskExecutor.getInstance().post(new MainTask(() -> notifyStateError(), null));
                break;
            case TBMediaSDKStateConnectionRetry:
                TaskExecutor.getInstance().post(new MainTask(() -> notifyConnectionRetry(), null));
                break;
            case TBMediaSDKStateConnected:
                TaskExecutor.getInstance().post(new MainTask(() -> notifyConnected(), null));
                break;
        }
    }

    @Override
    public void onBlueToothDeviceConnected() {
        TaskExecutor.getInstance().post(new MainTask(() -> notifyBlueToothConnected(), null));
    }

    @Override
    public void onBlueToothDeviceDisconnected() {
        TaskExecutor.getInstance().post(new MainTask(() -> notifyBlueToothDisconnected(), null));
    }

    @Override
    public void onNetworkStatus(TBConstants.TBMediaSDKNetworkStauts tbMediaSDKNetworkStauts) {
        // Only the normal and excellent statuses are handled, and both end in
        // pushListener.onSuccess. So onSuccess can fire for three different triggers: the
        // connected state and these two statuses. Other statuses are dropped.
        switch (tbMediaSDKNetworkStauts) {
            case TBMediaSDKNetworkNormal:
                TaskExecutor.getInstance().post(new MainTask(() -> notifyNetworkNormal(), null));
                break;
            case TBMediaSDKNetworkExcellent:
                TaskExecutor.getInstance().post(new MainTask(() -> notifyNetworkExcellent(), null));
                break;
        }
    }

    @Override
    public void onRtcStats(ArtcStats artcStats) {
        // Unlike the other callbacks, this one is not posted through TaskExecutor. The stats reach
        // the listener on whatever thread the engine calls onRtcStats.
        if (null != statsListener) {
            statsListener.onRtcStats2(artcStats);
        }
    }

    @Override
    public void onTBMediaSDKError(final Map error) {
        // The error map is handed on unchanged. It is the non-null counterpart of the null that
        // notifyStateError passes to onError.
        TaskExecutor.getInstance().post(new MainTask(() -> notifySdkError(error), null));
    }

    @Override
    public void onTBMediaSDKLiveChannelId(String liveChannelId) {

    }

    @Override
    public void onTBLiveEncoderSoftware(boolean swHwcode) {

    }

    @Override
    public void onVideoFrame(ArtcExternalVideoProcess.VideoFrame videoFrame) {

    }

    @Override
    public void onVideoFpsTooSlow() {

    }

    @Override
    public void handleLinkLiveEvent(TBConstants.VCLinkLiveEvent event, final Map infos) {
        // Each handled event is posted as a MainTask. The local-called, remote-accept,
        // remote-reject, remote-end and call-failed events read values from infos. Timeout,
        // remote-cancel and local-accept ignore infos. Unlisted events are dropped.
        if (event == TBConstants.VCLinkLiveEvent.VCLinkLiveLocalCalled) {
            TaskExecutor.getInstance().post(new MainTask(() -> notifyLocalCalled(infos), null));
        } else if (event == TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteAccept) {
            TaskExecutor.getInstance().post(new MainTask(() -> notifyRemoteAccept(infos), null));
        } else if (event == TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteReject) {
            TaskExecutor.getInstance().post(new MainTask(() -> notifyRemoteReject(infos), null));
        } else if (event == TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteEnd) {
            TaskExecutor.getInstance().post(new MainTask(() -> notifyRemoteEnd(infos), null));
        } else if (event == TBConstants.VCLinkLiveEvent.VCLinkLiveLocalCallFailed) {
            TaskExecutor.getInstance().post(new MainTask(() -> notifyCallFailed(infos), null));
        } else if (event == TBConstants.VCLinkLiveEvent.VCLinkLiveLocalCallTimeOut) {
            TaskExecutor.getInstance().post(new MainTask(() -> notifyCallTimeout(), null));
        } else if (event == TBConstants.VCLinkLiveEvent.VCLinkLiveRemoteCancel) {
            TaskExecutor.getInstance().post(new MainTask(() -> notifyRemoteCancel(), null));
        }else if (event == TBConstants.VCLinkLiveEvent.VCLinkLiveLocalAccept) {
            TaskExecutor.getInstance().post(new MainTask(() -> notifyLocalAccept(), null));
        }
    }
    // endregion

    // region 回调派发逻辑
    private void notifyStateError() {
        // Passes null because a state error carries no detail map, which separates it from
        // onTBMediaSDKError.
        if (pushListener != null) {
            pushListener.onError(null);
        }
    }

    private void notifyConnectionRetry() {
        if (pushListener != null) {
            pushListener.onConnectionRetry();
        }
    }

    private void notifyConnected() {
        if (pushListener != null) {
            pushListener.onSuccess();
        }
    }

    private void notifyBlueToothConnected() {
        if (pushListener != null) {
            pushListener.onBlueToothDeviceConnected();
        }
    }

    private void notifyBlueToothDisconnected() {
        if (pushListener != null) {
            pushListener.onBlueToothDeviceDisconnected();
        }
    }

    private void notifyNetworkNormal() {
        if (pushListener != null) {
            pushListener.onSuccess();
        }
    }

    private void notifyNetworkExcellent() {
        if (pushListener != null) {
            pushListener.onSuccess();
        }
    }

    private void notifySdkError(Map error) {
        if (pushListener != null) {
            pushListener.onError(error);
        }
    }

    private void notifyLocalCalled(Map info) {
        if (linkListener != null) {
            // Reads the "peerId" and "extension" keys from the SDK map and casts them to String.
            linkListener.onLocalCalled((String) info.get("peerId"), (String) info.get("extension"));
        }
    }

    private void notifyRemoteAccept(Map info) {
        if (linkListener != null) {
            // "peerRole" is cast to Integer and unboxed into the int parameter of onRemoteAccept.
            linkListener.onRemoteAccept((String) info.get("peerId"), (Integer) info.get("peerRole"));
        }
    }

    private void notifyRemoteReject(Map info) {
        if (linkListener != null) {
            linkListener.onRemoteReject((String) info.get("peerId"));
        }
    }

    private void notifyRemoteEnd(Map info) {
        if (linkListener != null) {
            linkListener.onRemoteEnd((String) info.get("peerId"));
        }
    }

    private void notifyCallFailed(Map info) {
        if (linkListener != null) {
            // "result" is cast to Integer and passed on as the call-failed result code, together
            // with "peerId".
            linkListener.onCallFailed((String) info.get("peerId"), (Integer) info.get("result"));
        }
    }

    private void notifyCallTimeout() {
        if (linkListener != null) {
            linkListener.onCallTimeout();
        }
    }

    private void notifyLocalAccept() {
        if (linkListener != null) {
            linkListener.onLocalAccept();
        }
    }

    private void notifyRemoteCancel() {
        if (linkListener != null) {
            linkListener.onRemoteCancel();
        }
    }
    // endregion

    public interface RtcStatsListener {
        void onRtcStats2(ArtcStats stats);
    }

    /**
     * Receives push and connection state from the engine, posted through TaskExecutor. A single
     * onSuccess covers both a connected state and a good network status.
     */
    public interface PushStateListener {
        void onBlueToothDeviceConnected();

        void onBlueToothDeviceDisconnected();

        void onSuccess();

        // SDK 出错，状态错误时参数为 null
        void onError(Map params);

        void onConnectionRetry();
    }

    /**
     * Receives link-mic events decoded from the SDK info maps. Only remote accept, remote reject,
     * call failed and remote end get a peerId, and only local called gets an extension.
     */
    public interface LinkLiveListener {
        //本地接受连麦
        void onLocalAccept();

        //收到对方连麦呼叫
        void onLocalCalled(String id, String extra);

        //对方取消连麦
        void onRemoteCancel();

        //主叫方收到对方同意
        void onRemoteAccept(String peerId, int role);

        //主叫方收到对方拒绝连麦
        void onRemoteReject(String peerId);

        //连麦呼叫超时
        void onCallTimeout();

        //连麦呼叫失败
        void onCallFailed(String peerId, int resultCode);

        //对方结束连麦
        void onRemoteEnd(String peerId);
    }
}
