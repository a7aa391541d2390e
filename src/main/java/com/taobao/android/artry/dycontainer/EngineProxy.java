/*
 * Forwards a camera fragment's lifecycle, preview frames and camera events to whichever AR engine
 * is set, and answers capability questions by checking the engine's type. The three lifecycle
 * flags record how far the fragment has got, so setEngine can replay onCreated, onStarted and
 * onResume on a late engine, in that order. Calls made while no engine is set are dropped or get a
 * fallback answer: null views, the default effect version, zero FPS, APPLY_NO_ENGINE, a failed
 * picture callback or false.
 */
package com.taobao.android.artry.dycontainer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.common.CameraConfig;
import com.taobao.android.artry.common.CameraData;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.EffectType;
import com.taobao.android.artry.common.EffectTypeHolder;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ApplyErrorCode;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.engine.EngineManager;
import com.taobao.android.artry.engine.ICameraLifecycle;
import com.taobao.android.artry.engine.IEngine;
import com.taobao.android.artry.engine.IFrameTextureOutputReceiver;
import com.taobao.android.artry.engine.ISurfaceView;
import com.taobao.android.artry.engine.ITextureView;
import com.taobao.android.artry.engine.IView;
import com.taobao.android.artry.engine.bean.BaseUnit;
import com.taobao.android.artry.engine.impl.ARTryCameraLinkEngine;
import com.taobao.android.artry.engine.impl.BaseCameraLinkEngine;
import com.taobao.android.artry.engine.impl.SimpleCameraLinkEngine;
import com.taobao.android.artry.engine.listener.IOutCameraLinkDataListener;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.model.flowdata.CLCameraConfig;

import java.util.List;
import java.util.Map;

/**
 * Stands between a camera fragment and its AR engine, which comes later than the fragment: the
 * fragment's life goes to the engine (an engine set later catches up with it), the camera's frames
 * and life go to it, and what the engine can do (its views, effects, outputs) is asked of it only
 * when it can.
 */
public class EngineProxy implements IPreviewCallback, ICameraLifecycle {

    /** The effect version an engine that can't tell its own is taken to have. */
    private static final int DEFAULT_EFFECT_VERSION = 1;

    /**
     * The engine every call is forwarded to; it is null until setEngine. Replacing it, or setting
     * null, sends nothing to the previous engine.
     */
    private IEngine mEngine;
    /**
     * These flags mirror the fragment's state (created, started, resumed). Each is set by its
     * on-call and cleared by the matching onDestroy, onStop or onPause, so setEngine knows which
     * steps to replay.
     */
    private boolean mCreated;
    private boolean mStarted;
    private boolean mResumed;

    public boolean hasEngine() {
        return mEngine != null;
    }

    public IEngine getAREngine() {
        return mEngine;
    }

    public boolean canReset() {
        return EngineManager.canReset(mEngine);
    }

    /** The old engine draws with its own beauty defaults after a clear. */
    public boolean isOldEngine() {
        return mEngine instanceof ARTryCameraLinkEngine;
    }

    /** Takes the engine (or none), bringing it up to where the fragment's life is. */
    public boolean setEngine(IEngine engine) {
        mEngine = engine;
        if (engine != null) {
            // The replay follows the fragment's order. An engine set while the fragment is resumed
            // gets onCreated, onStarted and onResume. One set after onPause but before onStop gets
            // only the first two.
            if (mCreated) {
                engine.onCreated();
            }
            if (mStarted) {
                engine.onStarted();
            }
            if (mResumed) {
                engine.onResume();
            }
        }
        return true;
    }

    public void onCreated() {
        // The flag is set even without an engine, so an engine set later still receives this step.
        mCreated = true;
        if (mEngine != null) {
            mEngine.onCreated();
        }
    }

    public void onStarted() {
        mStarted = true;
        if (mEngine != null) {
            mEngine.onStarted();
        }
    }

    public void onResume() {
        mResumed = true;
        if (mEngine != null) {
            mEngine.onResume();
        }
    }

    public void onPause() {
        // Clearing the flag before forwarding means an engine set after onPause is not resumed
        // when it is attached.
        mResumed = false;
        if (mEngine != null) {
            mEngine.onPause();
        }
    }

    public void onStop() {
        mStarted = false;
        if (mEngine != null) {
            mEngine.onStop();
        }
    }

    public void onDestroy() {
        mCreated = false;
        if (mEngine != null) {
            mEngine.onDestroy();
        }
    }

    @Override
    public void onCameraOpened(CameraConfig cameraConfig) {
        // Only engines that also implement ICameraLifecycle learn that the camera opened; other
        // engines get frames without this notice.
        if (mEngine instanceof ICameraLifecycle) {
            ((ICameraLifecycle) mEngine).onCameraOpened(cameraConfig);
        }
    }

