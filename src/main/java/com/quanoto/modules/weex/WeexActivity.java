/*
 * Hosts a single Weex page. onCreate reads the bundle id, URL and flags from the launching intent,
 * then builds a WXSDKInstance and a WeexRenderImpl, which calls back into render(); render()
 * merges intent parameters with screen metrics and hands them to the instance. Lifecycle, activity
 * results, keyboard, back, swipe-back and event-bus messages are then forwarded into the current
 * instance, mostly as global events. IWXRenderListener callbacks update mStepStatus, the timing
 * fields and tracking. mInstance can be replaced on reload, on debug refresh or when render asks
 * for a new instance, so it should be read afresh rather than cached.
 */
package com.quanoto.modules.weex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.PopLayer;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ut.UTCustomAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.quanoto.modules.weex.event.WeexMessage;
import com.quanoto.modules.weex.weexdot.WeexBundleIdPageTypeRelation;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import config.AppConfig;
import app.util.AppContextHolder;
import account.ServiceRegistry;
import shared.common.base.service.weex.WeexService;
import app.util.ActivityStack;
import app.util.DensityUtils;
import shared.common.base.util.DesignUtils;
import app.util.StatusBarUtils;
import com.quanoto.base.util.StringUtils;
import fragment.TrackablePage;
import app.log2.ErrorReporter;
import app.log2.IntentExtras;
import app.log.KLog;
import com.quanoto.modules.track.TrackHelper;
import shared.common.feature.weex.PageEmptyCheckTask;
import shared.common.feature.weex.WeexEnvInfo;
import shared.common.feature.weex.WeexPage;
import shared.common.feature.weex.WeexPerformanceReporter;
import shared.common.feature.weex.hotrefresh.HotRefreshManager;
import shared.common.feature.weex.performance.PerformanceTracker;
import shared.common.feature.weex.render.WeexRender;
import shared.common.feature.weex.render.WeexRenderImpl;
import shared.common.feature.weex.render.WeexUtPage;
import app.track2.PageTracker;
import com.quanoto.modules.pay.event.PayFinishedCallback;
import shared.common.feature.pay.callback.WeexPageHost;
import com.quanoto.modules.webview.manager.WebSwitchConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hosts one Weex page and serves as the render host for WeexRenderImpl. It forwards lifecycle,
 * activity-result, keyboard, back and event-bus events into the current WXSDKInstance and reports
 * render steps and timing. PopLayer does not pop on its own here; notifyEvnelorManually sends the
 * trigger broadcast.
 */
@PopLayer.PopupOnlyManually
public class WeexActivity extends BaseActivity implements WeexPage, IWXRenderListener, WeexUtPage, TrackablePage, WeexPageHost {
    /**
     * Render driver built in onCreate with this activity as its host. isH5Weex, startHotRefresh
     * and the reload receivers call it without a null check, so they rely on onCreate having run.
     */
    public WeexRender mIQuanotoWeexRender;
    /**
     * Raw page URL from the intent extra "bundleUrl". It is the fallback page id, the source of
     * the status-bar cache key and the URL sent with every tracking event.
     */
    private String mWeexUrl;
    /**
     * Current Weex instance. It is replaced by render(newWxInstance), reloadPager and
     * RefreshBroadcastReceiver, and is set to null in onDestroy, which is why most callbacks test
     * it before use.
     */
    public WXSDKInstance mInstance;
    /**
     * Bundle id from the intent extra "bundleId". It is preferred as the page id and is the key
     * managerStartedActivity uses to count duplicate pages.
     */
    private String mInstanceId;
    /**
     * True unless the intent sets "intent_arg_is_new_bundle_js" to true; a missing extra therefore
     * gives true.
     */
    private boolean mNeedLoadMap = false;
    /**
     * -1 marks that no render has started. render() sets it only once, so a re-render still
     * measures elapsed time from the first attempt, on the elapsedRealtime clock.
     */
    private long mRenderStartTime = -1;
    /**
     * Exists only in debug mode; it carries hot-refresh messages to HotRefreshCallback.
     */
    private Handler mWXHandler;
    /**
     * When set, it replaces mWeexUrl as the page_id in getStatisticExtraMap, unless utTrackMap is
     * present.
     */
    private String mDotUrl = null;
    /**
     * Page name set through setSPMPageName; when non-empty, getSpmbPageID returns it ahead of
     * every other rule.
     */
    private String mSpmb = null;
    /**
     * Set in onCreate from the bundle-id map, the bundle id itself or "h5page", and overwritten
     * later by setStatisticPageType.
     */
    public String mStatisticPageType = null;
    /**
     * The "ID" entry of the map passed to setStatisticPageType; it takes top precedence as
     * page_id.
     */
    public String utTrackMap = null;
    /**
     * Called from finish() only when the render's bundle id is "pay-main-page".
     */
    private PayFinishedCallback mPayFinishedListener;
    /**
     * True when the intent's "page_action" is 1. It switches the theme and transitions and
     * permanently disables swipe-back.
     */
    private boolean mActionLikeDialog;

