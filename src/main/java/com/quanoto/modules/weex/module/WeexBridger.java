/*
 * Exposes native Android features to Weex script as a module. Each @JSMethod runs against the
 * context of the owning SDK instance, mWXSDKInstance, and some methods cast that context to
 * Activity, BaseActivity or WeexPage. Answers go back through JSCallback, usually once with invoke
 * and, for dialog links, repeatedly with invokeAndKeepAlive. Generic named calls go through invoke
 * to one JsBridgeManager per module. That manager is registered with WeexJsRegistry in the
 * constructor, bound on the first invoke, and also receives activity results. Share and pay
 * helpers are built lazily on first request and torn down when the activity is destroyed.
 */
package com.quanoto.modules.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.image.BannerImagePopActivity;
import com.quanoto.modules.notification.model.NotificationItemInfo;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.ShareWebHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTCustomAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.modules.weex.event.WeexMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;

import com.quanoto.app.ForegroundTracker;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.WebViewComponents;

import account.AccountService;
import account.ServiceRegistry;
import app.activity2.ActivityResultListener;
import app.base.modules.jsbridge.WeexJsRegistry;
import app.bridge.events.WebViewEngine;
import app.core.modules.notification.permission.NotificationResultListener;
import app.core.modules.notification.permission.NotificationStatusListener;
import app.core.modules.notification.permission.NotificationUtils;
import app.jsbridge.NativeCallDispatcher;
import app.jsbridge.WebJsHandler;
import app.log.KLog;
import app.log2.ErrorReporter;
import app.notify.NotificationHelper;
import app.track2.PageTracker;
import app.util.DeviceInfo;
import app.util.KeyboardUtils;
import app.util.ParseUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import bridge.JsBridgeHandler;
import bridge.StateListener;
import net.melsatia.ContextJsonCallback;
import shared.common.feature.weex.WeexPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements WebViewComponents through the getters below, which hand out the call manager and the
 * lazily built share and pay helpers.
 */
public class WeexBridger extends WXModule implements WebViewComponents {

    /**
     * Built only by getShareWebHelper and null until then, so onActivityDestroy must check it
     * before dismissing.
     */
    private ShareWebHelper mShareWebHelper;
    /**
     * Becomes true after the first invoke binds this instance to WeexJsRegistry, so binding
     * happens once per module instance.
     */
    private boolean init;
    // WebPayManager管理类
    private JsBridgeHandler mWebPayManager;
    /**
     * Serves every generic invoke call of this module and receives activity results through
     * onActivityResult.
     */
    private JsBridgeManager mWebJsManager = new JsBridgeManager();

    static {
        ReportUtil.addClassCallTime(-7719236);
        ReportUtil.addClassCallTime(463245649);
    }

    /**
     * Registering here makes this instance and its manager known to WeexJsRegistry before any
     * script call arrives; binding waits until the first invoke.
     */
    public WeexBridger() {
        WeexJsRegistry.register(this);
        WeexJsRegistry.setJsManager(mWebJsManager);
    }

    /**
     * 显示大图浏览
     *
     * @param imageUrls
     * @param currentPosition
     */
    @JSMethod
    public void showBigImage(ArrayList<String> imageUrls, int currentPosition) {
        // The list and start index are handed to the image activity as they are, with no bounds
        // check on currentPosition here.
        BannerImagePopActivity.launchActivity(mWXSDKInstance.getContext(), imageUrls, currentPosition, false);
    }

    /**
     * 隐藏键盘
     */
    @JSMethod
    public void hiddenSoftInput() {
        // The cast requires the hosting context to be a BaseActivity; any other context throws
        // ClassCastException before the keyboard is touched.
        KeyboardUtils.hideKeyboard((BaseActivity) mWXSDKInstance.getContext());
    }

    /**
     * 监控打点设置
     *
     * @param event
     */
    @JSMethod
    public void monitor(JSONObject event) {
        try {
            // A missing isError or a value of 0 makes the last argument true, and any other number
            // makes it false; for example {"isError":1} passes false. eventId and detail are read
            // as strings and may be null. Any failure, including a null event, is logged here
            // rather than thrown back to script.
            TrackDispatcher.trackMonitor(mWXSDKInstance.getContext(), null, null, event.getString("eventId"), "", "", event.getString("detail"), false, event.getInteger("isError") == null || event.getInteger("isError").intValue() == 0);
        } catch (Throwable e) {
            KLog.errorWithThrowable("app", "WeexBridger", e.getMessage(), e);
        }
    }

