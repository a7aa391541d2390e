/*
 * Answers the page's request to open the login screen, reporting login status and cookies back
 * through the bridge callback. onEvent first checks that the page URL is accepted by its bridge
 * manager, then either starts the account login flow or, when already logged in, confirms the
 * session through auto-login; the login and logged-in paths end in loginCallback, which builds the
 * response. The context, message id and callback are stored in fields on each call, so the answer
 * goes to the most recent caller. A throttle on quick repeat calls while logged in defers the
 * login until the account service reports a login success.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import account.AccountService;
import account.ServiceRegistry;

import app.activity2.ActivityResultListener;
import app.util.AppContextHolder;
import app.jsbridge.BizPageInfo;
import app.payment.PayChannel;
import app.webcontainer.WebContainer;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.account.Utils;
import com.quanoto.modules.jsbridge.listener.JsResultObserver;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.webview.WebViewComponents;

import cookie.CookieHelper;

import dialog3.TextCache;

import net.melsatia.ContextJsonCallback;

import java.util.HashMap;
import java.util.Map;

public class JsObserverOpenLoginForm implements JsResultObserver {
    /**
     * The same value is passed to startAccountAction when login starts and is returned by
     * getRequestCode.
     */
    private static final int REQUEST_CODE_LOGIN = 800;
    /**
     * These three fields hold the latest onEvent caller and are read by loginCallback, so a second
     * call made before login finishes redirects the answer to the newer page.
     */
    private Context mContext;
    private int mMessageId;
    private ContextJsonCallback mJsCallback;
    /**
     * Throttle state: the elapsed-realtime of the previous logged-in call, and how many calls came
     * within 1000 ms of each other.
     */
    private long calledTimestamp = 0;
    private long calledCount = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultOk(resultCode, data)) {
            loginCallback();
        } else {
            loginCallback();
        }
    }

    /**
     * Applies the params hints first, then starts the account action with this request code; its
     * listener does the same as onActivityResult.
     */
    private void login(Context context, JSONObject params) {
        setEventValue(params);
        ServiceRegistry.getService(AccountService.class).startAccountAction(context, null, REQUEST_CODE_LOGIN, new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                resultOk(resultCode, data);
                loginCallback();
            }
        });
    }

    /**
     * A loginType of 0, which is also what getIntValue gives for an absent key, leaves the pay
     * channel code untouched, and a blank phone leaves the label untouched. Example:
     * {"loginType":2} sets code 2 and nothing else.
     */
    private void setEventValue(JSONObject params) {
        if (params != null) {
            int loginType = params.getIntValue("loginType");
            if (loginType != 0) {
                PayChannel.instance.setCode(loginType);
            }
            String phone = params.getString("phone");
            if (!TextUtils.isEmpty(phone)) {
                PayChannel.instance.setLabel(TextCache.getCached(phone));
            }
        }
    }

    /**
     * Only RESULT_OK passes the data to handleIntent; callers answer the page whichever value this
     * returns.
     */
    private boolean resultOk(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ServiceRegistry.getService(AccountService.class).handleIntent(data);
            return true;
        }
        return false;
    }

    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        mContext = context;
        mMessageId = messageId;
        mJsCallback = callback;
        // The callback object may also be the hosting page, and its type decides which URL is
        // checked: a BizPageInfo's biz URL first, otherwise the container's current URL.
        WebViewComponents webViewComponents = callback instanceof WebViewComponents ? (WebViewComponents) callback : null;
        WebContainer webContainer = callback instanceof WebContainer ? (WebContainer) callback : null;
        String px = callback instanceof BizPageInfo ? ((BizPageInfo) callback).getBizUrl() : webContainer != null ? webContainer.getCurrentLoadUrl()
                : null;
        // a non-empty url must be allowed by the page's js bridge manager
        if (!TextUtils.isEmpty(px)) {
            // A WebViewComponents callback is checked with its own manager; otherwise the call
            // goes on only if a WebContainer exists and its provider's manager accepts the URL. An
            // empty or null URL skips the check, and a rejected call returns with no answer to the
            // page.
            if (webViewComponents != null) {
                if (!webViewComponents.getJsBridgeManager().canHandle(px)) {
                    return;
                }
            } else if (webContainer == null || !webContainer.getWebComponentProvider().getJsBridgeManager().canHandle(px)) {
                return;
            }
        }
        //fix:当js反复拉取登录界面，如果有已登录状态，立即登出
        boolean jsBridgeLogoutTooFrequently = Utils.getLoginSwitch("JsBridgeLogoutTooFrequently", "LoginOpt", true);
        if (jsBridgeLogoutTooFrequently && ServiceRegistry.getService(AccountService.class).isLogin()) {
            // Example: a first call at 5000 ms after boot gives a duration of 5000, over 1000, so
            // the count resets and becomes 1. A second call at 5400 gives 400, the count reaches 2
            // and triggers, then resets to 0. A third call at 5700 counts 1 again.
            long lastCallTimestamp = calledTimestamp;
            calledTimestamp = SystemClock.elapsedRealtime();
            long duration = calledTimestamp - lastCallTimestamp;
            if (duration > 1000) {
                calledCount = 0;
            }
            calledCount++;

            // On the trigger the call is recorded with the page URL and the page isn't answered
            // now; login(context, params) runs from the success listener and answers through the
            // fields as they stand at that time.
            if (calledCount >= 2) {
                calledCount = 0;
                //log
                TrackHelper.sendMonitorWithExt(AppContextHolder.appContext, "Login.JsObserverOpenLoginForm", "logoutImmediately",
                        px, null, null, null, false);

                //登出登入
                ServiceRegistry.getService(AccountService.class).addLoginSuccessListener(new AccountService.SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        login(context, params);
                    }
                });
                return;
            }
        }

        // Not logged in opens login; logged in picks the new or old confirm path by a switch that
        // defaults to true.
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            login(context, params);
        } else {
            boolean isNewHasLoginOpt = Utils.getLoginSwitch("JsBridgeHasLoginCallBackSeparately", "LoginOpt", true);
            if (isNewHasLoginOpt) {
                onHasLoginProcessNew(callback);
            } else {
                onHasLoginProcessOld(callback);
            }
        }
    }

    /**
     * Only WebViewComponents callbacks go through auto-login with start and end monitoring; the
     * end event's last flag records hasLoginBefore and its ext records whether cookies exist.
     * Other callbacks are answered at once.
     */
    private void onHasLoginProcessNew(ContextJsonCallback callback) {
        if (callback instanceof WebViewComponents) {
            Utils.autoLogin(new Utils.LoginCallback() {
                @Override
                public void onLoginResult(boolean newStatus, final boolean hasLoginBefore, String tip) {
                    if (hasLoginBefore) {
                        loginCallback();
                        TrackHelper.sendMonitorWithExt(null, "H5LoginIssue",
                                "JsObserverOpenLoginForm", null, "end", "call when isLogin", cookieExt(), true);
                    } else {
                        loginCallback();
                        TrackHelper.sendMonitorWithExt(null, "H5LoginIssue",
                                "JsObserverOpenLoginForm", null, "end", "call when isLogin", cookieExt(), false);
                    }
                }
            }, true);
            TrackHelper.sendMonitor(null, "H5LoginIssue",
                    "JsObserverOpenLoginForm", null, "start", "call when isLogin", false);
        } else {
            loginCallback();
        }

    }

    /** Whether the page has cookies, as the monitor's ext map, under the key the bridge answers them with. */
    private static Map<String, String> cookieExt() {
        Map<String, String> ext = new HashMap<>();
        ext.put("cookies", String.valueOf(!TextUtils.isEmpty(CookieHelper.getCookies())));
        return ext;
    }

    /**
     * Answers every callback type after auto-login, whatever hasLoginBefore is, and records no
     * monitor events.
     */
    private void onHasLoginProcessOld(ContextJsonCallback callback) {
        Utils.autoLogin(new Utils.LoginCallback() {
            @Override
            public void onLoginResult(boolean newStatus, final boolean hasLoginBefore, String tip) {
                if (hasLoginBefore) {
                    loginCallback();
                } else {
                    loginCallback();
                }
            }
        });
    }

    /**
     * isLogin is read twice, once for the branch and once for loginStatus. Logged in, the four
     * credential fields carry fixed strings and cookies holds the current cookie string; logged
     * out, they are empty and no cookies key is sent. A success or failure monitor is recorded
     * either way, and nothing is sent while no callback is stored.
     */
    private void loginCallback() {
        JSONObject responseObject = new JSONObject();
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            responseObject.put("token", "mock for urs removed");
            responseObject.put("ursId", "mock for urs removed");
            responseObject.put("ursAuth", "mock for urs removed");
            responseObject.put("accountId", "mock for urs removed");
            responseObject.put("cookies", CookieHelper.getCookies());
            TrackHelper.sendMonitor(null, "LoginJsBridge", "OpenLoginForm", null, null, null, true);
        } else {
            responseObject.put("token", "");
            responseObject.put("ursId", "");
            responseObject.put("ursAuth", "");
            responseObject.put("accountId", "");
            TrackHelper.sendMonitor(null, "LoginJsBridge", "OpenLoginForm", null, null, null, false);
        }
        responseObject.put("loginStatus", ServiceRegistry.getService(AccountService.class).isLogin());
        if (mJsCallback != null) {
            mJsCallback.onCallback(mContext, mMessageId, responseObject);
        }
    }

    @Override
    public String getJsMethod() {
        return "openLoginForm";
    }

    @Override
    public int getRequestCode() {
        // Matches the code login() passes to startAccountAction.
        return REQUEST_CODE_LOGIN;
    }
}
