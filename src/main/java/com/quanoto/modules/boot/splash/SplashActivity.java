/*
 * Runs the splash step of a cold start. After permissions are granted it records the launch and
 * the permission and translucent state. If it is not the task root it finishes, and otherwise it
 * reports start events through TaskExecutor. It then shows the welcome page once per stored
 * marker, or goes to MainActivity. jump is the single exit point. mHasJump lets it navigate only
 * once, and a touch in progress postpones a main-page jump until the finger lifts. The back key is
 * swallowed so the user cannot leave mid-start.
 */
package com.quanoto.modules.boot.splash;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quanoto.modules.boot.init.BaseStartActivity;
import com.quanoto.modules.boot.welcome.WelcomeActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TechLogAction;
import com.quanoto.modules.track.ut.UTCustomAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.boot.init.AppLaunchHelper;
import debuglog.DebugLog;
import com.quanoto.modules.boot.init.ActionReporter;
import app.ui.DeviceIdProvider;
import lib.core.biz.ui.keyboard.KeyboardVisibilityListener;
import com.quanoto.annotation.page.PageAnnotation;
import com.quanoto.annotation.page.PageName;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.Logger;
import app.util.PermissionUtils;
import app.util.PreferenceUtils;
import config.AppConfig;
import task.TaskRunnable;
import task.TaskExecutor;
import app.log2.ErrorReporter;
import lib.core.console.PoPlayerConsole;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动闪屏页面
 */
@PageAnnotation
@PageName(pageName = "startAdPicture")
public class SplashActivity extends BaseStartActivity implements KeyboardVisibilityListener {

    /**
     * True between ACTION_DOWN and ACTION_UP/CANCEL. jump clears it when it consumes a postponed
     * type-0 jump.
     */
    private boolean mIsTouch;
    /**
     * Set on the first accepted jump, even one that only finishes the page, so no later call
     * navigates again.
     */
    private boolean mHasJump;
    /**
     * When true, onCreateAfterPermissionGranted skips the reports and the welcome check and goes
     * straight to the main page.
     */
    private boolean mIsAndroidOSError = false;