    // dataTrace
    private long checkNewBundleDuration;
    /**
     * Same dual use: render() stores the render start time here, and onRenderSuccess replaces it
     * with the elapsed milliseconds.
     */
    private long renderDuration;

    // requestCode & data
    private int mRequestCode;
    private Intent mActivityResultData;

    /**
     * Stays false until the Orange config listener reports a non-empty "weexEnable" value;
     * onDestroy uploads performance data only when it is true.
     */
    public boolean uploadWeexPerformace;

    /**
     * Created only when debug mode is on, which is why onDestroy unregisters it under the same
     * condition.
     */
    private RefreshBroadcastReceiver mReceiver;

    /**
     * Values from the last onException, reported with the page-empty monitor in onDestroy; both
     * stay null if no exception happened.
     */
    private String errorMsg;
    private String errorCode;

    /**
     * Blank-page check started by render() and stopped in onDestroy; it reports back through
     * doActionWhenPageIsEmpty.
     */
    private PageEmptyCheckTask mPageEmptyCheckTask;

    /**
     * Kept so that onDestroy can unregister the same listener object it registered.
     */
    private OConfigListener mPerformanceConfigListener;

    /**
     * Lazily computed cache of mWeexUrl without query or fragment; see getWeexUrl.
     */
    private String mBaseWeexUrl;

    /**
     * Shared by every WeexActivity in the process and keyed by the URL's encoded path. Only false
     * is ever stored, and a missing key means the page may change the status bar.
     */
    private static Map<String, Boolean> sCanChangeStatusBarStyleCacheData = new ConcurrentHashMap<>();

    static {
        ReportUtil.addClassCallTime(365824711);
        ReportUtil.addClassCallTime(-846879222);
        ReportUtil.addClassCallTime(-748561575);
        ReportUtil.addClassCallTime(-1794675939);
        ReportUtil.addClassCallTime(-1956580594);
        ReportUtil.addClassCallTime(-102300070);
    }

    /**
     * Created lazily by notifyEvnelorManually. onDestroy clears its queue so the delayed PopLayer
     * broadcast cannot fire after destruction.
     */
    private Handler mEvneLorHandler;


    /**
     * onCreate calls this before super.onCreate, so the dialog theme is set before any view is
     * inflated.
     */
    private void actionDialog() {
        if (mActionLikeDialog) {
            setTheme(2131886349);
            overridePendingTransition(2130772077, 2130772002);
        }
    }

