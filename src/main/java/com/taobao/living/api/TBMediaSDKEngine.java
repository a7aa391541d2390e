/*
 * Defines the public live-streaming engine contract and hands out one shared TBMediaSDKEngineImpl
 * kept in a static field. Each create overload builds that instance only on the first call and
 * returns the same object on later calls, until deInit clears the field and the next create builds
 * a new one. The abstract methods cover camera preview and control, beauty and filter settings,
 * pushing a live stream, overlay bitmaps, audio sample callbacks and link-mic calls, and the
 * returned instance implements all of them.
 */
package com.taobao.living.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.taobao.artc.api.ArtcCustomSei;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.living.internal.TBMediaSDKEngineImpl;

/**
 * 淘宝创作开放TMS SDK业务接口，支持 主播创建直播间及推流、观众加入直播间及拉流以及支持前后台之间进行互动
 * 基于以上功能，可以实现基础的互动直播链路
 */
public abstract class TBMediaSDKEngine {
    /**
     * Shared instance returned by every create overload; it is null before the first create and
     * again after deInit.
     */
    private static TBMediaSDKEngineImpl mInstance = null;

    static {
        ReportUtil.addClassCallTime(-1800895858);
    }

    /**
     * Builds the instance with no listeners only when none exists; later calls return the existing
     * object unchanged and ignore the context and config passed in.
     */
    public static synchronized TBMediaSDKEngine create(Context context, TBLSConfig config) throws TBMediaSDKException {
        if (mInstance == null) {
            // The three trailing nulls mean the network, state and link-mic listeners all start
            // unset.
            mInstance = new TBMediaSDKEngineImpl(context, config, null, null, null);
        }
        return mInstance;
    }

    /**
     * 去初始化TBMediaSDKEngine，清除单例实例
     */
    public void deInit() {
        // Only clears the static reference, so the next create constructs a new instance; callers
        // still holding the old object keep that reference.
        mInstance = null;
    }

    /**
     * The network listener reaches the engine only when this call constructs it; if an instance
     * already exists, the listener is not applied.
     */
    public static synchronized TBMediaSDKEngine create(Context context, TBLSConfig config, TBMediaSDKEngineImpl.OnNetworkStatusListener listener) throws TBMediaSDKException {
        if (mInstance == null) {
            mInstance = new TBMediaSDKEngineImpl(context, config, listener, null, null);
        }
        return mInstance;
    }

    /**
     * As with the other single-listener overloads, the state listener is used only when a new
     * instance is built here.
     */
    public static synchronized TBMediaSDKEngine create(Context context, TBLSConfig config, TBMediaSDKEngineImpl.OnTBMediaSDKStateListener listener) throws TBMediaSDKException {
        if (mInstance == null) {
            mInstance = new TBMediaSDKEngineImpl(context, config, null, listener, null);
        }
        return mInstance;
    }

    /**
     * The link-mic listener is passed only to a newly built instance; an existing instance keeps
     * whatever link-mic listener it already had.
     */
    public static synchronized TBMediaSDKEngine create(Context context, TBLSConfig config, TBMediaSDKEngineImpl.OnLinkMicEventListener listener) throws TBMediaSDKException {
        if (mInstance == null) {
            mInstance = new TBMediaSDKEngineImpl(context, config, null, null, listener);
        }
        return mInstance;
    }

    /**
     * Unlike the other overloads, this one also updates an existing instance: each of the three
     * listener arguments, including null, is handed to its matching setter after the instance is
     * found or created.
     */
    public static synchronized TBMediaSDKEngine create(Context context, TBLSConfig config, TBMediaSDKEngineImpl.OnNetworkStatusListener listener, TBMediaSDKEngineImpl.OnTBMediaSDKStateListener stateListener, TBMediaSDKEngineImpl.OnLinkMicEventListener linkMicEventListener) throws TBMediaSDKException {
        if (mInstance == null) {
            mInstance = new TBMediaSDKEngineImpl(context, config, listener, stateListener, linkMicEventListener);
        }
        //如果外部设置过参数，则需要进行更新
        mInstance.setmOnNetworkStatusListener(listener);
        mInstance.setmOnTBMediaSDKStateListener(stateListener);
        mInstance.setmOnLinkMicEventListener(linkMicEventListener);
        return mInstance;
    }

    /**
     * Callback type shared by setOnAudioSamplesReady and setOnAudioProcessReady; each invocation
     * delivers one ArtcExternalAudioProcess.AudioFrame.
     */
    public interface IAudioRecordSamplesCallback {
        public void audioRecordSamplesCallback(ArtcExternalAudioProcess.AudioFrame audioFrame);
    }

    // =============================初始化==========================
    /**
     * 创建并初始化TMSengine
     */
    public abstract void init();

    // ===============================通用接口==========================
    /**
     * 获取最近一帧的视频帧
     *
     * @return Bitmap
     */
    public abstract Bitmap getLastPreviewFrame();

    /**
     * 重新连接TMSEngine内部服务器
     */
    public abstract int reconnectServerAsync();

    // ===============================主播接口==========================
    /**
     * 预览前后台摄像头
     */
    public abstract void startPreview(RelativeLayout localVideoContainer) throws TBMediaSDKException;

