/*
 * Hosts one Weex page inside a fragment. onCreateView reuses a single root view and calls init,
 * which reads the bundleId, bundleUrl and hideLoading arguments, registers for event-bus messages
 * and replaces any earlier WXSDKInstance and WeexRenderImpl with new ones. render builds screen
 * and title options and renders into the current instance. onViewCreated then swaps the rendered
 * view into the container, and onRenderSuccess hides the loading view and replays any activity
 * result held back before rendering finished. Lifecycle calls, activity results, keyboard changes
 * and WeexMessage events are forwarded to the instance.
 */
package com.quanoto.modules.weex;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.event.KeyboardChangeEvent;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.weex.event.WeexMessage;
import com.quanoto.modules.weex.weexdot.WeexBundleIdPageTypeRelation;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import de.greenrobot.event.EventBus;

import app.util.DensityUtils;
import app.util.StatusBarUtils;
import com.quanoto.base.util.StringUtils;
import shared.common.base.util.DesignUtils;
import com.quanoto.modules.track.TrackHelper;
import shared.common.feature.weex.WeexPage;
import shared.common.feature.weex.render.WeexRender;
import shared.common.feature.weex.render.WeexRenderImpl;
import shared.common.feature.weex.render.WeexUtPage;
import shared.common.feature.pay.callback.WeexPageHost;
import com.quanoto.modules.pay.event.PayFinishedCallback;

import java.util.HashMap;
import java.util.Map;

