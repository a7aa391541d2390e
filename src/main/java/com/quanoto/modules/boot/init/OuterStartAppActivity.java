/*
 * Handles app opens that arrive from outside the app, such as links and push notifications, and
 * routes each one to an in-app page. launchActivity and createIntent put the target URL in the
 * intent data, along with the msgId, type and last push payload extras.
 * onCreateAfterPermissionGranted reads these back. It records the referrer and the launch,
 * finishes a SplashActivity found in the activity list, tracks push clicks, and logs an
 * appLaunchDev event. It then opens the customer-service chat, the OuterInterceptor route, or a
 * direct startInternal, and opens MainActivity when there is no URI. Every navigation starts from
 * replaceContext, so pages open from the nearest activity that is not an OuterStartAppActivity.
 */
package com.quanoto.modules.boot.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Window;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.quanoto.modules.boot.splash.SplashActivity;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.push.PushTrack;
import com.quanoto.modules.push.aliyun.KLMessageReceiver;
import com.quanoto.modules.push.dot.PushDotHelper;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.impl.processor.launcher.LauncherProcessor;
import com.taobao.tao.log.TLog;

import lib.core.biz.track.ActionTracker;
import lib.core.biz.track.AppLaunchHelper;
import lib.core.biz.track.MarkHelper;
import lib.core.biz.monitor.report.ActionReporter;
import lib.core.biz.push.stat.PushMessageTracker;
import lib.core.biz.device.referrer.ReferrerHelper;
import lib.core.outer.OuterInterceptor;
import lib.core.base.service.LoginService;
import account.ServiceRegistry;
import lib.core.base.service.customer.CustomerService;
import lib.core.base.util.EmptyUtils;
import lib.core.base.util.IntentUtils;
import lib.core.base.util.NetworkUtils2;
import lib.core.base.util.Logger;
import com.quanoto.base.util.StringUtils;
import app.util.UrlUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import router.DefaultStartCallback;
import lib.core.framework.app.ActivityResultCallback;
import app.log2.ErrorReporter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责：处理外部链接打开应用
 */
public class OuterStartAppActivity extends BaseStartActivity {
    static {
        ReportUtil.addClassCallTime(-1380550672);
    }