    /**
     * 是否支持使用硬编编码
     */
    public abstract boolean isHardwareVideoSupported();

    /**
     * 结束预览
     */
    public abstract void stopPreview();

    /**
     * 改变本地画面渲染容器
     */
    public abstract void changeLocalVideoPreview(RelativeLayout localVideoContainer) throws TBMediaSDKException;

    /**
     * 设置前摄像头镜像
     */
    public abstract void setFrontCameraMirrored(boolean isMirrored);

    /**
     * 开始直播推流
     *
     * @param pushUrl    推流地址
     * @param groupInfo  轮次信息
     */
    public abstract void startLive(String pushUrl, String groupInfo) throws TBMediaSDKException;

    /**
     * 结束直播
     */
    public abstract void stopLive() throws TBMediaSDKException;

    /**
     * 切换前后摄像头
     */
    public abstract void switchCamera();

    /**
     * 是否使用前摄像头
     */
    public abstract boolean isFrontFacingCamera();

    /**
     * 判断是否可以使用前置摄像头
     */
    public abstract boolean isFrontCameraAvaliable();

    /**
     * 判断是否可以使用后置摄像头
     */
    public abstract boolean isBackCameraAvaliable();

    /**
     * 设置闪光灯开关
     * @param mbFlash
     */
    public abstract void enableCameraLight(boolean mbFlash);

    /**
     * 检查是否可以使用闪光灯
     * @return boolean：true可以使用，false不可以使用
     */
    public abstract boolean checkCameraLight();

    /**
     * 判断是否可以使用美颜能力
     */
    public abstract boolean isFaceBeautyAvaliable();

    /**
     * 设置美颜开关
     */
    public abstract void setFaceBeautyEnable(boolean faceBeautyEnable);

    /**
     * 设置美颜参数
     *
     * @param type     磨皮、美白、锐化
     * @param enable   开启
     * @param strength 强度
     */
    public abstract void setFaceBeautyParams(TBConstants.BeautyType type, boolean enable, float strength);

    /**
     * 设置滤镜
     *
     * @param filterPath  滤镜资源
     * @param enable      是否启用
     * @param filterValue 滤镜强度
     */
    public abstract void setFilter(String filterPath, boolean enable, float filterValue);

    /**
     * 推流中动态设置码率
     */
    public abstract void setVideoMinMaxBitrate(int minBitrate, int maxBitrate);

    /**
     * 设置推流视频布局
     * @param videoLayout 视频布局
     */
    public abstract void setVideoLayout(ArtcVideoLayout videoLayout);

    /**
     * 编码自定义视频帧
     * @param data
     */
    public abstract void encodeVideoCustomFrame(String data);

    /**
     * 获取摄像头亮度
     * @throws ArtcException
     */
    public abstract int getCameraBrightness() throws ArtcException;

    /**
     * 设置摄像头亮度
     * @param brightness 亮度
     * @throws ArtcException
     */
    public abstract void setCameraBrightness(int brightness) throws ArtcException;

    /**
     * 注册Camera回调给TMS
     * @param callback
     */
    public abstract void registCameraCallback(IArtcCameraHandle callback) throws ArtcException;

    /**
     * 添加图片到推流
     * @param bitmap
     * @param tag
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public abstract void setBitmap(Bitmap bitmap, String tag, float x, float y, float width, float height);

    /**
     * 删除对应图片，字符串作为tag标记
     * @param tag
     */
    public abstract void removeBitmap(String tag);

    /**
     * 变更compositor时触发,老接口已废弃
     * @param runnable
     */
    @Deprecated
    public abstract void setCompositorChangedCallback(Runnable runnable);

    /**
     * 获取compositor对象
     */
    @Deprecated
    public abstract Object getCompositor();

    /**
     * 设置远端画面渲染容器
     * 老接口已废弃
     * @param remoteRenderView
     */
    @Deprecated
    public abstract void setRemoteRenderView(RelativeLayout remoteRenderView);

    /**
     * 设置指定远端的画面渲染容器
     */
    public abstract void setRemoteRenderView(RelativeLayout remoteRenderView, String vid);

    /**
     * 设置音频采样回调
     * @param callback
     */
    public abstract void setOnAudioSamplesReady(IAudioRecordSamplesCallback callback);

    /**
     * Takes the same callback type as setOnAudioSamplesReady; the implementation decides when it
     * is invoked.
     */
    public abstract void setOnAudioProcessReady(IAudioRecordSamplesCallback callback);

    /**
     * Passes a custom SEI description to the implementation for the pushed stream.
     */
    public abstract void setCustomSei(ArtcCustomSei customSei);

    // ======================连麦=========================
    /**
     * 拨打连麦电话
     */
    public abstract void startLinkLiveWithPeer(String customId, int userId, String deviceId, String callToken);

    /**
     * 接听连麦来电
     */
    public abstract void respondToLinkLiveCall(String customId, boolean accept, String linkMicId, String deviceId);

    /**
     * 取消拨打连麦
     */
    public abstract void cancelLinkLiveWithPeer(String customId, String linkMicId, String deviceId);

    /**
     * 结束连麦
     */
    public abstract void endLinkLiveWithPeer(String customId, String linkMicId, String deviceId);
}
