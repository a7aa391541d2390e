/*
 * Hosts a camera fragment for a web page. initView creates the fragment once, puts its view at the
 * bottom of the container and sets up a receiver for the page's actions. onReceivedMessage unwraps
 * "applyEffect" calls and renames the setup call, then dispatch runs the action on the receiver
 * and passes its answer on to the caller's sender. A successful setup starts listening to the
 * face-data stream, which only happens if a frame callback was set by then; each frame's face data
 * is parsed into JSON and passed on. onResume and onPause forward to the fragment, and onDestroy
 * tears down the fragment, pending downloads and the receiver, after which dispatch answers with
 * failure.
 */
package com.taobao.android.artry.arflow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.adapter.GeneralCallback;
import com.taobao.android.artry.adapter.IResultSender;
import com.taobao.android.artry.bizreceiver.ARCameraFragmentBizReceiver;
import com.taobao.android.artry.bizreceiver.BizSource;
import com.taobao.android.artry.dycontainer.ARCameraFragment;
import com.taobao.android.artry.engine.ICameraLifecycle;
import com.taobao.android.artry.engine.listener.CameralinkDataHolder;
import com.taobao.android.artry.engine.listener.IOutCameraLinkAdapter;
import com.taobao.android.artry.resource.ResourceManager;
import com.taobao.cameralink.manager.model.flowdata.CLMNNFaceMetaData;

import java.util.Map;

/**
 * The try-on web page's AR flow: a camera fragment's preview lies under the page, and the page's
 * AR calls ("applyEffect" with an apiName and its apiParam) run on it as the receiver's actions of
 * the same name ("setupOrUpdateAREngine" sets the engine up). Once the engine runs, the face's
 * points go to the frame callback.
 */
public class ARTryJSFlowForMiniApp {

    /** Told the face data of each frame, under "mnn_face_3d_data". */
    public interface IARFrameCallback {
        void onFrameInfoUpdate(JSONObject frameInfo);
    }

    /**
     * The name of the face-data stream, used both to subscribe and as the key in each frame's
     * info.
     */
    private static final String FACE_DATA_STREAM = "mnn_face_3d_data";

    private Activity mActivity;
    private ARCameraFragment mARCameraFragment;
    private ARCameraFragmentBizReceiver mBizReceiver;
    private IARFrameCallback mFrameCallback;
    private ICameraLifecycle mCameraLifecycle;

    public void initView(String bizUrl, Activity activity, Map<String, String> initArgs, ViewGroup container) {
        // A second call is ignored while a fragment exists; a null activity leaves everything
        // unset, so later actions are answered with failure.
        if (activity == null || mARCameraFragment != null) {
            return;
        }
        mActivity = activity;
        mARCameraFragment = ARCameraFragment.createARCameraFragment();
        mARCameraFragment.setOutActivity(activity);
        // The fragment's view is made by calling onCreateView directly, with no inflater,
        // container or saved state; a null view is not added.
        View preview = mARCameraFragment.onCreateView(null, null, null);
        if (container != null && preview != null) {
            // Index 0 places the preview behind the container's other children, that is, under the
            // page.
            container.addView(preview, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mBizReceiver = new ARCameraFragmentBizReceiver(BizSource.H5, activity);
        mBizReceiver.setARCameraFragment(mARCameraFragment);
        mBizReceiver.setPageUrl(bizUrl);
    }

    public void onReceivedMessage(String action, JSONObject args, GeneralCallback callback) {
        // An "applyEffect" without an apiName is dispatched as the "applyEffect" action itself.
        if (TextUtils.equals(action, "applyEffect") && args != null && args.containsKey("apiName")) {
            // A missing apiParam gives null params.
            receivedMessage(args.getString("apiName"), args.getJSONObject("apiParam"), callback);
        } else {
            dispatch(action, args, callback);
        }
    }

    public void receivedMessage(String apiName, JSONObject apiParam, GeneralCallback callback) {
        // Only the setup call is renamed; every other apiName is passed through as the action's
        // name.
        if (TextUtils.equals(apiName, "setupOrUpdateAREngine")) {
            dispatch("setupAREngineEnv", apiParam, callback);
        } else {
            dispatch(apiName, apiParam, callback);
        }
    }

    private void dispatch(final String action, JSONObject params, final GeneralCallback callback) {
        // A callback without a sender gets no answer, but the action still runs.
        final IResultSender sender = callback == null ? null : callback.getResultSender();
        if (mBizReceiver == null) {
            if (sender != null) {
                // Before initView or after onDestroy, the caller gets a failure with an empty
                // object.
                sender.sendResult(false, new JSONObject());
            }
            return;
        }
        mBizReceiver.onAction(action, params, new IResultSender() {
            @Override
            public void sendResult(boolean success, JSONObject result) {
                // Listening starts after every successful setup, not only the first.
                if (success && TextUtils.equals(action, "setupAREngineEnv")) {
                    listenFaceData();
                }
                if (sender != null) {
                    sender.sendResult(success, result);
                }
            }
        });
    }

    private void listenFaceData() {
        // A frame callback set after the setup has succeeded starts no listening until the next
        // successful setup.
        if (mFrameCallback == null || mARCameraFragment == null) {
            return;
        }
        mARCameraFragment.setOutCameraLinkListener(FACE_DATA_STREAM, new IOutCameraLinkAdapter<CLMNNFaceMetaData>() {
            @Override
            public CLMNNFaceMetaData create() {
                return new CLMNNFaceMetaData();
            }

            @Override
            public void onReceive(CameralinkDataHolder<CLMNNFaceMetaData> data) {
                // The callback is read into a local so that setArFrameCallback(null) between the
                // check and the call cannot cause a null dereference.
                IARFrameCallback frameCallback = mFrameCallback;
                if (frameCallback == null || data == null || data.mData == null) {
                    return;
                }
                JSONObject frameInfo = new JSONObject();
                // The face data's JSON string is parsed again, so the frame info holds an object
                // rather than a string.
                frameInfo.put(FACE_DATA_STREAM, JSON.parseObject(data.mData.toJson()));
                frameCallback.onFrameInfoUpdate(frameInfo);
            }
        });
    }

    public void setArFrameCallback(IARFrameCallback callback) {
        mFrameCallback = callback;
    }

    public void setCameraLifeCycle(ICameraLifecycle cameraLifecycle) {
        mCameraLifecycle = cameraLifecycle;
    }

    public void onResume() {
        if (mARCameraFragment != null) {
            mARCameraFragment.onResume();
        }
    }

    public void onPause() {
        if (mARCameraFragment != null) {
            mARCameraFragment.onPause();
        }
    }

    public void onDestroy() {
        if (mARCameraFragment != null) {
            // The fragment is paused before it is destroyed, and it is dropped so that onResume
            // and onPause do nothing afterwards.
            mARCameraFragment.onPause();
            mARCameraFragment.destroy();
            mARCameraFragment = null;
        }
        if (mActivity != null) {
            // The manager is first initialised with the application context if it needs it, then
            // its downloading task is cancelled.
            ResourceManager.getInstance().initIfNeed(mActivity.getApplicationContext());
            ResourceManager.getInstance().cancelDownloadingSyncTask();
        }
        if (mBizReceiver != null) {
            // With the receiver cleared, later actions are answered with failure.
            mBizReceiver.close();
            mBizReceiver = null;
        }
    }
}