    @Override
    public void onActivityDestroy() {
        // The super call runs first. Each helper is then dismissed or released only if an earlier
        // getter created it.
        super.onActivityDestroy();
        if (mShareWebHelper != null) {
            mShareWebHelper.dismissShare();
        }
        if (mWebPayManager != null) {
            mWebPayManager.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Lets handlers reached through invoke receive the results of activities they started.
        mWebJsManager.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 打印日志
     *
     * @param message
     */
    @JSMethod
    public void debugLog(String message) {
        KLog.info("app", "WeexBridger", message);
    }

    /**
     * Same precondition as hiddenSoftInput: the context must be a BaseActivity or the cast throws.
     */
    @JSMethod
    public void setSwipeBackEnable(boolean enable) {
        ((BaseActivity) mWXSDKInstance.getContext()).setSwipeBackEnable(enable);
    }

    @JSMethod
    public void setWindowSoftInputMode(int mode) {
        // Hosts that are not WeexPage ignore the request without telling script.
        if (mWXSDKInstance.getContext() instanceof WeexPage) {
            ((WeexPage) mWXSDKInstance.getContext()).setWindowSoftInputMode(mode);
        }
    }

    /**
     * 是否有底部操作条
     *
     * @param callback
     */
    @JSMethod
    public void hasSmartBar(JSCallback callback) {
        // hasSmartBar is always in the answer, and smartBarHeight only when it is true, so script
        // gets either {"hasSmartBar":false} or both keys.
        Map<String, Object> map = new HashMap<>();
        map.put("hasSmartBar", DeviceInfo.hasSmartBar());
        if (DeviceInfo.hasSmartBar()) {
            map.put("smartBarHeight", DeviceInfo.getActionButtonMinHeight(mWXSDKInstance.getContext()));
        }
        callback.invoke(map);
    }

    /**
     * 显示对话框
     *
     * @param jsonObject
     * @param callback
     */
    @JSMethod
    public void showDialog(JSONObject jsonObject, final JSCallback callback) {
        // Null or empty input shows nothing and never invokes the callback.
        if (ObjectUtils.isEmpty(jsonObject)) {
            return;
        }

        String title = jsonObject.getString("title");
        CharSequence message = jsonObject.getString("message");
        boolean isMessageRich = jsonObject.getBooleanValue("isMessageRich");
        String leftBtn = jsonObject.getString("leftBtn");
        String rightBtn = jsonObject.getString("rightBtn");
        String tag = jsonObject.getString("tag");
        String link = jsonObject.getString("link");
        boolean cancelable = jsonObject.getBooleanValue("cancelable");
        boolean hasClose = jsonObject.getBooleanValue("hasClose");
        // With only leftBtn given, its text is used for the confirm button too; leftBtn "OK" and
        // no rightBtn pass "OK" as both button labels.
        String buttonText = rightBtn;
        if (TextUtils.isEmpty(rightBtn) && !TextUtils.isEmpty(leftBtn)) {
            buttonText = leftBtn;
        }
        // A rich message becomes Spanned text from Html.fromHtml, which is why message is held as
        // CharSequence rather than String.
        if (isMessageRich && !TextUtils.isEmpty(message)) {
            message = Html.fromHtml((String) message);
        }
        final CommonDialog alertDialog = DialogUtils.createDialog(mWXSDKInstance.getContext(), title, message, leftBtn, buttonText);
        // One flag controls both outside touches and the back key.
        alertDialog.setTouchOutsideCancelable(cancelable);
        alertDialog.setCancelable(cancelable);
        // Cancel reports leftBtnClick and confirm reports rightBtnClick; a null callback leaves
        // both buttons silent.
        alertDialog.setOnCancelListener(() -> {
            if (callback != null) {
                callback.invoke("leftBtnClick");
            }
        });
        alertDialog.setOnConfirmListener(() -> {
            if (callback != null) {
                callback.invoke("rightBtnClick");
            }
        });
        if (hasClose) {
            alertDialog.showCloseButton();
        }
        // Link text needs tag, link and message. message.toString() passes plain text, so a rich
        // message loses its HTML markup here. invokeAndKeepAlive keeps the callback usable, so a
        // button press after a link click can still be reported.
        if (!StringUtils.isEmpty(tag) && !StringUtils.isEmpty(link) && message != null) {
            alertDialog.setLinkText(message.toString(), tag, link, (mContext, url) -> {
                if (callback != null) {
                    callback.invokeAndKeepAlive("linkClick");
                }
            });
        }
        alertDialog.show();

    }

    /**
     * 检查是否登录
     *
     * @param callback
     */
    @JSMethod
    @Deprecated
    public void checkIsLogin(JSCallback callback) {
        // Reports the current status at once and, when logged out, starts login with request code
        // 666 without ever reporting the login outcome.
        Map<String, Object> map = new HashMap<>();
        map.put("loginStatus", ServiceRegistry.getService(AccountService.class).isLogin());
        callback.invoke(map);
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).startLogin(mWXSDKInstance.getContext(), 666);
        }
    }