    /**
     * The value read on the first line is discarded; uploadWeexPerformace changes only when the
     * registered listener fires.
     */
    private void fetchUploadWeexPerformace() {
        OrangeConfig.getInstance().getConfig("android_performanceMultiConfiguration", "weexEnable", "");
        OrangeConfig.getInstance().registerListener(new String[]{"android_performanceMultiConfiguration"}, mPerformanceConfigListener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                try {
                    String uploadWeexPerformace = OrangeConfig.getInstance().getConfig("android_performanceMultiConfiguration", "weexEnable", "");
                    // An empty value leaves the flag unchanged. Boolean.parseBoolean turns
                    // anything other than "true" (in any case) into false, and any exception is
                    // swallowed.
                    if (!TextUtils.isEmpty(uploadWeexPerformace)) {
                        WeexActivity.this.uploadWeexPerformace = Boolean.parseBoolean(uploadWeexPerformace);
                    }
                } catch (Exception ignored) {
                }
            }
        }, false);
    }

    /**
     * 初始化intent中的arg
     */
    private void initIntentArg() {
        // Example: an intent without the flag gives getBooleanExtra false, so mNeedLoadMap becomes
        // true.
        mNeedLoadMap = !IntentExtras.getBooleanExtra(getIntent(), "intent_arg_is_new_bundle_js", false);
        mInstanceId = IntentExtras.getStringExtra(getIntent(), "bundleId");
        mWeexUrl = IntentExtras.getStringExtra(getIntent(), "bundleUrl");
        // Any "page_action" value other than 1, including a missing extra (default 0), leaves
        // dialog mode off.
        mActionLikeDialog = getIntent().getIntExtra("page_action", 0) == 1;
        KLog.debug("WeexActivity", "WeexActivity", "weex onCreate mNeedLoadMap:" + mNeedLoadMap);
        KLog.debug("WeexActivity", "WeexActivity", "weex onCreate mInstanceId:" + mInstanceId);
        KLog.debug("WeexActivity", "WeexActivity", "weex onCreate mWeexUrl:" + mWeexUrl);
        KLog.debug("WeexActivity", "WeexActivity", "weex onCreate mActionLikeDialog:" + mActionLikeDialog);
    }

    private void initWeex() {
        // Initializes the Weex service on first use, so the WXSDKInstance created later in
        // onCreate has an initialized engine.
        WeexService weexService = ServiceRegistry.getService(WeexService.class);
        if (!weexService.isInited()) {
            weexService.init(AppContextHolder.context, "user");
        }
    }

    /**
     * Counts stacked activities with the same local class name and the same mInstanceId, including
     * this one if the stack already holds it. When the count exceeds max, it finishes the first
     * match in ActivityStack order, then returns. Example: with max 3 and four matches, one is
     * finished and three remain. An empty bundle id exits at once, and any exception is only
     * printed.
     */
    private void managerStartedActivity(WeexActivity weexActivity, int max) {
        try {
            List<Activity> activities = ActivityStack.getActivities();
            String instanceId = weexActivity.mInstanceId;
            if (StringUtils.isEmpty(instanceId)) {
                return;
            }

            int sameCount = 0;
            for (Activity activity : activities) {
                // 相同bundleId的页面超过max个时关闭最早的一个
                if (activity.getLocalClassName().equals(weexActivity.getLocalClassName())) {
                    // Only activities whose local class name matches are cast to read mInstanceId.
                    if (instanceId.equals(((WeexActivity) activity).mInstanceId)) {
                        sameCount++;
                    }
                }
            }

            for (Activity activity : activities) {
                // This check sits inside the loop only as an early exit; sameCount does not change
                // here, so at most one activity is finished per call.
                if (sameCount <= max) {
                    return;
                }
                if (activity.getLocalClassName().equals(weexActivity.getLocalClassName())) {
                    if (instanceId.equals(((WeexActivity) activity).mInstanceId)) {
                        activity.finish();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Native (non-H5) pages always return true. H5 pages return false only when the cache holds
     * false for this URL's encoded path; a missing entry returns true.
     */
    public boolean canChangeStatusBarStyle() {
        if (!isH5Weex()) {
            return true;
        }
        Boolean can = sCanChangeStatusBarStyleCacheData.get(Uri.parse(mWeexUrl).getEncodedPath());
        return !(can != null && !can);
    }

    /**
     * Marks the URL's path in the shared cache, so later H5 pages with the same path receive
     * canChangeStatusBar "-1" in render().
     */
    public void disableChangeStatusBarStyle() {
        if (TextUtils.isEmpty(mWeexUrl)) {
            return;
        }
        Uri weexUrl = Uri.parse(mWeexUrl);
        if (weexUrl == null) {
            return;
        }
        sCanChangeStatusBarStyleCacheData.put(weexUrl.getEncodedPath(), false);
    }

    /**
     * Every blank report is tracked, but only a blankTime of 5 or more disables status-bar changes
     * for the path and downgrades the page to a WebView. Example: blankTime 3 is tracked only;
     * blankTime 5 also downgrades.
     */
    public void doActionWhenPageIsEmpty(boolean isEmpty, int blankTime) {
        KLog.debug("WeexActivity", "WeexActivity", "weex doActionWhenPageIsEmpty:" + isEmpty);
        if (isEmpty && getIntent() != null) {
            if (blankTime >= 5) {
                disableChangeStatusBarStyle();
                ((WeexRenderImpl) mIQuanotoWeexRender).downgradeToWebview();
            }
            trackWeexBlank(this, blankTime);
        }
    }

    @Override
    public void finish() {
        // super.finish runs first. The pay callback then fires only for the "pay-main-page"
        // bundle, and dialog mode swaps in its exit transition.
        super.finish();
        if (mIQuanotoWeexRender != null && "pay-main-page".equals(mIQuanotoWeexRender.getBundleId())) {
            if (mPayFinishedListener != null) {
                mPayFinishedListener.finish();
            }
        }
        if (mActionLikeDialog) {
            overridePendingTransition(2130772002, 2130772084);
        }
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    /**
     * Prefers the bundle id and falls back to the raw URL; the result is null if both are empty.
     */
    public String getPageId() {
        if (StringUtils.isNotEmpty(mInstanceId)) {
            return mInstanceId;
        }
        return mWeexUrl;
    }

    /**
     * Each call also pushes the base URL as the "fullurl" page property. It then returns mSpmb if
     * set, "weex_" when the type is unset or "h5page", and otherwise the base class's id.
     */
    @Override
    public String getSpmbPageID() {
        Map<String, String> udMap = new HashMap<>();
        String fullUrl = getWeexUrl();
        if (!TextUtils.isEmpty(fullUrl)) {
            udMap.put("fullurl", fullUrl);
            PageTracker.updatePageProperties(this, udMap);
        }

        if (!TextUtils.isEmpty(mSpmb)) {
            return mSpmb;
        }

        if (TextUtils.isEmpty(mStatisticPageType) || "h5page".equals(mStatisticPageType)) {
            return "weex_";
        }
        return super.getSpmbPageID();
    }

    /**
     * page_id precedence: utTrackMap, then mDotUrl, then mWeexUrl.
     */
    @Override
    public Map<String, String> getStatisticExtraMap() {
        Map<String, String> tmpMap = new HashMap<>(1);
        if (!TextUtils.isEmpty(utTrackMap)) {
            tmpMap.put("page_id", utTrackMap);
        } else {
            tmpMap.put("page_id", TextUtils.isEmpty(mDotUrl) ? mWeexUrl : mDotUrl);
        }
        return tmpMap;
    }

    @Override
    public String getStatisticPageID() {
        return mWeexUrl;
    }

    @Override
    public String getStatisticPageType() {
        return mStatisticPageType;
    }

    public String getWeexBundleId() {
        if (mIQuanotoWeexRender != null) {
            return mIQuanotoWeexRender.getBundleId();
        }
        return null;
    }

    /**
     * Builds scheme + "://" + host + path, which drops port, query and fragment. The result is
     * cached after the first computation; while mWeexUrl is empty it returns null.
     */
    @Override
    public String getWeexUrl() {
        if (TextUtils.isEmpty(mBaseWeexUrl) && !TextUtils.isEmpty(mWeexUrl)) {
            try {
                Uri uri = Uri.parse(mWeexUrl);
                mBaseWeexUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            } catch (Exception ignore) {

            }
        }
        return mBaseWeexUrl;
    }

    /**
     * Delegates entirely to the render driver, which decides whether the page is H5-based.
     */
    public boolean isH5Weex() {
        return mIQuanotoWeexRender.isH5();
    }

    public boolean isNeedLoadMap() {
        return mNeedLoadMap;
    }

    /**
     * Dialog-style pages never allow swipe-back; other pages defer to the base class.
     */
    @Override
    public boolean isSwipeBackDisableForever() {
        if (mActionLikeDialog) {
            return true;
        }
        return super.isSwipeBackDisableForever();
    }

    @Override
    public boolean isUsingAssetFile() {
        return mIQuanotoWeexRender != null && mIQuanotoWeexRender.isUsingAssetFile();
    }

    /**
     * Non-OK results reach neither the Weex instance nor super. Request code 666 does not go to
     * super; it fires the "loginStatus" global event instead, even when the result itself was
     * parked for later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        /**
         * 结果不是RESULT_OK的时候则返回
         */
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        /**
         * instance为空的时候则返回
         */
        if (mInstance == null) {
            return;
        }

        /**
         * 页面加载未完成的时候保存数据
         */
        if (mInstance.getRootComponent() == null) {
            this.mRequestCode = requestCode;
            this.mActivityResultData = data;
        } else {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * 执行带有callback的onActivityResult
         */
        if (requestCode != 666) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("loginStatus", true);
            /**
             * 触发全局事件，通知页面
             */
            mInstance.fireGlobalEventCallback("loginStatus", params);
        }
    }

    /**
     * The Weex page gets the first chance to consume back; the activity handles it only when the
     * instance returns false.
     */
    @Override
    public void onBackPressed() {
        if (!mInstance.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Order matters: the Weex service and intent fields must be ready, and the theme set, before
     * super.onCreate. mInstance must exist before WeexRenderImpl receives it, and mStepStatus is
     * reset to 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.debug("WeexActivity", "WeexActivity", "weex onCreate");
        initWeex();
        initIntentArg();
        actionDialog();
        if (AppConfig.isDebug) {
            Toast.makeText(this, "警告，这是Weex页面，已废弃，请不要再使用，此Toast Release包不会显示", Toast.LENGTH_SHORT).show();
        }
        mStepStatus = 0;
        super.onCreate(savedInstanceState);
        /**
         * record weex check new bundle begin time
         */
        checkNewBundleDuration = System.currentTimeMillis();
        mPageEmptyCheckTask = new PageEmptyCheckTask();
        HTApplication.getEventBus().register(this);
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
        mIQuanotoWeexRender = new WeexRenderImpl(this, mInstance, this);
        // Local "js_framework_reload" broadcasts make the page refresh again; onDestroy
        // unregisters this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReloadWeexPageReceiver, new IntentFilter("js_framework_reload"));
        mIQuanotoWeexRender.onCreate();
        // Debug mode only: it registers the reload receiver and the hot-refresh handler, then
        // connects to the dev server.
        if (WebSwitchConfig.isDebugEnabled()) {
            registerBroadcastReceiver();
            mWXHandler = new Handler(new HotRefreshCallback());
            HotRefreshManager.getInstance().registerHandler(mWXHandler);
            startHotRefresh();
        }
        fetchUploadWeexPerformace();

        /**
         * 统计页面相关
         */
        String bundleId = getIntent().getStringExtra("bundleId");
        if (!StringUtils.isBlank(bundleId)) {
            /**
             * 如果有bundleId则为nativeWeex，会使用页面spm
             */
            ConcurrentHashMap<String, String> typeMaps = WeexBundleIdPageTypeRelation.sBundleIdPageTypeMap;
            if (StringUtils.isNotEmpty(typeMaps.get(bundleId))) {
                mStatisticPageType = typeMaps.get(bundleId);
            } else {
                mStatisticPageType = bundleId;
            }
            // Example: opening a fourth page of the same bundle finishes one of the earlier three.
            managerStartedActivity(this, 3);
        } else {
            /**
             * 如果没有bundleId则为h5weex，会使用公共spm
             */
            mStatisticPageType = "h5page";
        }
        // Runs after the page type is chosen, because the start event's block name includes that
        // type.
        trackActivityCreate();
    }

    /**
     * The page-empty monitor is sent on every destroy, with null error fields if no exception
     * occurred. Performance data is uploaded before onActivityDestroy, while the instance still
     * holds it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPageEmptyCheckTask.stop();
        try {
            TrackHelper.sendMonitorWithExt(this, "weex", "weex_page_empty_error",
                    getPageId(), errorCode, errorMsg, WeexEnvInfo.INSTANCE.getEnvInfo((this)), false);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        PerformanceTracker.recordStep(this, mStepStatus);

        if (mInstance != null) {
            if (uploadWeexPerformace) {
                WeexPerformanceReporter.upload(mInstance.getWXPerformance());
            }
            mInstance.onActivityDestroy();
            mInstance = null;
        }
        if (mWXHandler != null) {
            mWXHandler = null;
        }
        if (mEvneLorHandler != null) {
            // Drops a PopLayer broadcast that may still be pending.
            mEvneLorHandler.removeCallbacksAndMessages(null);
            mEvneLorHandler = null;
        }
        HTApplication.getEventBus().unregister(this);
        OrangeConfig.getInstance().unregisterListener(new String[]{"android_performanceMultiConfiguration"}, mPerformanceConfigListener);
        // Guarded because mReceiver is registered only in debug mode.
        if (mReceiver != null && WebSwitchConfig.isDebugEnabled()) {
            unregisterReceiver(mReceiver);
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadWeexPageReceiver);
        } catch (Throwable e) {
            ErrorReporter.logException(e);
        }
        // Called whether or not debug mode registered the hot-refresh handler.
        HotRefreshManager.getInstance().disconnect();
        if (mIQuanotoWeexRender != null) {
            mIQuanotoWeexRender.onDestroy();
        }
        /**
         * 结束页面统计
         */
        trackActivityDestory();

    }

    /**
     * Forwards a WeexMessage's what and obj to the page as the "weexEventMsg" global event; it
     * dereferences mInstance directly.
     */
    public void onEventMainThread(WeexMessage msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("what", msg.mWhat);
        params.put("obj", msg.mObj);
        mInstance.fireGlobalEventCallback("weexEventMsg", params);
    }

    /**
     * Sets step 4 and reports the JS exception, classified as "nativeweex" or "h5weex" by the
     * intent's bundleId and labelled with the bundle id or, when that is blank, the URL. It then
     * lets the render handle and release the error and records a failed render time.
     */
    @Override
    public void onException(WXSDKInstance weexInstance, String errcode, String errMsg) {
        KLog.warn("WeexActivity", "WeexActivity", "weex onException errCode:" + errcode + " msg:" + errMsg);
        mStepStatus = 4;
        String type;
        if (mIQuanotoWeexRender != null) {
            type = mIQuanotoWeexRender.getBundleId();
        } else {
            type = "";
        }
        if (StringUtils.isBlank(type)) {
            type = mIQuanotoWeexRender.getUrl();
        }
        TrackHelper.sendMonitor(weexInstance.getContext(), "weex",
                "weex_js_exception", StringUtils.isBlank(getIntent().getStringExtra("bundleId")) ? "h5weex" : "nativeweex",
                errcode, type + ":" + errMsg, false);
        this.errorMsg = errMsg;
        this.errorCode = errcode;
        trackWeexFail(this, errorCode, errorMsg);
        if (mIQuanotoWeexRender != null) {
            mIQuanotoWeexRender.onRenderError(weexInstance, errcode, errMsg);
            mIQuanotoWeexRender.release();
        }
        PerformanceTracker.recordRender(this, SystemClock.elapsedRealtime() - mRenderStartTime, false);
    }

    /**
     * Tells the page that the keyboard is hidden by firing the same "keyboardShow" event with
     * false.
     */
    @Override
    public void onKeyboardHide(int keybordHeight) {

        super.onKeyboardHide(keybordHeight);
        Map<String, Object> keyboard = new HashMap<>();
        keyboard.put("keyboardShow", false);
        keyboard.put("visibleHeight", keybordHeight);
        if (mInstance != null) {
            mInstance.fireGlobalEventCallback("keyboardShow", keyboard);
        }
    }

    /**
     * The shown event also carries the full screen height, so the page can compare it with the
     * visible height.
     */
    @Override
    public void onKeyboardShow(int keyboardHeight) {
        super.onKeyboardShow(keyboardHeight);
        Map<String, Object> keyboard = new HashMap<>();
        keyboard.put("visibleHeight", keyboardHeight);
        keyboard.put("screenHeight", DensityUtils.getScreenHeight());
        keyboard.put("keyboardShow", true);
        if (mInstance != null) {
            mInstance.fireGlobalEventCallback("keyboardShow", keyboard);
        }
    }

    /**
     * The context check avoids pausing an instance with no context; resume uses the same guard.
     */
    @Override
    public void onPause() {
        super.onPause();
        KLog.debug("WeexActivity", "WeexActivity", "weex onPause");
        if (mInstance != null && mInstance.getContext() != null) {
            mInstance.onActivityPause();
        }
    }

    /**
     * Asks the render driver to refresh once creation has finished and the instance and receivers
     * are in place.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mIQuanotoWeexRender != null) {
            mIQuanotoWeexRender.refresh();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance weexInstance, int width, int height) {
        KLog.debug("WeexActivity", "WeexActivity", "weex onRefreshSuccess");
    }

    /**
     * Sets step 3 and records a successful render time. It replays any parked activity result as
     * RESULT_OK, then clears it so it is not delivered twice.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance weexInstance, int i, int i1) {
        KLog.debug("WeexActivity", "WeexActivity", "weex onRenderSuccess");
        mStepStatus = 3;
        PerformanceTracker.recordRender(this, SystemClock.elapsedRealtime() - mRenderStartTime, true);

        if (mActivityResultData != null) {
            mInstance.onActivityResult(this.mRequestCode, Activity.RESULT_OK, this.mActivityResultData);
            this.mActivityResultData = null;
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        /**
         * trace render success
         */
        renderDuration = System.currentTimeMillis() - renderDuration;
        trackWeexSuccess(this, renderDuration);
        WeexRenderImpl.recordRender(this, mWeexUrl, mInstanceId);
        TrackHelper.sendMonitor(this, "weex", "weex_page_duration_time",
                StringUtils.isBlank(getIntent().getStringExtra("bundleId")) ? "h5weex" : "nativeweex", renderDuration + "",
                "渲染时长", false);
    }

    /**
     * Tells the page it is visible again through an "onRestart" global event with no parameters.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        KLog.debug("WeexActivity", "WeexActivity", "weex onRestart");
        HashMap<String, Object> hashMap = new HashMap<>();
        mInstance.fireGlobalEventCallback("onRestart", hashMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.debug("WeexActivity", "WeexActivity", "weex onResume");
        if (mInstance != null && mInstance.getContext() != null) {
            mInstance.onActivityResume();
        }
    }

    /**
     * Sends "swipebackend" to the root component only after it has been built.
     */
    @Override
    public void onSwipeBackEnd() {
        super.onSwipeBackEnd();
        if (mInstance != null && mInstance.getRootComponent() != null) {
            mInstance.fireEvent(mInstance.getRootComponent().getRef(), "swipebackend");
        }
    }

    /**
     * The rendered Weex view becomes the whole content; the PopLayer trigger is then scheduled and
     * the step set to 5.
     */
    @Override
    public void onViewCreated(WXSDKInstance weexInstance, View view) {
        setContentView(view);
        notifyEvnelorManually();
        mStepStatus = 5;
    }

    /**
     * Posts the PopLayer broadcast 500 ms later on the calling thread's looper, reusing one
     * handler per activity.
     */
    private void notifyEvnelorManually() {

        if (mEvneLorHandler == null) {
            mEvneLorHandler = new Handler();
        }

        mEvneLorHandler.postDelayed(() -> sendEvneLorBroadcast() , 500);
    }

    private void sendEvneLorBroadcast() {
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        intent.putExtra("event", WeexActivity.class.getName());
        intent.putExtra("param", mWeexUrl);
        LocalBroadcastManager.getInstance(WeexActivity.this).sendBroadcast(intent);
    }

    /**
     * Destroys the old instance and registers a fresh one before WXSDKEngine.reload, so later
     * render callbacks reach the new instance.
     */
    public void reloadPager() {
        if (mInstance != null) {
            mInstance.destroy();
        }
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
        WXSDKEngine.reload();
    }

    /**
     * With no instance, the page downgrades to a WebView at step 1. Otherwise it starts the
     * blank-page check and sets step 2. When newWxInstance is true it swaps in a fresh instance,
     * then closes the bundle-check span and starts the render span.
     */
    @Override
    public void render(String sourceUrl, String weexTplTmp, String bundleId, WXRenderStrategy wxRenderStrategy, boolean newWxInstance) {
        if (mInstance == null) {
            ((WeexRenderImpl) mIQuanotoWeexRender).downgradeToWebview();
            mStepStatus = 1;
            KLog.warn("WeexActivity", "WeexActivity", "weex render instance == null, downgrade2Webview");
            return;
        }

        mPageEmptyCheckTask.start(this);
        mStepStatus = 2;
        if (-1L == mRenderStartTime) {
            mRenderStartTime = SystemClock.elapsedRealtime();
        }
        //every call render must be new weex instance, must check new or old instance
        if (newWxInstance) {
            mInstance = new WXSDKInstance(this);
            mInstance.registerRenderListener(this);
        }
        /**
         * record weex check new bundle end time
         */
        checkNewBundleDuration = System.currentTimeMillis() - checkNewBundleDuration;
        TrackHelper.sendMonitor(this, "weex", "weex_page_duration_time",
                StringUtils.isBlank(getIntent().getStringExtra("bundleId")) ? "h5weex" : "nativeweex", checkNewBundleDuration + "",
                "更新时长", false);
        /**
         * record weex render begin time
         */
        renderDuration = System.currentTimeMillis();

        Map<String, Object> arg = StringUtils.getIntentParams(getIntent());
        Uri uri = getIntent().getData();
        if (uri != null) {
            //  add base locRef
            if (!arg.containsKey("baseUrl")) {
                arg.put("baseUrl", uri.toString());
            }
            //  从uri中提取baseId
            if (!arg.containsKey("baseId")) {
                // Takes the first run of word characters in the full URI string, which for a URI
                // starting with a scheme is that scheme.
                String result = StringUtils.matchFirst(uri.toString(), "\\w+");
                if (!TextUtils.isEmpty(result)) {
                    arg.put("baseId", result);
                }
            }
        }
        arg.put("sourceUrl", sourceUrl);
        int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        // 状态栏高度为0时不能作为除数，titleExtraRatio需要做兼容处理
        int titleExtraRatio;
        // Integer division; for example, width 1080 with a 72 px status bar gives 15. A zero
        // status bar would divide by zero, so 20 dp stands in; if that is 60 px, the result is 18.
        if (statusHeight != 0) {
            titleExtraRatio = DensityUtils.getScreenWidth() / statusHeight;
        } else {
            titleExtraRatio = DensityUtils.getScreenWidth() / DensityUtils.dp2px(20);
        }
        // Integer division truncates; for example, 1080 px over a design width of 750 gives 1.
        int titleRatio = DensityUtils.getScreenWidth() / DesignUtils.getDesignWidth();

        arg.put("titleExtraRatio", titleExtraRatio);
        arg.put("titleRatio", titleRatio);
        // True on Android 6.0 (API 23) and above.
        arg.put("supportImmersiveTitle", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
        arg.put("screenHeight", DensityUtils.getUsableHeight(this));
        arg.put("screenWidth", DensityUtils.getScreenWidth());
        // "1" means the page may restyle the status bar, and "-1" means this path was disabled
        // after a blank-page downgrade.
        arg.put("canChangeStatusBar", canChangeStatusBarStyle() ? "1" : "-1");
        // Puts an empty global object ahead of the template code; an empty template is left as it
        // is.
        if (!TextUtils.isEmpty(weexTplTmp)) {
            weexTplTmp = "var global = {};" + weexTplTmp;
        }

        KLog.debug("WeexActivity", "WeexActivity", "weex render：" + arg);
        // The same map goes to the instance both as the options object and as its JSON string, and
        // the JSON is also tracked.
        String param = JSON.toJSONString(arg);
        mInstance.render(sourceUrl, weexTplTmp, arg, param, wxRenderStrategy);
        /**
         * trace render
         */
        trackWeexRender(this, param);
    }



    @Override
    public void setDotUrl(String dotUrl) {
        this.mDotUrl = dotUrl;
    }

    @Override
    public void setPayFinishedCallback(PayFinishedCallback payFinishedListener) {
        this.mPayFinishedListener = payFinishedListener;
    }

    /**
     * Empty page names are ignored, so an earlier mSpmb survives.
     */
    @Override
    public void setSPMPageName(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            this.mSpmb = pageName;
            PageTracker.updatePageName(this, mSpmb);
        }
    }

    /**
     * Only the map's "ID" key is read. A null or empty map keeps the earlier utTrackMap, and
     * setPageName then applies the new type.
     */
    @Override
    public void setStatisticPageType(String pageType, Map<String, String> map) {
        this.mStatisticPageType = pageType;
        if (map != null && !map.isEmpty()) {
            this.utTrackMap = map.get("ID");
        }
        setPageName();
    }

    @Override
    public void setWindowSoftInputMode(int adjustResize) {
        getWindow().setSoftInputMode(adjustResize);
    }

    @Override
    public int getUTDotPageType() {
        return 2;
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }


    /**
     * Derives the dev-server socket address from the render URL's host on port 8082, then posts
     * message 273, which HotRefreshCallback turns into a connect. A malformed URL is only printed.
     */
    public void startHotRefresh() {
        try {
            if (StringUtils.isNotEmpty(mIQuanotoWeexRender.getUrl())) {
                URL weexUrl = new URL(mIQuanotoWeexRender.getUrl());
                String ip = weexUrl.getHost();
                String host = "ws://" + ip + ":8082";
                mWXHandler.obtainMessage(273, 0, 0, host).sendToTarget();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts that arrive after the activity is no longer alive are ignored. Otherwise the
     * bundle-check timer restarts before the refresh.
     */
    private BroadcastReceiver mReloadWeexPageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAlive()) {
                return;
            }
            checkNewBundleDuration = System.currentTimeMillis();
            mIQuanotoWeexRender.refresh();
        }
    };

    /**
     * weex 页面埋点，页面空白
     */
    public void trackWeexBlank(Context page, int blankTime) {
        // Builds a UTResponseAction at position "blank" with the URL and blank time; any exception
        // is swallowed.
        try {
            BaseAction.ActionBuilder action = new UTResponseAction()
                    .startBuild()
                    .buildUTPageName("weexPage")
                    .buildUTBlock("weex_pref")
                    .builderUTPosition("blank")
                    .buildUTKey("weex_url", mWeexUrl)
                    .buildUTKey("weex_blank_time", String.valueOf(blankTime))
                    ;

            TrackHelper.trackAction(page, action.commit());
        } catch (Exception e) {
        }
    }

    /**
     * weex 页面埋点，渲染失败
     */
    public void trackWeexFail(Context page, String errorCode, String errorMessage) {
        try {
            // Records the error code, message and URL at position "fail"; failures of tracking are
            // swallowed.
            BaseAction.ActionBuilder action = new UTResponseAction()
                    .startBuild()
                    .buildUTPageName("weexPage")
                    .buildUTBlock("weex_pref")
                    .builderUTPosition("fail")
                    .buildUTKey("weex_error_code", errorCode)
                    .buildUTKey("weex_error_msg", errorMessage)
                    .buildUTKey("weex_url", mWeexUrl)
                    ;

            TrackHelper.trackAction(page, action.commit());
        } catch (Exception e) {
        }
    }

    /**
     * weex 页面埋点，渲染
     */
    public void trackWeexRender(Context page, String option) {
        try {
            // The option string is the JSON render parameter built in render().
            BaseAction.ActionBuilder action = new UTResponseAction()
                    .startBuild()
                    .buildUTPageName("weexPage")
                    .buildUTBlock("weex_pref")
                    .builderUTPosition("render")
                    .buildUTKey("weex_option", option)
                    .buildUTKey("weex_url", mWeexUrl)
                    ;

            TrackHelper.trackAction(page, action.commit());
        } catch (Exception e) {
        }
    }

    /**
     * weex 页面埋点，渲染成功
     */
    public void trackWeexSuccess(Context page, long duration) {
        // The recorded time is read from the renderDuration field; onRenderSuccess passes that
        // same value as duration.
        try {
            BaseAction.ActionBuilder action = new UTResponseAction()
                    .startBuild()
                    .buildUTPageName("weexPage")
                    .buildUTBlock("weex_pref")
                    .builderUTPosition("success")
                    .buildUTKey("weex_render_time", String.valueOf(renderDuration))
                    .buildUTKey("weex_url", mWeexUrl)
                    ;

            TrackHelper.trackAction(page, action.commit());
        } catch (Exception e) {
        }
    }

    /**
     * Message 273 connects to the address in obj, 275 rebuilds the instance and reconnects, and
     * 274 disconnects. Returning false lets the Handler's own handleMessage run as well.
     */
    public class HotRefreshCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 273:
                    HotRefreshManager.getInstance().connect(msg.obj.toString());
                    break;
                case 275:
                    reloadPager();
                    startHotRefresh();
                    break;
                case 274:
                    HotRefreshManager.getInstance().disconnect();
                    break;
                default:
                    //do nothing
                    break;
            }
            return false;
        }
    }

    /**
     * On a reload or debug-refresh broadcast it swaps in a new listened instance, restarts the
     * bundle-check timer and refreshes the page.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WXSDKInstance.ACTION_INSTANCE_RELOAD.equals(intent.getAction()) || WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction())) {
                mInstance = new WXSDKInstance(WeexActivity.this);
                mInstance.registerRenderListener(WeexActivity.this);
                KLog.info("app", "WeexActivity", "connect to debug server success");
                checkNewBundleDuration = System.currentTimeMillis();
                mIQuanotoWeexRender.refresh();
            }
        }
    }

    /**
     * Registers a context receiver for both Weex debug actions; onDestroy unregisters it under the
     * same debug check.
     */
    private void registerBroadcastReceiver() {
        mReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        filter.addAction(WXSDKInstance.ACTION_INSTANCE_RELOAD);
        registerReceiver(mReceiver, filter);
    }


    /**
     * Set by trackActivityCreate and sent again with the end event, so the two events can be
     * paired.
     */
    private long startTime = 0;
    /**
     * Last render step, recorded in onDestroy: 0 created, 1 downgraded for lack of an instance, 2
     * render started, 3 render succeeded, 4 exception, 5 view created.
     */
    private int mStepStatus = 0;

    /**
     * The block name uses the page type as of the end of onCreate, and hashCode serves as
     * random_id to link this event with the end event.
     */
    private void trackActivityCreate() {
        try {
            startTime = System.currentTimeMillis();
            BaseAction.ActionBuilder action = new UTCustomAction()
                    .startBuild()
                    .buildUTBlock("submit_start_" + getStatisticPageType())
                    .buildUTPageName("trade_user_analyse")
                    .buildUTKey("random_id", String.valueOf(hashCode()))
                    .buildUTKey("start_time", String.valueOf(startTime));
            TrackHelper.trackAction(this, action.commit());
        } catch (Throwable t) {
            KLog.errorWithThrowable("app", "WeexActivity", t.getMessage(), t);
        }
    }


    /**
     * If setStatisticPageType changed the type since creation, the end block name differs from the
     * start block name.
     */
    private void trackActivityDestory() {
        try {
            BaseAction.ActionBuilder action = new UTCustomAction()
                    .startBuild()
                    .buildUTBlock("submit_end_" + getStatisticPageType())
                    .buildUTPageName("trade_user_analyse")
                    .buildUTKey("random_id", String.valueOf(hashCode()))
                    .buildUTKey("end_time", String.valueOf(System.currentTimeMillis()))
                    .buildUTKey("start_time", String.valueOf(startTime));
            TrackHelper.trackAction(this, action.commit());
        } catch (Throwable t) {
            KLog.errorWithThrowable("app", "WeexActivity", t.getMessage(), t);
        }
    }

}