    static {
        ReportUtil.addClassCallTime(1897986296);
        ReportUtil.addClassCallTime(293997574);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logInfo("SplashActivity_TAG", "onCreate");
        setColdStartPage(0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateWithoutPermission(Bundle savedInstanceState) {
        DebugLog.logInfo("SplashActivity_TAG", "onCreateWithoutPermission");
        // These appLaunchDev "others" events are tracked only in debug-enabled builds.
        if (AppConfig.debugEnabled) {
            BaseAction action = new ResponseAction().startBuild()
                    .buildCurrentPage("appLaunchDev")
                    .buildActionType("others")
                    .commit();
            TrackHelper.trackAction(this, action);
            BaseAction utAction = new UTResponseAction().startBuild()
                    .buildUTPageName("appLaunchDev")
                    .buildUTBlock("others")
                    .commit();
            TrackHelper.trackAction(this, utAction);
        }
    }

    /**
     * 权限通过的创建后调用
     */
    @Override
    public void onCreateAfterPermissionGranted() {
        super.onCreateAfterPermissionGranted();
        DebugLog.logInfo("SplashActivity_TAG", "onCreateAfterPermissionGranted");
        if (AppConfig.isDebug && PreferenceUtils.getBoolean("EVNELOR_CONSOLE_OPEN_AUTO", false)) {
            PoPlayerConsole.open(this);
        }
        AppLaunchHelper.instance.onLaunch(this, null);
        permissionAndTranslucentTrack();
        // When another activity is below this one in its task, the splash finishes without reports
        // or navigation.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        if (mIsAndroidOSError) {
            jump(0);
            return;
        }
        doSplashDotReport();
        // A true result means jump(2) has already run, so jump(0) must not follow.
        if (onWelcome()) {
            return;
        }
        jump(0);
    }

    /**
     * 上报事件包括code定位以及业务埋点
     */
    private void doSplashDotReport() {
        DebugLog.logInfo("SplashActivity_TAG", "doSplashDotReport start");
        // Both reports run inside one runnable, so the code-start hit is always sent before the
        // business start event.
        TaskExecutor.getInstance().execute(new TaskRunnable() {
            @Override
            public void run() {
                processUtCodeStart();
                processUTBizStartDot();
                DebugLog.logInfo("SplashActivity_TAG", "doSplashDotReport end");
            }
        });
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the back key from closing the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean onWelcome() {
        // Any stored value other than 20180525, including the default 0 on first run, shows the
        // welcome page. The marker is stored before jump(2), so the page appears once per marker
        // value. In the autoTest environment the marker and privacy agreement are stored and false
        // is returned, so the main page opens instead.
        int version = PreferenceUtils.getInt("show_welcome", 0);
        if (20180525 != version) {
            if (AppConfig.sEnv.equals("autoTest")) {
                // 自动化测试环境跳过欢迎页
                PreferenceUtils.putInt("show_welcome", 20180525);
                PreferenceUtils.putBoolean("RecentAgreePrivacy", true);
                return false;
            }
            PreferenceUtils.putInt("show_welcome", 20180525);
            jump(2);
            return true;
        }
        return false;
    }

    private void jump(int type) {
        DebugLog.logTagged("SplashActivity_TAG", "jump " + type);
        // A type-0 jump during a touch is not lost. Clearing mIsTouch makes the following
        // ACTION_UP call jump(0) again, which then proceeds. A touch with no pending jump never
        // navigates.
        if (mIsTouch && type == 0) {
            mIsTouch = false;
            return;
        }
        if (!mHasJump && isAlive()) {
            mHasJump = true;
            // If another activity is already on top, the splash only finishes. mHasJump is already
            // set, so no retry happens.
            if (this != ActivityUtils.getTopActivity()) {
                finish();
                return;
            }
            baseDotBuilder.track = true;
            statisticsTrack();
            if (type != 2) {
                jumpToMain();
            } else {
                jumpToWelcome();
            }
            // Type 2 opens WelcomeActivity and any other type opens the main tab. The splash then
            // closes via closeSelf(10L).
            closeSelf(10L);
        }
    }

    private void jumpToMain() {
        MainActivity.jumpToTargetTab(this, null, 0);
    }

    private void jumpToWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
    }

    @Override
    public String getStatisticPageType() {
        return "startAdPicture";
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouch = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsTouch) {
                    jump(0);
                }
                mIsTouch = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void permissionAndTranslucentTrack() {
        try {
            if (!PermissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                PermissionTracker.track(this, "unknown");
            } else {
                PermissionTracker.track(this, "granted");
            }
            int translucentStatus = PreferenceUtils.getInt("translucentState", 0);
            // Copies a non-zero translucentState from the PreferenceUtils store into this
            // activity's prefs only when the latter still holds 0, and logs the change. Example:
            // stored 2 and prefs 0 writes 2 and logs id "2" with nextId "0". Any error here is
            // uploaded without stopping startup.
            if (translucentStatus != 0) {
                SharedPreferences prefs = PreferenceUtils.getPrefs(this);
                int translucentStatusTemp = prefs.getInt("translucentState", 0);
                if (translucentStatusTemp == 0) {
                    PreferenceUtils.getPrefs(this).edit()
                            .putInt("translucentState", translucentStatus).apply();
                    BaseAction translucentAction = new TechLogAction().startBuild()
                            .buildPosition("translucentState")
                            .buildID(Integer.toString(translucentStatus))
                            .buildNextId(Integer.toString(translucentStatusTemp))
                            .commit();
                    TrackHelper.trackAction(this, translucentAction);
                }
            }
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 运营业务方埋点上报
     */
    public void processUTBizStartDot() {
        // Sends the app_start custom event with the device utdid and the current user id. It then
        // flushes ActionReporter so queued actions go out.
        Map<String,String> startParams = new HashMap<>();
        startParams.put("page_name", "app");
        startParams.put("label","app_start");
        startParams.put("deviceUdid", DeviceIdProvider.getUtdid());
        String userId = ServiceRegistry.get(AccountService.class).getUserId();
        startParams.put("klauserId", userId);
        BaseAction utCustomAction = new UTCustomAction().startBuild()
                .buildUTBlock("app_start")
                .buildUTKeys(startParams)
                .commit();
        TrackHelper.trackAction(null,utCustomAction);
        ActionReporter.flush();
    }

    /**
     * Code定位上报启动点
     */
    public void processUtCodeStart() {
        // Sends one custom hit built from these fixed arguments through UTAnalytics' default
        // tracker, then logs under UT_SPEC.
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("", 1012,"", "Initiative", "", null);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        Logger.debug("UT_SPEC", "code start");
    }
}
