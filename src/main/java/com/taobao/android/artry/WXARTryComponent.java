/*
 * Exposes the AR camera as a Weex component registered under "artry". The constructor builds the
 * fragment itself and gives it the instance context, plus the activity when the context is one. It
 * then pairs the fragment with a Weex-sourced receiver that carries the bundle URL.
 * initComponentHostView returns the fragment's view as the host view. Each JS method wraps its
 * callback in a WeexResultSender and forwards to the receiver under the matching action name.
 * Activity lifecycle events go to the fragment, and destroy also closes the receiver.
 */
package com.taobao.android.artry;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.adapter.WeexResultSender;
import com.taobao.android.artry.bizreceiver.ARCameraFragmentBizReceiver;
import com.taobao.android.artry.bizreceiver.BizSource;
import com.taobao.android.artry.dycontainer.ARCameraFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXARTryComponent extends WXComponent<FrameLayout> {

    static {
        ReportUtil.addClassCallTime(1620079500);
    }

    private static final String TAG = WXARTryComponent.class.getSimpleName();

    private ARCameraFragmentBizReceiver mARCameraFragmentBizReceiver;
    private ARCameraFragment mARCameraFragment;

    /**
     * Context of the Weex instance, taken once in the constructor.
     */
    private Context mContext;

    /**
     * The receiver gets its fragment and page URL here, before any JS method can forward an action
     * to it.
     */
    public WXARTryComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        mContext = instance.getContext();

        mARCameraFragment = new ARCameraFragment();
        mARCameraFragment.setContext(mContext);
        // setOutActivity is only called when the instance context is an Activity; any other
        // context leaves it unset.
        if (mContext instanceof Activity) {
            mARCameraFragment.setOutActivity((Activity) mContext);
        }
        mARCameraFragmentBizReceiver = new ARCameraFragmentBizReceiver(BizSource.WEEX, mContext);
        mARCameraFragmentBizReceiver.setARCameraFragment(mARCameraFragment);
        mARCameraFragmentBizReceiver.setPageUrl(instance.getBundleUrl());
    }

    /**
     * A registration failure is logged as a warning and not rethrown, so the caller gets no signal
     * that the component is missing.
     */
    public static void registerARTryComponent() {
        try {
            WXSDKEngine.registerComponent("artry", WXARTryComponent.class);
        } catch (WXException e) {
            Log.w(TAG, "failed to register artry weex component...", e);
        }
    }

    @Override
    public FrameLayout initComponentHostView(Context context) {
        if (null == mARCameraFragment) {
            return null;
        }
        return (FrameLayout) mARCameraFragment.onCreateView(null, null, null);
    }

    /**
     * Runs off the UI thread. A null param returns before a result sender exists, so the callback
     * is never called.
     */
    @JSMethod (uiThread = false)
    public void setupAREngineEnv(JSONObject param, JSCallback callback) {
        if (null == param || null == mARCameraFragmentBizReceiver) {
            return;
        }
        WeexResultSender weexResultSender = new WeexResultSender(callback);
        mARCameraFragmentBizReceiver.onAction("setupAREngineEnv", param, weexResultSender);
    }

    @JSMethod (uiThread = false)
    public void applyEffect(JSONObject param, JSCallback callback) {
        if (null == param || null == mARCameraFragmentBizReceiver) {
            return;
        }
        WeexResultSender weexResultSender = new WeexResultSender(callback);
        mARCameraFragmentBizReceiver.onAction("applyEffect", param, weexResultSender);
    }

    @JSMethod (uiThread = false)
    public void clearAllEffect() {
        if (null == mARCameraFragmentBizReceiver) {
            return;
        }
        mARCameraFragmentBizReceiver.onAction("clearAllEffect",null, null);
    }

    @JSMethod (uiThread = false)
    public void clearEffectsWithTypeList(JSONObject param, JSCallback callback) {
        if (null == param || null == mARCameraFragmentBizReceiver) {
            return;
        }
        WeexResultSender weexResultSender = new WeexResultSender(callback);
        mARCameraFragmentBizReceiver.onAction("clearEffectsWithTypeList", param, weexResultSender);
    }

    /**
     * Like the other forwarding methods, the support check is left entirely to the receiver's
     * isSupport action.
     */
    @JSMethod (uiThread = false)
    public void isSupport(JSONObject param, JSCallback callback) {
        if (null == param || null == mARCameraFragmentBizReceiver) {
            return;
        }
        WeexResultSender weexResultSender = new WeexResultSender(callback);
        mARCameraFragmentBizReceiver.onAction("isSupport", param, weexResultSender);
    }

    @JSMethod (uiThread = false)
    public void checkResources(JSONObject param, JSCallback callback) {
        if (null == param || null == mARCameraFragmentBizReceiver) {
            return;
        }
        WeexResultSender weexResultSender = new WeexResultSender(callback);
        mARCameraFragmentBizReceiver.onAction("checkResources", param, weexResultSender);
    }

    @JSMethod (uiThread = false)
    public void downloadResources(JSONObject param, JSCallback callback) {
        if (null == param || null == mARCameraFragmentBizReceiver) {
            return;
        }
        WeexResultSender weexResultSender = new WeexResultSender(callback);
        mARCameraFragmentBizReceiver.onAction("downloadResources", param, weexResultSender);
    }

    /**
     * The picture is taken by the receiver's takePicture action, and the result returns through
     * the wrapped callback.
     */
    @JSMethod (uiThread = false)
    public void takePicture(JSONObject param, JSCallback callback) {
        if (null == param || null == mARCameraFragmentBizReceiver) {
            return;
        }
        WeexResultSender weexResultSender = new WeexResultSender(callback);
        mARCameraFragmentBizReceiver.onAction("takePicture", param, weexResultSender);
    }

    @Override
    public void onActivityCreate() {
        if (mARCameraFragment != null) {
            mARCameraFragment.onCreate(null);
        }
    }
    @Override
    public void onActivityStart() {
        if (mARCameraFragment != null) {
            mARCameraFragment.start();
        }
    }
    @Override
    public void onActivityPause() {
        if (mARCameraFragment != null) {
            mARCameraFragment.onPause();
        }
    }
    @Override
    public void onActivityResume() {
        if (mARCameraFragment != null) {
            mARCameraFragment.onResume();
        }
    }
    @Override
    public void onActivityDestroy() {
        if (mARCameraFragment != null) {
            mARCameraFragment.destroy();
        }
        if (null != mARCameraFragmentBizReceiver) {
            mARCameraFragmentBizReceiver.close();
        }
    }

}