    /**
     * Adds source query parameters. push_flag=1 is added when the intent carries a non-empty
     * msgId. Otherwise issb=1 is added only if the URL has no issb value yet. Example: no msgId
     * and a URL without issb gets issb=1 appended. An empty URL with no msgId passes an empty map
     * to appendParams. On any exception the error is reported and the URL is returned unchanged.
     */
    private String addOutStartUrlSourceParam(String url) {
        try {
            String msgId = getIntent().getStringExtra("msgId");
            Map<String, String> params = new HashMap<>(5);
            if (StringUtils.isNotEmpty(msgId)) {
                params.put("push_flag", "1");
            } else if (!TextUtils.isEmpty(url)) {
                String fromOtherSide = UrlUtils.getParam(url, "issb");
                if (TextUtils.isEmpty(fromOtherSide)) {
                    params.put("issb", "1");
                }
            }
            return UrlUtils.appendParams(url, params);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return url;
    }

    /**
     * Walks the list from index 0 but stops before its last entry, finishes only the first
     * SplashActivity it meets and returns. A list of one or zero entries finishes nothing.
     */
    private void clearActivityTops() {
        List<Activity> lists = NetworkUtils2.getActivities();
        for (int i = 0; i < lists.size() - 1; i++) {
            Activity activity = lists.get(i);
            if (activity instanceof SplashActivity) {
                activity.finish();
                return;
            }
        }
    }

    /**
     * The target becomes the intent data, and onCreateAfterPermissionGranted reads it with
     * getData. The msgId, type and msgPayload extras are read back there and in createSkipAction
     * under these same keys.
     */
    public static Intent createIntent(Context context, String targetUrl, String msgId, int type) {
        Intent intent = new Intent(context, OuterStartAppActivity.class);
        intent.setData(Uri.parse(targetUrl));
        intent.putExtra("msgId", msgId);
        intent.putExtra("type", type);
        intent.putExtra("msgPayload", KLMessageReceiver.messageHolder.getLastMessage());
        return intent;
    }

    @Override
    public String getStatisticPageType() {
        return "outAppPage";
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    /**
     * Builds the tracking action passed to startInternal, or returns null if anything throws.
     */
    private SkipAction createSkipAction() {
        try {
            String msgId = getIntent().getStringExtra("msgId");
            Uri data = getIntent().getData();
            String scm = "";
            String trackId = "";
            if (data != null) {
                // getQueryParameter throws on non-hierarchical URIs. Catching here keeps whatever
                // was read so far and still builds the action.
                try {
                    scm = data.getQueryParameter("scm");
                    trackId = data.getQueryParameter("track_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            SkipAction skipAction = new SkipAction();
            // The mark is the msgId when it is non-empty, else track_id when a URI exists, else
            // empty. Example: no msgId and a URI with track_id=t9 gives the mark t9, with
            // forceMark set to 1.
            String mark = msgId;
            if (!EmptyUtils.isNotEmpty(msgId)) {
                if (EmptyUtils.isNotEmpty(data)) {
                    mark = trackId;
                } else {
                    mark = "";
                }
            }

            if (!TextUtils.isEmpty(scm)) {
                // scm
                skipAction.startBuild().buildScm(scm);
            }
            if (EmptyUtils.isNotEmpty(mark)) {
                // mark
                String markValue = MarkHelper.createMark(null, null, mark);
                skipAction.startBuild().buildMark(markValue)
                        .buildExtKey("forceMark", "1");
            }

            // The UT mark prefers track_id over the mark. Example: msgId m1 and track_id t2 give
            // mark m1 but UT mark t2.
            if (EmptyUtils.isNotEmpty(mark) || !TextUtils.isEmpty(trackId)) {
                // trackId
                String utMark = MarkHelper.createUTMark(null, null, TextUtils.isEmpty(trackId) ? mark : trackId);
                skipAction.startBuild().buildUTMark(utMark);
            }

            return skipAction;
        } catch (Throwable e) {
            Logger.error(getStatisticPageType(), e);
        }
        return null;
    }


    /**
     * The incoming context is ignored and replaced by replaceContext, so the page opens from an
     * activity other than this one. It is used as the OuterInterceptor callback.
     */
    private void openTargetPage(Context context, String url) {
        context = replaceContext(OuterStartAppActivity.this);
        startInternal(context, url, new DefaultStartCallback(), createSkipAction());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a non-Activity
     * context, such as a receiver or service. Start failures are printed and swallowed.
     */
    public static void launchActivity(Context context, String targetUrl, String msgId, int type) {
        try {
            Intent intent = createIntent(context, targetUrl, msgId, type);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            TLog.logw("OutLink", "outAppPage", "launchActivity targetUrl=" + targetUrl + " msgId=" + msgId + " type=" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录事件埋点
     * eventId appLaunchDev
     * A1. 通过推送打开: actionType：push
     * A2. 通过http链接打开: actionType：httpLink
     * A3. 通过自定义链接打开: actionType：customSchemeLink
     */
    private void logBaseDot(String url, String msgId) {
        Map<String, String> extKeys = new HashMap<>();
        String actionType;
        if (StringUtils.isNotEmpty(msgId)) {
            actionType = "push";
            extKeys.put("msgId", msgId);
            extKeys.put("url", url);
        } else {
            if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                actionType = "httpLink";
                extKeys.put("url", url);
            } else {
                actionType = "customSchemeLink";
                extKeys.put("url", url);
            }
        }
        BaseAction action = new ResponseAction().startBuild()
                .buildCurrentPage("appLaunchDev")
                .buildActionType(actionType)
                .buildExtKeys(extKeys)
                .buildUTPageName("appLaunchDev")
                .buildUTBlock(actionType)
                .builderUTPosition("1")
                .buildUTKeys(extKeys)
                .commit();

        // The ResponseAction is tracked and also sent through ActionReporter. The UT action adds
        // the launch type taken from LauncherProcessor.launcherType.
        ActionTracker.track(this, action);
        ActionTracker.track(this, new UTResponseAction().startBuild()
                .buildUTPageName("appLaunchDev")
                .buildUTBlock(actionType)
                .buildUTKey("actionType", actionType)
                .buildUTKey("launchType", LauncherProcessor.launcherType)
                .buildUTKeys(extKeys)
                .commit());
        ActionReporter.report(action);
        TLog.logw("OutLink",getStatisticPageType(), "onCreateAfterPermissionGranted appLaunchDev actionType=" + actionType
                + " msgId=" + msgId
                + " url=" + url);
    }

    @Override
    public void onCreateWithoutPermission(Bundle savedInstanceState) {
        // layout resource
        setContentView(2131492956);
        // The layout is set before this check, so the content view is applied even when push
        // opening is disabled and the page finishes.
        if (!BaseActivity.sCanOpenPush) {
            finish();
        }
    }

    @Override
    public void onCreateAfterPermissionGranted() {
        super.onCreateAfterPermissionGranted();
        logReferrer();
        AppLaunchHelper.instance.onLaunch(this, null);
        // The launch and referrer are recorded before this null check, so even an intent-less
        // start is counted.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        final Uri uri = intent.getData();
        if (uri != null) {
            TLog.logw("OutLink",getStatisticPageType(), "Outer url=" + uri.toString());
            final String target = uri.toString();
            ReferrerHelper.save(target);
            // Removes a pending SplashActivity so its own jump cannot compete with the outer-link
            // navigation.
            clearActivityTops();
            String msgId = getIntent().getStringExtra("msgId");
            // The payload is used only when it really is a CPushMessage; otherwise null is
            // tracked.
            Parcelable parcelable = getIntent().getParcelableExtra("msgPayload");
            CPushMessage msgPayload = null;
            if (parcelable instanceof CPushMessage) {
                msgPayload = (CPushMessage)parcelable;
            }
            // The default of -1 marks "no push type". Push click tracking needs both a msgId and a
            // type that was set.
            int type = getIntent().getIntExtra("type", -1);
            if (StringUtils.isNotEmpty(msgId) && type != -1) {
                new PushDotHelper().pushClickedDot(msgId, type);
                PushMessageTracker.track(msgId, msgPayload);
                PushTrack.trackMessageNotificationJump(this, msgId, target);
                TLog.logw("OutLink",getStatisticPageType(), "onCreateAfterPermissionGranted msgId is not null msgId=" + msgId);
            }
            // This extra is added before OuterInterceptor.intercept receives the same intent
            // object.
            intent.putExtra("nativeSourceFrom", "outerSide");
            logBaseDot(target, msgId);
            // A push of type 1 opens the customer-service chat instead of the target URL. In that
            // case no source parameter or login redirect is set.
            if (StringUtils.isNotEmpty(msgId)
                    && 1 == type) {
                //调用客服的接口，跳转客服聊天页面
                ServiceRegistry.get(CustomerService.class).setContext(replaceContext(this)).setFrom(0).launch();
                TLog.logw("OutLink",getStatisticPageType(), "onCreateAfterPermissionGranted msgId is not null CustomerService launch msgId=" + msgId);
            } else {
                String targetTemp = addOutStartUrlSourceParam(target);
                // The login service gets the decorated URL as its redirect, so the target can be
                // opened after a login step.
                ServiceRegistry.get(LoginService.class).setRedirectUrl(targetTemp);
                // intercept returning false means nothing handled the URL, so it is started
                // directly. When the interceptor opens it, the route goes through openTargetPage.
                if (!OuterInterceptor.intercept(this, intent, targetTemp, (context, url) -> openTargetPage(context, url))) {
                    startInternal(replaceContext(this), targetTemp, new DefaultStartCallback(), createSkipAction());
                }
                TLog.logw("OutLink",getStatisticPageType(), "onCreateAfterPermissionGranted with OuterInterceptor");
            }
        } else {
            startActivity(new Intent(replaceContext(this), MainActivity.class));
            TLog.logw("OutLink",getStatisticPageType(), "onCreateAfterPermissionGranted startActivity MainActivity");
        }
        // If the main page is already running, this page finishes at once. Otherwise it is closed
        // through closeSelf(1000L) rather than immediately.
        if (BaseStartActivity.isMainPageStarted(getApplicationContext())) {
            finish();
        } else {
            closeSelf(1000L);
        }
    }
    private void logReferrer() {
        // Activity.getReferrer only exists from API 22 (LOLLIPOP_MR1), so older devices log
        // nothing. The calling package, calling activity, referrer and reflected field are sent as
        // one newline-joined text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                String reflectGetReferrer = reflectGetReferrer();
                ActionTracker.trackReferrer(null, getStatisticPageType(), "getReferrer", null, null
                        , "getCallingPackage: " + getCallingPackage() + "\n" +
                                "getCallingActivity: " + getCallingActivity() + "\n" +
                                "getReferrer: " + getReferrer() + "\n" +
                                "reflectGetReferrer: " + reflectGetReferrer, true);
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * Reads Activity's private mReferrer field by reflection. On any failure it reports the error,
     * logs it and returns "No referrer". If the field holds null, null is returned.
     */
    private String reflectGetReferrer() {
        try {
            Class<?> activity = Class.forName("android.app.Activity");
            Field mReferrer = activity.getDeclaredField("mReferrer");
            mReferrer.setAccessible(true);
            String referrer = (String) mReferrer.get(this);
            return referrer;
        } catch (Exception e) {
            ErrorReporter.report(e);
            IntentUtils.log("OuterStartAppActivity;;reflectGetReferrer;;mReferrer", e.toString());
            return "No referrer";
        }
    }

    /**
     * 获取栈中最近的非本页面活动作为之后open的context，没有的话使用传入的context
     */
    private Context replaceContext(Context context) {
        // Scans from the end of the list and skips every OuterStartAppActivity, including this
        // one. Example: [MainActivity, OuterStartAppActivity] returns MainActivity. An empty list,
        // or one with only OuterStartAppActivity entries, returns the argument.
        List<Activity> actList = NetworkUtils2.getActivities();
        if (!CollectionUtils.isEmpty(actList)) {
            for (int i = actList.size() - 1; i >= 0; i--) {
                Activity activity = actList.get(i);
                if (activity instanceof OuterStartAppActivity) {
                    continue;
                }
                context = actList.get(i);
                break;
            }
        }
        return context;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        super.startActivityForResult(intent, requestCode, callback);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set. The no-title feature and
        // setColdStartPage(1) are therefore applied before super.onCreate; SplashActivity passes
        // 0.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setColdStartPage(1);
        super.onCreate(savedInstanceState);
    }
}