    @Override
    public void onCameraRelease() {
        if (mEngine instanceof ICameraLifecycle) {
            ((ICameraLifecycle) mEngine).onCameraRelease();
        }
    }

    @Override
    public void onPreviewCallback(CameraData cameraData) {
        // Each preview frame goes straight to the engine, synchronously on the caller's thread;
        // with no engine the frame is dropped.
        sendFrameBuffer(cameraData);
    }

    public void sendFrameBuffer(CameraData cameraData) {
        if (mEngine != null) {
            mEngine.sendFrameBuffer(cameraData);
        }
    }

    /**
     * Each of the three view getters returns null unless the engine implements the matching view
     * interface, so a caller can try them in turn to find the view the engine draws into.
     */
    public SurfaceView getSurfaceViewFromAREngine(Context context) {
        return mEngine instanceof ISurfaceView ? ((ISurfaceView) mEngine).getSurfaceView(context) : null;
    }

    public TextureView getTextureViewFromAREngine(Context context) {
        return mEngine instanceof ITextureView ? ((ITextureView) mEngine).getTextureView(context) : null;
    }

    public View getNormalViewFromAREngine(Context context) {
        return mEngine instanceof IView ? ((IView) mEngine).getView(context) : null;
    }

    /**
     * Only camera-link engines carry a camera config and an interval FPS; other engines yield null
     * here and 0 from getIntervalFPS.
     */
    public CLCameraConfig getCameraConfig() {
        return mEngine instanceof BaseCameraLinkEngine ? ((BaseCameraLinkEngine) mEngine).getCameraConfig() : null;
    }

    public ICameraLink getICameraLink() {
        return mEngine instanceof SimpleCameraLinkEngine ? ((SimpleCameraLinkEngine) mEngine).getICameraLink() : null;
    }

    /**
     * For a camera-link engine the graph decides, with 1 passed as its fallback; any other engine,
     * or none, gets 1.
     */
    public int getEffectVersion() {
        return mEngine instanceof BaseCameraLinkEngine
                ? ((BaseCameraLinkEngine) mEngine).getEffectVersionFromGraph(DEFAULT_EFFECT_VERSION)
                : DEFAULT_EFFECT_VERSION;
    }

    public float getIntervalFPS() {
        return mEngine instanceof BaseCameraLinkEngine ? ((BaseCameraLinkEngine) mEngine).getIntervalFPS() : 0f;
    }

    /** The effects the engine's graph supports; a NullPointerException while there is no engine. */
    public List<EffectType> getSupportEffectTypeList() throws Exception {
        // The cast is unchecked, so an engine of another type throws ClassCastException, which the
        // throws clause lets through.
        return ((BaseCameraLinkEngine) mEngine).getSupportEffectTypeList();
    }

    public ApplyErrorCode applyEffect(EffectType effectType, List<BaseUnit> units) {
        // A missing engine is reported as APPLY_NO_ENGINE instead of throwing, so callers can
        // handle it like any other apply error.
        return mEngine == null ? ApplyErrorCode.APPLY_NO_ENGINE : mEngine.applyEffect(effectType, units);
    }

    public ApplyErrorCode applyEffect(EffectTypeHolder effectTypeHolder, List<BaseUnit> units) {
        return mEngine == null ? ApplyErrorCode.APPLY_NO_ENGINE : mEngine.applyEffect(effectTypeHolder, units);
    }

    public void clearAllEffect() {
        if (mEngine != null) {
            mEngine.clearAllEffect();
        }
    }

    public void clearEffectsWithTypeList(List<EffectType> effectTypes) {
        if (mEngine != null) {
            mEngine.clearEffectsWithTypeList(effectTypes);
        }
    }

    public void inputParamToGraph(JSONObject params) {
        if (mEngine instanceof BaseCameraLinkEngine) {
            ((BaseCameraLinkEngine) mEngine).inputParamToGraph(params);
        }
    }

    public void takePicture(boolean needMakeup, Callback<Map<String, Bitmap>> callback) {
        if (mEngine == null) {
            // Without an engine the callback is still answered, with a failure code, so a waiting
            // caller is not left without a reply.
            Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, callback);
            return;
        }
        mEngine.takePicture(needMakeup, callback);
    }

    /**
     * Returns false both when the engine is not a camera-link engine and when the engine itself
     * rejects the receiver; setOutCameraLinkListener below works the same way.
     */
    public boolean setResultTextureReceiver(IFrameTextureOutputReceiver receiver) {
        return mEngine instanceof BaseCameraLinkEngine
                && ((BaseCameraLinkEngine) mEngine).setResultTextureReceiver(receiver);
    }

    public boolean setOutCameraLinkListener(String key, IOutCameraLinkDataListener listener) {
        return mEngine instanceof BaseCameraLinkEngine
                && ((BaseCameraLinkEngine) mEngine).setOutCameraLinkListener(key, listener);
    }
}
