/*
 * Gates a launch screen's startup work on the stored privacy agreement, then routes an incoming
 * link to its page. onCreate always runs the subclass's pre-permission setup first. It then either
 * runs initInternal at once, when agreement is already recorded, or shows the privacy dialog. The
 * first window-focus gain tries initInternal again once agreement exists, and mInitInternal keeps
 * the post-permission work to one run per instance. startInternal opens the link one of two ways:
 * as a two-step route chain (main page, then link) when no running task has the main activity at
 * its base, or as a single router request otherwise.
 */
package com.quanoto.modules.boot.init;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.quanoto.app.HTApplication;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.common.utils.Logger;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.net.NetUrlProcessor;
import privacy.PrivacyState;
import app.log2.ErrorReporter;
import router.RouteRequest;
import router.RouterInitializer;
import com.quanoto.core.center.gaia.Interceptor2;
import router.RouteChain;
import router.RouteIntent;
import router.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStartActivity extends BaseActivity {
    /**
     * Created only by closeSelf; onDestroy clears its pending callbacks so a delayed finish is not
     * delivered after the activity is destroyed.
     */
    public Handler mHandler;
    /**
     * Set by onResume and cleared on every focus change, so changeState sees true only when
     * onResume ran after the latest focus event.
     */
    private boolean mResume = false;
    /**
     * Set after the first initInternal completes; later calls return at once.
     */
    private boolean mInitInternal = false;
    // 0: ready, 1: showing, 2: shown
    private int mState;

    static {
        ReportUtil.addClassCallTime(-244305785);
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

    @Override
    public boolean adjustTitleBar() {
        return false;
    }

    /**
     * Each call makes a new Handler on the calling thread's looper and replaces mHandler, then
     * finishes the activity after delay milliseconds.
     */
    public void closeSelf(long delay) {
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateWithoutPermission(savedInstanceState);
        // With agreement already stored, init runs right away with isFromOnResume false, so the
        // application-level callback in initInternal is skipped on this path.
        if (PrivacyState.getInstance().agreed) {
            initInternal(false);
        } else {
            // Any throwable from showing the dialog is caught and handed to
            // PrivacyHelper.onPrivacyCheckFailed, so onCreate still completes and logs.
            try {
                PrivacyHelper.showPrivacyDialog(this);
            } catch (Throwable e) {
                e.printStackTrace();
                PrivacyHelper.onPrivacyCheckFailed();
            }
        }
        Logger.info("check sPrivacyAgree:" + PrivacyState.getInstance().agreed);
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        mResume = true;
        if (mState == 2) {
            mState = 0;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mResume = false;
        // mResume was just cleared, so changeState here always moves ready (0) to showing (1).
        // onResume resets only from 2, so this block runs on the first focus gain only.
        if (hasFocus && mState == 0) {
            changeState();
            // Without agreement, init is left to the privacy dialog flow, and this focus path will
            // not retry it, because the state is no longer ready.
            if (!PrivacyState.getInstance().agreed) {
                return;
            }
            // Reached only when agreement was missing at onCreate but present by the first focus
            // gain; in this case, the application callback also runs before the subclass hook.
            initInternal(true);
        }
    }

    /**
     * Transitions: ready goes to showing when not resumed; showing goes to ready if resumed, else
     * to shown; shown goes to ready if resumed. Any other value is left unchanged.
     */
    private void changeState() {
        Logger.info("OriginalState: " + ((mState == 0) ? "ready" : (mState == 1) ? "showing" : "shown"));
        switch (mState) {
            case 0:
                if (!mResume) {
                    mState = 1;
                }
                break;
            case 1:
                if (mResume) {
                    mState = 0;
                } else {
                    mState = 2;
                }
                break;
            case 2:
                if (mResume) {
                    mState = 0;
                }
                break;
            default:
                break;
        }
        Logger.info("CurrentState: " + ((mState == 0) ? "ready" : (mState == 1) ? "showing" : "shown"));
    }

    /**
     * The flag is set only after both callbacks return, so if one throws, a later call runs them
     * again.
     */
    private void initInternal(boolean isFromOnResume) {
        if (mInitInternal) {
            return;
        }

        if (isFromOnResume) {
            HTApplication.get().onCreateAfterPermissionGrated(this);
        }
        onCreateAfterPermissionGranted();
        mInitInternal = true;
    }

    /**
     * Default post-permission hook; a subclass that overrides it replaces AppInitializer.init
     * unless it calls super.
     */
    public void onCreateAfterPermissionGranted() {
        AppInitializer.init();
    }

    public abstract void onCreateWithoutPermission(Bundle savedInstanceState);

    /**
     * Looks at up to 10 running tasks for one whose base activity is MainActivity. Since Android
     * 5.0, getRunningTasks returns only the caller's own tasks. A null service, an empty list or
     * any throwable yields false, and the throwable is uploaded to ErrorReporter.
     */
    public static boolean isMainPageStarted(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return false;
            }

            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(10);

            if (CollectionUtils.isEmpty(list)) {
                return false;
            }

            boolean isFind = false;
            for (ActivityManager.RunningTaskInfo taskInfo : list) {
                if (taskInfo != null && taskInfo.baseActivity.getClassName().equals(MainActivity.class.getCanonicalName())) {
                    isFind = true;
                    break;
                }
            }

            return isFind;
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
        return false;
    }

    public void startInternal(final Context context, final String link, final Interceptor2 interceptor, SkipAction skipAction) {
        // The processed link is recorded as nextUrl before the empty check, so an empty result
        // still overwrites the previous value and then opens nothing.
        final String realLINK = NetUrlProcessor.processUrlSimple(link);
        Logger.info("link:" + realLINK);

        BaseDotBuilder.jumpAttributeMap.put("nextUrl", realLINK);
        if (TextUtils.isEmpty(realLINK)) {
            return;
        }

        // Cold path: MainActivity is started first, so that going back from the linked page lands
        // on it.
        if (!isMainPageStarted(context)) {
            // The list stays null when no interceptor is given, and the chain is built from that
            // null list.
            List<Interceptor2> interceptorList = null;
            if (interceptor != null) {
                interceptorList = new ArrayList<>();
                interceptorList.add(interceptor);
            }
            RouteChain.Builder chainBuilder = RouteChain.builder();
            chainBuilder.interceptors(interceptorList);
            RouteChain chain = chainBuilder.build();
            RouteIntent.Builder mainBuilder = RouteIntent.builder();
            mainBuilder.context(context);
            mainBuilder.target(MainActivity.class);
            mainBuilder.extra("willJumpH5", Boolean.TRUE);
            RouteStep mainStep = chain.route(mainBuilder.build()).create();
            RouteIntent pageIntent;
            // The skip action rides along as an extra under the tracking key only when one is
            // given; otherwise the page intent carries just context and URL.
            if (skipAction != null) {
                RouteIntent.Builder pageBuilder = RouteIntent.builder();
                pageBuilder.context(context);
                pageBuilder.url(realLINK);
                pageBuilder.extra("com_quanoto_modules_track_skip_action", skipAction);
                pageIntent = pageBuilder.build();
            } else {
                RouteIntent.Builder pageBuilder = RouteIntent.builder();
                pageBuilder.context(context);
                pageBuilder.url(realLINK);
                pageIntent = pageBuilder.build();
            }
            RouteStep pageStep = chain.route(pageIntent).create();
            List<RouteStep> stepList = new ArrayList<>();
            // Open the main page first unless the link already targets it
            if (!RouteStep.isSameTarget(mainStep, pageStep)) {
                stepList.add(mainStep);
            }
            // The linked page is always the last step, so with a link to MainActivity itself, the
            // chain holds that one step only.
            stepList.add(pageStep);
            chain.steps(stepList).start();
        } else {
            // Warm path: MainActivity is already in a task, so the link opens directly through the
            // router, passing the interceptor even when it is null.
            if (skipAction != null) {
                RouteRequest request = RouterInitializer.createRouter(context).url(realLINK);
                request.putExtra("com_quanoto_modules_track_skip_action", skipAction);
                request.setInterceptor(interceptor);
                request.open();
            } else {
                RouteRequest request = RouterInitializer.createRouter(context).url(realLINK);
                request.setInterceptor(interceptor);
                request.open();
            }
        }
    }

    /**
     * Flag 0 marks the default page; flag 1 classifies the launch from the intent data; any other
     * flag marks nothing.
     */
    public void setColdStartPage(int flag) {
        if (flag == 0) {
            ColdStartTracker.markDefaultPage();
            return;
        }
        if (flag == 1) {
            Intent intent = this.getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String strUrl = uri.toString();
                    if (!TextUtils.isEmpty(strUrl)) {
                        if (strUrl.contains("klpn=homePage") || strUrl.contains("klpn%3dhomePage")) {
                            ColdStartTracker.markHomePage();
                        } else {
                            ColdStartTracker.markOtherPage();
                        }
                    }
                } else {
                    ColdStartTracker.markHomePage();
                }

            }
        }
    }
}
