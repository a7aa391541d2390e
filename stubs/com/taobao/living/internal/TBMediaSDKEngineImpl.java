// Stand-in for the live-push media engine (the creator SDK's TBMediaSDKEngine implementation). The
// tree's own TBMediaSDKEngineImpl (src/main/java, left out of the build) drives two native engines,
// ARTC and TaoLive RTMP, whose SDKs are not in the app; this stand-in replaces it under the same name
// because TBMediaSDKEngine.create constructs it by that name. There is no camera, encoder or server:
// preview and push only record their state, no frame is captured or beautified, nothing is sent,
// no listener event is raised and link-mic calls reach nobody.
package com.taobao.living.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.taobao.artc.api.ArtcCustomSei;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcStats;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.living.api.TBConstants;
import com.taobao.living.api.TBLSConfig;
import com.taobao.living.api.TBMediaSDKEngine;

import java.util.Map;

/**
 * Keeps only a little state for the live-push engine. init and deInit toggle hasInited;
 * startPreview, changeLocalVideoPreview and stopPreview set or clear localVideoContainer;
 * startLive and stopLive toggle living; switchCamera flips frontCamera, which starts true when
 * there is no config or the config prefers the front camera. deInit also clears the container and
 * living before calling the superclass. The other queries return null, 0 or false, except
 * isFrontFacingCamera, and the other commands have empty bodies. The three listeners are stored by
 * the constructor and setters, but nothing here calls them.
 */
public class TBMediaSDKEngineImpl extends TBMediaSDKEngine {

    private OnNetworkStatusListener mOnNetworkStatusListener;
    private OnTBMediaSDKStateListener mOnTBMediaSDKStateListener;
    private OnLinkMicEventListener mOnLinkMicEventListener;

    public boolean hasInited;
    public RelativeLayout localVideoContainer;
    public boolean living;
    public boolean frontCamera;

    public TBMediaSDKEngineImpl(Context context, TBLSConfig config, OnNetworkStatusListener onNetworkStatusListener,
                                OnTBMediaSDKStateListener onTBMediaSDKStateListener, OnLinkMicEventListener onLinkMicEventListener) {
        this.mOnNetworkStatusListener = onNetworkStatusListener;
        this.mOnTBMediaSDKStateListener = onTBMediaSDKStateListener;
        this.mOnLinkMicEventListener = onLinkMicEventListener;
        this.frontCamera = config == null || config.getPreferFrontCamera();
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

    @Override
    public void init() {
        hasInited = true;
    }

    @Override
    public void deInit() {
        hasInited = false;
        localVideoContainer = null;
        living = false;
        super.deInit();
    }

    @Override
    public Bitmap getLastPreviewFrame() {
        return null;
    }

    @Override
    public int reconnectServerAsync() {
        return 0;
    }

    @Override
    public void startPreview(RelativeLayout localVideoContainer) {
        this.localVideoContainer = localVideoContainer;
    }

    @Override
    public boolean isHardwareVideoSupported() {
        return false;
    }

    @Override
    public void stopPreview() {
        localVideoContainer = null;
    }

    @Override
    public void changeLocalVideoPreview(RelativeLayout localVideoContainer) {
        this.localVideoContainer = localVideoContainer;
    }

    @Override
    public void setFrontCameraMirrored(boolean isMirrored) {
    }

    @Override
    public void startLive(String pushUrl, String groupInfo) {
        living = true;
    }

    @Override
    public void stopLive() {
        living = false;
    }

    @Override
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    @Override
    public boolean isFrontFacingCamera() {
        return frontCamera;
    }

    @Override
    public boolean isFrontCameraAvaliable() {
        return false;
    }

    @Override
    public boolean isBackCameraAvaliable() {
        return false;
    }

    @Override
    public void enableCameraLight(boolean mbFlash) {
    }

    @Override
    public boolean checkCameraLight() {
        return false;
    }

    @Override
    public boolean isFaceBeautyAvaliable() {
        return false;
    }

    @Override
    public void setFaceBeautyEnable(boolean faceBeautyEnable) {
    }

    @Override
    public void setFaceBeautyParams(TBConstants.BeautyType type, boolean enable, float strength) {
    }

    @Override
    public void setFilter(String filterPath, boolean enable, float filterValue) {
    }

    @Override
    public void setVideoMinMaxBitrate(int minBitrate, int maxBitrate) {
    }

    @Override
    public void setVideoLayout(ArtcVideoLayout videoLayout) {
    }

    @Override
    public void encodeVideoCustomFrame(String data) {
    }

    @Override
    public int getCameraBrightness() throws ArtcException {
        return 0;
    }

    @Override
    public void setCameraBrightness(int brightness) throws ArtcException {
    }

    @Override
    public void registCameraCallback(IArtcCameraHandle callback) throws ArtcException {
    }

    @Override
    public void setBitmap(Bitmap bitmap, String tag, float x, float y, float width, float height) {
    }

    @Override
    public void removeBitmap(String tag) {
    }

    @Override
    public void setCompositorChangedCallback(Runnable runnable) {
    }

    @Override
    public Object getCompositor() {
        return null;
    }

    @Override
    public void setRemoteRenderView(RelativeLayout remoteRenderView) {
    }

    @Override
    public void setRemoteRenderView(RelativeLayout remoteRenderView, String vid) {
    }

    @Override
    public void setOnAudioSamplesReady(IAudioRecordSamplesCallback callback) {
    }

    @Override
    public void setOnAudioProcessReady(IAudioRecordSamplesCallback callback) {
    }

    @Override
    public void setCustomSei(ArtcCustomSei customSei) {
    }

    @Override
    public void startLinkLiveWithPeer(String customId, int userId, String deviceId, String callToken) {
    }

    @Override
    public void respondToLinkLiveCall(String customId, boolean accept, String linkMicId, String deviceId) {
    }

    @Override
    public void cancelLinkLiveWithPeer(String customId, String linkMicId, String deviceId) {
    }

    @Override
    public void endLinkLiveWithPeer(String customId, String linkMicId, String deviceId) {
    }

    public interface OnLinkMicEventListener {
        void handleLinkLiveEvent(TBConstants.VCLinkLiveEvent event, Map params);
    }

    public interface OnTBMediaSDKStateListener {
        void onBlueToothDeviceConnected();

        void onBlueToothDeviceDisconnected();

        void onRtcStats(ArtcStats stats);

        void onTBLiveEncoderSoftware(boolean isSoftware);

        void onTBMediaSDKError(Map error);

        void onTBMediaSDKLiveChannelId(String channelId);

        void onTBMediaSDKState(TBConstants.TBMediaSDKState state);

        void onVideoFpsTooSlow();

        void onVideoFrame(ArtcExternalVideoProcess.VideoFrame frame);
    }

    public interface OnNetworkStatusListener {
        void onNetworkStatus(TBConstants.TBMediaSDKNetworkStauts status);
    }
}