public class WeexFragment extends BaseFragment implements WeexPage,
        IWXRenderListener, WeexUtPage, WeexPageHost {

    private String mWeexUrl;
    private boolean mHideLoading;
    public LoadingView mLoadingView;
    private boolean mNeedLoadMap = false;
    private WeexRender mIQuanotoWeexRender;
    public WXSDKInstance mInstance;
    private View mRootView;
    public RelativeLayout mWeexContainer;

    private String mInstanceId;

    private String mStatisticPageType;
    private long renderDuration;

    private long checkNewBundleDuration;

    //存放Weex界面用户返回的信息
    private int mRequestCode;
    /**
     * Non-null means a result is waiting to be replayed; it is set in onActivityResult while no
     * root component exists and cleared in onRenderSuccess.
     */
    private Intent mActivityResultData;

    static {
        ReportUtil.addClassCallTime(371522056);
        ReportUtil.addClassCallTime(-846879222);
        ReportUtil.addClassCallTime(-748561575);
        ReportUtil.addClassCallTime(-1794675939);
        ReportUtil.addClassCallTime(-1956580594);
        ReportUtil.addClassCallTime(-102300070);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept across view recreation, so the same container
        // and loading view come back each time.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_weex, container, false);
        }
        // A view can have only one parent, and Android throws if a view that still has a parent is
        // added again, so the cached root is detached first.
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        mWeexContainer = mRootView.findViewById(R.id.b5f);
        mLoadingView = mRootView.findViewById(R.id.df);
        init();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != mIQuanotoWeexRender) {
            // onCreateView runs before onActivityCreated, so init has already created the render
            // object by the time refresh is called.
            mIQuanotoWeexRender.refresh();
        }
    }

    private void init() {
        // Arguments are read first because mHideLoading is used at the end of this method.
        initIntentArg();
        try {
            // Registration is guarded by a check, and any Throwable is printed instead of aborting
            // view creation.
            if (!EventBus.getDefault().isRegistered(this)) {
                HTApplication.getEventBus().register(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // When the view is recreated, the previous instance and render object are torn down before
        // new ones replace them.
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        if (mIQuanotoWeexRender != null) {
            mIQuanotoWeexRender.onDestroy();
        }
        mInstance = new WXSDKInstance(getActivity());
        mInstance.registerRenderListener(this);

        mIQuanotoWeexRender = new WeexRenderImpl(this, mInstance, this);
        mIQuanotoWeexRender.onCreate();

        // Statistics page type is the mapped name for the bundleId if one exists, else the
        // bundleId itself, else "h5page" when no bundleId or no arguments are given.
        if (getArguments() != null && !StringUtils.isEmpty(getArguments().getString("bundleId"))) {
            String bundleId = getArguments().getString("bundleId");
            if (StringUtils.isNotEmpty(WeexBundleIdPageTypeRelation.sBundleIdPageTypeMap.get(bundleId))) {
                // For example, the bundleId "CommentDetail" with no non-empty mapping gives the
                // page type "CommentDetail".
                mStatisticPageType = WeexBundleIdPageTypeRelation.sBundleIdPageTypeMap.get(bundleId);
            } else {
                mStatisticPageType = bundleId;
            }
        } else {
            mStatisticPageType = "h5page";
        }
        if (mHideLoading) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 参数
     */
    private void initIntentArg() {
        // With no arguments, the id, URL and hideLoading fields keep their current values, which
        // are null, null and false on a new fragment.
        if (getArguments() == null) {
            return;
        }
        mInstanceId = getArguments().getString("bundleId");
        mWeexUrl = getArguments().getString("bundleUrl");
        mHideLoading = getArguments().getBoolean("hideLoading", false);
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    @Override
    public String getWeexUrl() {
        return mWeexUrl;
    }

    @Override
    public void setPayFinishedCallback(PayFinishedCallback payFinishedCallback) {
    }

    public String getPageId() {
        // Prefers the bundle id and falls back to the URL; the result is null when neither
        // argument was given.
        if (StringUtils.isNotEmpty(mInstanceId)) {
            return mInstanceId;
        } else {
            return mWeexUrl;
        }
    }

    public String getWeexBundleId() {
        String bundleId = null;
        if (mIQuanotoWeexRender != null) {
            bundleId = mIQuanotoWeexRender.getBundleId();
        }
        return bundleId;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Any earlier rendered view is cleared so that the container holds only the latest one.
        mWeexContainer.removeAllViews();
        mWeexContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (null != mActivityResultData) {
            // The held-back result is replayed with RESULT_OK, because onActivityResult only
            // stores results that already were RESULT_OK.
            mInstance.onActivityResult(mRequestCode, Activity.RESULT_OK, mActivityResultData);
            mActivityResultData = null;
        }
        if (null != mLoadingView) {
            mLoadingView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width,
                                 int height) {
    }

    @Override
    public void onException(WXSDKInstance wxSDKInstance, String s, String s1) {
        String id = "";
        if (mIQuanotoWeexRender != null) {
            id = mIQuanotoWeexRender.getBundleId();
        }

        if (StringUtils.isEmpty(id)) {
            id = mIQuanotoWeexRender.getUrl();
        }

        // The message has the form "id:detail", where id is the bundle id when set and otherwise
        // the render URL.
        String msg = id + ":" + s1;

        String kResult;
        // The monitor tag tells pages opened by bundleId ("nativeweex") apart from those opened by
        // URL only ("h5weex").
        if (StringUtils.isEmpty(getArguments().getString("bundleId"))) {
            kResult = "h5weex";
        } else {
            kResult = "nativeweex";
        }

        TrackHelper.sendMonitor(wxSDKInstance.getContext(),
                "weex", "weex_js_exception", kResult, s, msg, false);

        if (null != mIQuanotoWeexRender) {
            // The render object is told of the error first and then released, after the monitor
            // event has been sent.
            mIQuanotoWeexRender.onRenderError(wxSDKInstance, s, s1);
            mIQuanotoWeexRender.release();
        }
    }

    public void reloadPager() {
        if (mInstance != null) {
            mInstance.destroy();
        }
        // The new instance is registered with this fragment as its render listener before the
        // engine reloads.
        mInstance = new WXSDKInstance(getActivity());
        mInstance.registerRenderListener(this);
        WXSDKEngine.reload();
    }

    @Override
    public void setDotUrl(String url) {

    }

    @Override
    public boolean isUsingAssetFile() {
        return false;
    }

    /**
     * 渲染Weex页面
     *
     * @param instanceId
     * @param realUrl
     * @param jsonInitData
     * @param renderStrategy
     * @param usingDefaultAssets
     */
    @Override
    public void render(String instanceId, String realUrl, String jsonInitData, WXRenderStrategy renderStrategy, boolean usingDefaultAssets) {
        // mInstance is null after onDestroy, so a late render call does nothing.
        if (mInstance == null) {
            return;
        }

        // Default assets render into a fresh instance that has this fragment as its render
        // listener.
        if (usingDefaultAssets) {
            mInstance = new WXSDKInstance(getActivity());
            mInstance.registerRenderListener(this);
        }

        checkNewBundleDuration = System.currentTimeMillis() - checkNewBundleDuration;

        renderDuration = System.currentTimeMillis();//render前打点
        Map<String, Object> option = StringUtils.toMap(getArguments());
        // Screen width divided by status-bar height, e.g. 1080 / 72 = 15; when the status-bar
        // height is 0, 20dp in pixels is the divisor instead, so the divisor is never zero.
        option.put("titleExtraRatio", StatusBarUtils.getStatusBarHeight(getActivity()) != 0 ?
                DensityUtils.getScreenWidth() / StatusBarUtils.getStatusBarHeight(getActivity()) :
                DensityUtils.getScreenWidth() / DensityUtils.dp2px(20));
        option.put("titleRatio", DensityUtils.getScreenWidth() / DesignUtils.getDesignWidth());
        // True on Android 6.0 (API 23) and later.
        option.put("supportImmersiveTitle", (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M));
        // This cast requires the host activity to be a BaseActivity, or a ClassCastException is
        // thrown.
        option.put("screenHeight", DensityUtils.getUsableHeight((BaseActivity) getActivity()));
        option.put("screenWidth", DensityUtils.getScreenWidth());

        String js = JSON.toJSONString(option);
        // The options are passed both as a map and as their JSON string.
        mInstance.render(instanceId, realUrl, option, js, renderStrategy);
    }

    @Override
    public void setStatisticPageType(String pageType, Map<String, String> params) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are skipped when there is no instance or it has no context.
        if (null != mInstance && null != mInstance.getContext()) {
            //Weex生命周期
            mInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mInstance && null != mInstance.getContext()) {
            //Weex生命周期
            mInstance.onActivityPause();
        }
    }

    /**
     * Weex页面 结果返回跳转的通信
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped entirely, including the login event below.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // A root component exists only once rendering has produced one; until then the result is
        // held and a later result overwrites an earlier one.
        if (null != mInstance && null != mInstance.getRootComponent()) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        } else {
            //Weex页未渲染成功前，先存储返回结果信息
            mRequestCode = requestCode;
            mActivityResultData = data;
        }
        // Request code 666 instead fires a global "loginStatus" event with true to the instance.
        if (requestCode != 666) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (null != mInstance) {
            Map<String, Object> map = new HashMap<>();
            map.put("loginStatus", true);
            mInstance.fireGlobalEventCallback("loginStatus", map);
        }
    }

    @Override
    public void setSPMPageName(String pageName) {

    }

    /**
     * Weex页面   发布消息通知
     */
    public void onEventMainThread(WeexMessage weexMessage) {
        // greenrobot EventBus calls onEventMainThread on the main thread; the message's what and
        // obj fields go to the page as a "weexEventMsg" global event.
        Map<String, Object> data = new HashMap<>();
        data.put("what", weexMessage.mWhat);
        data.put("obj", weexMessage.mObj);
        mInstance.fireGlobalEventCallback("weexEventMsg", data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mInstance) {
            mInstance.onActivityDestroy();
            // Clearing the reference makes later render, lifecycle and result calls skip the
            // destroyed instance.
            mInstance = null;
        }
        HTApplication.getEventBus().unregister(this);
        if (mIQuanotoWeexRender != null) {
            mIQuanotoWeexRender.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                // Unregistering here stops bus events from reaching the page once its view is
                // gone.
                HTApplication.getEventBus().unregister(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isH5Weex() {
        // Requires init to have run, since the render object is created there.
        return mIQuanotoWeexRender.isH5();
    }

    public ViewGroup getWeexContainerView() {
        return mWeexContainer;
    }

    public boolean isNeedLoadMap() {
        return mNeedLoadMap;
    }

    @Override
    public void setWindowSoftInputMode(int model) {
    }

    /**
     * keyboard change event
     */
    public void onEventMainThread(KeyboardChangeEvent keyboardChangeEvent) {
        // Null events are ignored; each other event sends visibleHeight, keyboardShow and
        // screenHeight to the page with result true.
        if (keyboardChangeEvent != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("result", true);
            data.put("visibleHeight", keyboardChangeEvent.getVisibleHeight());
            data.put("keyboardShow", keyboardChangeEvent.getKeyboardShow());
            data.put("screenHeight", keyboardChangeEvent.getScreenHeight());
            mInstance.fireGlobalEventCallback("weexKeyboardChangeEvent", data);
        }
    }
}
