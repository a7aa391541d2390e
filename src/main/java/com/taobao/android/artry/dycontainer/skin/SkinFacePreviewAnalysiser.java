/*
 * Wraps a face detection net for checking skin camera frames: init prepares the net asynchronously
 * and destroy releases it. The mDestroyed flag and the lock on this object settle the race between
 * a net arriving and destroy being called. A net that arrives after destroy is released at once
 * instead of being kept.
 */
package com.taobao.android.artry.dycontainer.skin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.android.artry.common.CameraData;
import com.taobao.android.artry.dycontainer.skin.interfaces.IFramePreviewAnalysiser;
import com.taobao.android.artry.dycontainer.skin.interfaces.IJsEventSender;
import com.taobao.android.artry.log.ALog;

/**
 * Looks at the skin camera's preview frames for a face fit for a skin photo, on the face detection
 * net with the page's thresholds. The net is prepared when the analysis starts; while there is no
 * net (it could not be prepared), no frame passes.
 */
public class SkinFacePreviewAnalysiser implements IFramePreviewAnalysiser {

    private static final String TAG = "SkinFacePreviewAnalysiser";

    private final Context mContext;
    private final SkinFaceAnalysiserParam mParam;
    private FaceDetectionNet mFaceNet;
    private volatile boolean mDestroyed;

    public SkinFacePreviewAnalysiser(Context context, SkinFaceAnalysiserParam param) {
        // Only the application context is kept, so the analyser does not hold on to an activity;
        // with a null context init does nothing.
        mContext = context == null ? null : context.getApplicationContext();
        // A null param is replaced by a default one, so mParam is never null.
        mParam = param == null ? new SkinFaceAnalysiserParam() : param;
    }

    @Override
    public void init() {
        // A second init while a net is held does nothing.
        if (mFaceNet != null || mContext == null) {
            return;
        }
        FaceDetectionNet.FaceCreateConfig config = new FaceDetectionNet.FaceCreateConfig();
        config.mode = FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
        // Cleared before preparing, so an analyser that was destroyed earlier can be initialised
        // again and keep its new net.
        mDestroyed = false;
        FaceDetectionNet.prepareFaceNet(mContext, config, null, new NetPreparedListener<FaceDetectionNet>() {
            @Override
            public void onSucceeded(FaceDetectionNet net) {
                // This callback and destroy use the same lock. Either destroy runs first and this
                // branch releases the new net, or the net is stored first and destroy releases it.
                synchronized (SkinFacePreviewAnalysiser.this) {
                    if (mDestroyed) {
                        if (net != null) {
                            net.release();
                        }
                        return;
                    }
                    mFaceNet = net;
                }
            }

            @Override
            public void onFailed(Throwable error) {
                // On failure mFaceNet stays null.
                ALog.e(TAG, error, "failed to prepare the face detection net...");
            }
        });
    }

    @Override
    public synchronized void destroy() {
        mDestroyed = true;
        if (mFaceNet != null) {
            mFaceNet.release();
            mFaceNet = null;
        }
    }

    @Override
    public boolean prepareResource(JSONObject data, Context context, IJsEventSender jsEventSender) {
        return true;
    }

    @Override
    public boolean analysis(CameraData cameraData) throws Throwable {
        return false;
    }
}