    /**
     * 检查是否登录
     *
     * @param callback
     */
    @JSMethod
    public void checkLogin(JSCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // A logged-in user gets an immediate answer; otherwise the answer waits for the login flow
        // below.
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            map.put("loginStatus", ServiceRegistry.getService(AccountService.class).isLogin());
            callback.invoke(map);
        } else {
            // Only a result carrying request code 999 answers script. The status is read again at
            // that point, so a login that did not complete reports false.
            ServiceRegistry.getService(AccountService.class).loginForResult(mWXSDKInstance.getContext(), null, 999, (ActivityResultListener) (requestCode, resultCode, data) -> {
                if (requestCode == 999) {
                    map.put("loginStatus", ServiceRegistry.getService(AccountService.class).isLogin());
                    callback.invoke(map);
                }
            });
        }
    }

    /**
     * 打开关闭通知开关
     *
     * @param operation
     */
    @JSMethod
    public void changeNotificationSwitch(int operation) {
        // Operation 1 sets the preference and shows a toast; operation 2 sets it and opens the
        // system notification settings; any other value does nothing.
        switch (operation) {
            case 1:
                PreferenceUtils.putBoolean("receiver_push_message", true);
                ToastUtils.showToast("通知已开启~");
                break;
            case 2:
                PreferenceUtils.putBoolean("receiver_push_message", true);
                // 直接跳转至通知设置
                NotificationHelper.INSTANCE.openSettings(mWXSDKInstance.getContext());
                break;
        }
    }

    /**
     * 监测通知是否开启
     */
    @JSMethod
    public void checkNotificationSwitch(JSCallback callback) {
        // Uses a fixed description and the default type, then follows the same path as the
        // three-argument form.
        checkNotificationSwitch("种草特别关注", NotificationUtils.getDefaultType(), callback);
    }

    @JSMethod
    public void checkNotificationSwitch(String switchDescription, int switchType, JSCallback callback) {
        // A type of -1 means use the default type.
        if (switchType == -1) {
            switchType = NotificationUtils.getDefaultType();
        }
        // Of the three outcomes below, only the enabled and no-prompt cases invoke the callback.
        // The disabled case shows a dialog and hands the user's choice to nextStep instead of
        // answering script.
        NotificationUtils.showTipsIfNeeded(mWXSDKInstance.getContext(),
                switchDescription, String.valueOf(switchType), NotificationUtils.getCurrentScene(), true, "3", new NotificationStatusListener() {

                    @Override
                    public void onNotificationDisabled(NotificationItemInfo info, int type, NotificationResultListener nextStep) {
                        // Cancel goes to nextStep.onCloseClick and confirm to
                        // nextStep.onOpenClick, each with the same info and type.
                        final CommonDialog dialog = DialogUtils.createDialog(mWXSDKInstance.getContext(), "",
                                "您的推送功能尚未开启，不能及时看到种草社区的消息。",
                                "取消", "去开启");
                        dialog.setOnCancelListener(new DialogClickListener() {
                            @Override
                            public void onClick() {
                                nextStep.onCloseClick(info, type);
                            }
                        });
                        dialog.setOnConfirmListener(new DialogClickListener() {
                            @Override
                            public void onClick() {
                                nextStep.onOpenClick(info, type);
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onNotificationEnable() {
                        Map<String, Object> map = new HashMap<>();
                        // The fixed answer tells script not to show its own alert, with switch
                        // type 0.
                        map.put("showNotificationAlert", false);
                        map.put("notificationSwitchType", 0);
                        callback.invoke(map);
                    }

                    @Override
                    public void shouldNotShowDialogOrBanner(NotificationItemInfo info, int type, NotificationResultListener nextStep) {
                        // Reuses the enabled answer, so script cannot tell this case from
                        // notifications being on.
                        onNotificationEnable();
                    }
                });
    }

    /**
     * 显示分享面板
     *
     * @param data
     */
    @JSMethod
    public void showShareWindow(final String data, boolean mCanCancelOutOfSide, int style) {
        // A null parse result ends the call quietly and no panel is shown.
        final JSONObject shareJson = JSON.parseObject(data);
        if (shareJson == null) {
            return;
        }

        SharePlatformOptions.SharePopupBuilder builder = new SharePlatformOptions.SharePopupBuilder();
        // The provider copies fields from shareJson when the builder asks for data, not now. Style
        // is forced to 0 whatever the input says.
        builder.prepareDetails(1, new SharePlatformOptions.ShareDataProvider() {
            @Override
            public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData baseShareData) {
                baseShareData.title = shareJson.getString("title");
                baseShareData.desc = shareJson.getString("desc");
                baseShareData.friendDesc = shareJson.getString("friendDesc");
                baseShareData.circleDesc = shareJson.getString("circleDesc");
                baseShareData.linkUrl = shareJson.getString("linkUrl");
                baseShareData.imageUrl = shareJson.getString("imageUrl");
                baseShareData.defaultImageUrl = shareJson.getString("defaultImageUrl");
                baseShareData.style = 0;
                return baseShareData;
            }

            @Override
            public ShareMeta.BaseShareData buildWeiboData(WeiXinShareData shareData) {
                // The weibo data keeps every field it arrives with except desc, which is replaced
                // by weiboDesc.
                shareData.desc = shareJson.getString("weiboDesc");
                return shareData;
            }
        });
        builder.show(mWXSDKInstance.getContext(), mWXSDKInstance.getRootView());
    }

    @JSMethod
    public void setResult(Map<String, String> resultCodeData) {
        try {
            // resultCode is required and must be numeric; a missing or non-numeric value throws,
            // the error is reported, and no result is set. For example
            // {"resultCode":"-1","id":"5"} sets result -1 with extras resultCode "-1" and id "5".
            int resultCode = Integer.parseInt(resultCodeData.get("resultCode"));
            Intent data = new Intent();
            // Every entry becomes a string extra, resultCode included.
            for (Map.Entry<String, String> extra : resultCodeData.entrySet()) data.putExtra(extra.getKey(), extra.getValue());
            ((Activity) mWXSDKInstance.getContext()).setResult(resultCode, data);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public NativeCallDispatcher getJsBridgeManager() {
        // The same manager that invoke uses and that receives activity results.
        return mWebJsManager;
    }

    @Override
    public WebJsHandler getJsApi() {
        return null;
    }

    @Override
    public StateListener getWebMsgCountManager() {
        return null;
    }

    /**
     * 跳转页面事件
     *
     * @param eventData
     */
    @JSMethod
    public void pageJump(Map<String, String> eventData) {

    }

    @JSMethod
    public void statistics(String eventId, String actionName, String actionData, Map<String, String> params) {

    }

    @JSMethod
    public void showPraiseAnim() {

    }

    @JSMethod
    public void invoke(String methodName, JSONObject params, final JSCallback jsCallback) {
        // With no SDK instance there is no context to run the call in, so it returns without
        // answering.
        if (mWXSDKInstance == null) {
            return;
        }
        // Binding waits until the first invoke and the flag keeps it from repeating.
        if (!init) {
            WeexJsRegistry.bind(this);
            init = true;
        }
        // Uses callback id -1. The manager answers through ContextJsonCallback, whose JSON object
        // is forwarded as it is; with a null jsCallback the answer is dropped.
        mWebJsManager.invokeCall(mWXSDKInstance.getContext(), methodName, -1, params, new ContextJsonCallback() {
            @Override
            public void onCallback(Context context, int callbackId, JSONObject jsonObject) {
                if (jsCallback != null) {
                    jsCallback.invoke(jsonObject);
                }
            }
        });
    }

    /**
     * 获取登录当前信息
     *
     * @param jsCallback jsCallback
     */
    @JSMethod
    public void getLoginStatus(JSCallback jsCallback) {
        // Unlike checkLogin, this only reads the status and never starts a login.
        Map<String, Object> map = new HashMap<>();
        map.put("loginStatus", ServiceRegistry.getService(AccountService.class).isLogin());
        jsCallback.invoke(map);
    }

    /**
     * 调用 weex 页面下Android页面
     *
     * @param jsonObject jsonObject
     */
    @JSMethod
    public void startActivity(JSONObject jsonObject) {
        // A null callback means any answer from the handler is dropped in invoke.
        startActivityForResult(jsonObject, null);
    }

    @JSMethod
    public void startActivityForResult(JSONObject jsonObject, JSCallback jsCallback) {
        // Routes through the generic invoke under the name startAndroidPage, so the manager's
        // handler for that name decides what to launch, using jsonObject as its parameters.
        invoke("startAndroidPage", jsonObject, jsCallback);
    }

    /**
     * 修改页面信息
     *
     * @param pageType
     */
    @JSMethod
    public void pageView(String pageType) {
        // Delegates with null args.
        this.pageView(pageType, null);
    }

    /**
     * 修改页面信息
     *
     * @param pageType
     */
    @JSMethod
    public void pageView(String pageType, Map<String, String> args) {
        // Only a WeexPage host stores the page type; other hosts ignore it.
        if (mWXSDKInstance.getContext() instanceof WeexPage) {
            ((WeexPage) mWXSDKInstance.getContext()).setStatisticPageType(pageType, args);
        }
    }

    /**
     * spm 打点的方法
     *
     * @param pageType pageType
     * @param data     data
     */
    @JSMethod
    public void klaUTTrack_pageView(String pageType, String pageUrl, Map<String, String> data, Map<String, String> config) {
        try {
            // Copying into a new map turns a null data argument into an empty map.
            Map<String, String> extraData = new HashMap<>();
            if (data != null) {
                extraData.putAll(data);
            }
            ExposureTracker.trackPageView(mWXSDKInstance.getContext(), pageType, pageUrl, extraData, config);
        } catch (Exception exception) {
            ErrorReporter.logException(exception);
        }
    }

    /**
     * spm 打点的方法
     *
     * @param spmName spmName
     * @param scm     scm
     * @param data    data
     */
    @JSMethod
    public void klaUTTrack_click(String spmName, String scm, Map<String, String> data) {
        try {
            Map<String, String> extraData = new HashMap<>();
            // scm is added first and data second, so a "scm" key inside data wins; scm "a" with
            // data {"scm":"b"} sends "b".
            if (ObjectUtils.isNotEmpty(scm)) {
                extraData.put("scm", scm);
            }
            if (data != null) {
                extraData.putAll(data);
            }
            // Any failure while building or sending is logged, never thrown to script.
            TrackDispatcher.send(mWXSDKInstance.getContext(), new UTClickAction().startBuild().buildUTSpm(spmName).buildUTKeys(extraData).commit());
        } catch (Exception exception) {
            ErrorReporter.logException(exception);
        }
    }

    /**
     * spm 打点的方法
     *
     * @param spmName spmName
     * @param scm     scm
     * @param data    data
     */
    @JSMethod
    public void klaUTTrack_exposure(String spmName, String scm, Map<String, String> data) {
        try {
            Map<String, String> extraData = new HashMap<>();
            if (data != null) {
                extraData.putAll(data);
            }
            // Unlike the click event, scm goes through the builder instead of the key map.
            TrackDispatcher.send(mWXSDKInstance.getContext(), new UTExposureAction().startBuild().buildUTSpm(spmName).
                    buildUTScm(scm).buildUTKeys(extraData).commit());
        } catch (Exception exception) {
            ErrorReporter.logException(exception);
        }
    }

    /**
     * spm 打点的方法
     *
     * @param block     block
     * @param pageName  pageName
     * @param pageQuery pageQuery
     */
    @JSMethod
    public void klaUTTrack_custom(String block, String pageName, Map<String, String> pageQuery) {
        try {
            // A null pageQuery becomes an empty key map.
            Map<String, String> extraData = new HashMap<>();
            if (pageQuery != null) {
                extraData.putAll(pageQuery);
            }
            TrackDispatcher.send(mWXSDKInstance.getContext(), new UTCustomAction().startBuild()
                    .buildUTBlock(block).buildUTPageName(pageName).buildUTKeys(extraData).commit());
        } catch (Exception exception) {
            ErrorReporter.logException(exception);
        }
    }

    /**
     * spm 打点测试的方法
     *
     * @param url      url
     * @param jsonData jsonData
     */
    @JSMethod
    public void klaUTTrack_updateUrl(String url, Map<String, String> jsonData) {
        try {
            // The URL is stored on a WeexPage host first. The JSON string and the map are tracked
            // only when jsonData is given, and the URL is tracked in every case.
            if (mWXSDKInstance.getContext() instanceof WeexPage) {
                ((WeexPage) mWXSDKInstance.getContext()).setDotUrl(url);
            }
            if (jsonData != null) {
                String data = JSON.toJSONString(jsonData);
                ExposureTracker.trackDotJson(mWXSDKInstance.getContext(), data);
                ExposureTracker.trackDotMap(mWXSDKInstance.getContext(), jsonData);
            }
            ExposureTracker.trackDotUrl(mWXSDKInstance.getContext(), url);
        } catch (Exception exception) {
            ErrorReporter.logException(exception);
        }
    }

    /**
     * spm 打点测试的方法
     *
     * @param pageName     pageName
     * @param pageSpm      pageSpm
     * @param jsonData     jsonData
     */
    @JSMethod
    public void klaUTTrack_updatePage(String pageName, String pageSpm, Map<String, String> jsonData) {
        try {
            // Names are lowercased before use, so "HomePage" is stored as "homepage".
            if (!TextUtils.isEmpty(pageName)) {
                pageName = pageName.toLowerCase();
            }
            if (mWXSDKInstance.getContext() instanceof WeexPage) {
                WeexPage weexHost = (WeexPage) mWXSDKInstance.getContext();
                // A non-empty pageSpm that differs from the host's Weex URL stops the whole
                // update. An empty pageSpm, or a host that is not WeexPage, skips this check.
                if (!TextUtils.isEmpty(pageSpm) && !pageSpm.equals(weexHost.getWeexUrl())) {
                    return;
                }
                weexHost.setSPMPageName(pageName);
            }
            // The name is passed to PageTracker before the properties, and both calls get the same
            // lowercased name.
            PageTracker.updatePageName(mWXSDKInstance.getContext(), pageName);
            PageTracker.updatePageSpmProperties(mWXSDKInstance.getContext(), jsonData, pageName);
        } catch (Exception exception) {
            ErrorReporter.logException(exception);
        }
    }

    /**
     * 设置通用信息
     *
     * @param type  string, int, long, float, boolean
     * @param key   key
     * @param value value
     */
    @JSMethod
    public void savePreference(String type, String key, String value) {
        // A null type makes the string switch throw NullPointerException. Unknown types store
        // nothing. For boolean, Boolean.valueOf is true only for "true" in any case, so "1" stores
        // false.
        switch (type) {
            case "int":
                PreferenceUtils.putInt(key, ParseUtils.parseInt(value));
                break;
            case "long":
                PreferenceUtils.putLong(key, ParseUtils.parseLong(value));
                break;
            case "float":
                PreferenceUtils.putFloat(key, ParseUtils.parseFloat(value));
                break;
            case "boolean":
                PreferenceUtils.putBoolean(key, Boolean.valueOf(value));
                break;
            case "string":
                PreferenceUtils.putString(key, value);
                break;
        }
    }

    /**
     * 获取通用信息
     *
     * @param type     string, int, long, float, boolean, list
     * @param key      key
     * @param callback callback
     */
    @JSMethod
    public void getPreference(String type, String key, JSCallback callback) {
        // Missing keys read as 0, false, "" or null depending on type. An unknown type still
        // invokes the callback, with an empty map.
        Map<String, Object> map = new HashMap<>();
        switch (type) {
            case "int":
                map.put("value", PreferenceUtils.getInt(key, 0));
                break;
            case "long":
                map.put("value", PreferenceUtils.getLong(key, 0));
                break;
            case "float":
                map.put("value", PreferenceUtils.getFloat(key, 0));
                break;
            case "boolean":
                map.put("value", PreferenceUtils.getBoolean(key, false));
                break;
            case "string":
                map.put("value", PreferenceUtils.getString(key, ""));
                break;
            case "list":
                map.put("value", PreferenceUtils.getList(key, null));
                break;
        }
        callback.invoke(map);
    }

    /**
     * 显示 toast
     *
     * @param args args
     */
    @JSMethod
    public void toast(Map<String, String> args) {
        // message wins over text when both are present.
        String message = args.get("message");
        String text = args.get("text");
        int duration;
        try {
            // A missing or non-numeric duration throws inside parseInt and falls back to 0, and
            // the check below turns it into 2.
            duration = Integer.parseInt(args.get("duration"));
        } catch (Exception e) {
            duration = 0;
        }
        int type;
        try {
            // A missing or non-numeric type falls back to 1, and only type 2 chooses the icon
            // toast.
            type = Integer.parseInt(args.get("type"));
        } catch (Exception e) {
            type = 1;
        }
        if (duration <= 0) {
            duration = 2;
        }
        // For example {"text":"Hi","duration":"abc"} shows "Hi" as a plain toast with duration 2.
        if (TextUtils.isEmpty(message)) {
            message = text;
        }
        if (TextUtils.isEmpty(message)) {
            // Nothing to show after the fallback, so the call logs an error and returns.
            WXLogUtils.e("[WXModalUIModule] toast msg is null");
            return;
        }
        if (type == 2) {
            ToastUtils.showIconToast(message, 2131232063, duration);
        } else {
            ToastUtils.showToast(message, duration);
        }
    }

    @JSMethod
    public void wxPostEvent(int what, Object obj) {
        // what and obj are posted on the application event bus unchanged for any subscriber to
        // pick up.
        WeexMessage weexMessage = new WeexMessage();
        weexMessage.mWhat = what;
        weexMessage.mObj = obj;
        HTApplication.getEventBus().post(weexMessage);
    }

    @JSMethod
    public void registSwitchToBackgroundListener() {
        // Each call adds a new listener, which posts message 300010 when the app goes to the
        // background and 300011 when it returns.
        ForegroundTracker.init(mWXSDKInstance.getContext()).addListener(new ForegroundTracker.ForegroundListener() {
            @Override
            public void onBackground() {
                WeexMessage weexMessage = new WeexMessage();
                weexMessage.mWhat = 300010;
                HTApplication.getEventBus().post(weexMessage);
            }

            @Override
            public void onForeground() {
                WeexMessage weexMessage = new WeexMessage();
                weexMessage.mWhat = 300011;
                HTApplication.getEventBus().post(weexMessage);
            }
        });
    }

    @JSMethod
    public void isInMainThread() {
        // The toast appears only when the call runs off the main thread. The log line needs a
        // looper on the current thread, hence the null check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ToastUtils.showToast("otherThread--true");
        }
        if (Looper.myLooper() != null) {
            KLog.info("app", "WeexBridger", "myLooper:" + Looper.myLooper().hashCode() + "--MainLooper:" + Looper.getMainLooper().hashCode());
        }
    }

    @Override
    public ShareWebHelper getShareWebHelper() {
        // Built on the instance's container view on the first call and reused afterwards, until
        // onActivityDestroy dismisses it.
        if (mShareWebHelper == null) {
            mShareWebHelper = new ShareWebHelper(mWXSDKInstance.getContainerView(), null, null);
        }
        return mShareWebHelper;
    }

    @Override
    public JsBridgeHandler getWebPayManager() {
        if (null == mWebPayManager) {
            // Created on the first call by the WebViewEngine service's factory and released in
            // onActivityDestroy.
            mWebPayManager = ServiceRegistry.getService(WebViewEngine.class).getFactory().createWebView(mWXSDKInstance.getContext(), null);
        }
        return mWebPayManager;
    }
}
