/*
 * Implements AccountService almost entirely by delegation to static helpers. Session and profile
 * values come from LoginSession, UserInfoStore and Login, the login page opens through
 * startAccountAction and LoginLauncher, and the logout methods call LoginUtils.logout2 and then
 * track a Logout event. The only instance state is a listener list and two flags that make init
 * run once. While the user is logged in, encrypt and signParams add the session id to cookie
 * strings and request parameters.
 */
package com.quanoto.modules.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import account.AccountService;
import account.ServiceRegistry;

import app.activity2.ActivityResultListener;
import app.util.AppContextHolder;

import com.quanoto.base.util.ActivityUtils;
import auth.AuthHelper;
import app.config.ConfigService;
import cookie.CookieHelper;
import app.account.AccountLogoutHelper;
import app.login.ui.LoginViewCallback;
import app.payment.PayChannel;
import app.log2.ErrorReporter;
import app.status.AccountTracker;
import app.util.ActivityStack;
import app.util.PreferenceUtils;
import app.util.ProcessUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.presenter.BaseLoginPresenter;
import com.ali.user.mobile.login.presenter.UserLoginPresenter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.oauth.OauthService;
import com.ali.user.open.oauth.wechat.WechatAuthRespHandler;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.app.EnvUtils;
import com.quanoto.base.service.account.AccountErrorListener;
import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.base.service.account.AccountResultListener;
import com.quanoto.base.service.account.LoginStateListener;
import com.quanoto.modules.account.AliAccount.AliAccountManager;
import com.quanoto.modules.account.alilogin.util.BindPhoneUtil;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.account.login.LoginUtils;
import com.quanoto.modules.account.login.UserInfoStore;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTCustomAction;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.alipay3.Alipay3SignInHelper;
import com.taobao.android.sns4android.weixin.WeixinSignInHelper;
import com.taobao.login4android.Login;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccountServiceImpl implements AccountService {

    /**
     * Holds listeners added by addLogoutListener. ArrayList allows duplicates, and remove drops
     * only the first equal entry, so a listener added twice must be removed twice.
     */
    public final ArrayList<AccountErrorListener> loginListeners = new ArrayList();
    /**
     * Set as init starts its setup and never cleared, so only the first init call does any work
     * and a call that threw is not repeated.
     */
    public final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * True only after init finishes without an exception. It is volatile because isInited reads it
     * without holding the lock that init holds.
     */
    public volatile boolean initDone = false;

    /**
     * Callback for the auto-login started in onLoginResult. Cookies are refreshed only when the
     * message equals the fixed string, and both flags are ignored. A null message never matches,
     * because equals is called on the literal.
     */
    public static void onRefreshCookieResult(boolean flag, boolean flag2, String s) {
        if ("\u767b\u5f55\u6001\u5df2\u5b58\u5728".equals(s))
            CookieHelper.refreshCookies();
    }
    /**
     * Callback for the auto-login started by openLogin, with the same string check as
     * onRefreshCookieResult.
     */
    public static void onAutoLoginResult(boolean flag, boolean flag2, String s) {
        if ("\u767b\u5f55\u6001\u5df2\u5b58\u5728".equals(s))
            CookieHelper.refreshCookies();
    }

    @Override
    public void addLogoutListener(AccountErrorListener listener) {
        this.loginListeners.add(listener);
    }

    @Override
    public void removeLogoutListener(AccountErrorListener listener) {
        this.loginListeners.remove(listener);
    }

    @Override
    public boolean isSessionValid() {
        return UserInfoStore.getIsVip();
    }

    @Override
    public String getSessionId() {
        return Login.getSid();
    }

    @Override
    public String getNickName() {
        return UserInfoStore.getEmail();
    }

    @Override
    public String getUserName() {
        return UserInfoStore.getUserName();
    }

    /**
     * Uses the stored email value, or the current login SSN when that value is null or empty. A
     * result that starts with "t-" is still returned, but a TrackUTUserData event first records
     * both sources and the process name.
     */
    @Override
    public String getPhone() {
        String realPhone = getNickName();
        if (TextUtils.isEmpty(realPhone)) {
            realPhone = LoginSession.fetchCurrentLoginSsn();
        }
        if (realPhone != null && realPhone.startsWith("t-")) {
            TrackHelper.trackAction(null, new UTCustomAction()
                    .startBuild()
                    .buildUTBlock("TrackUTUserData")
                    .buildUTKey("position", "AccountServiceImpl")
                    .buildUTKey("getUserEmail", getNickName())
                    .buildUTKey("getCurrentLoginSsn", LoginSession.fetchCurrentLoginSsn())
                    .buildUTKey("getProcessName", ProcessUtils.getCurrentProcessName())
                    .commit());
        }
        return realPhone;
    }

    @Override
    public String getAuthToken() {
        return "";
    }

    @Override
    public String getSecret() {
        return "";
    }

    @Override
    public String getAccountType() {
        return UserInfoStore.getPhoto();
    }

    @Override
    public String getUserId() {
        return LoginSession.getUserId();
    }

    @Override
    public String getUserAvatar() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public boolean isVip() {
        return LoginSession.checkLoggedIn();
    }

    @Override
    public void dispatchAccountEvent(Context context, AccountEvent accountEvent) {
        AccountLogoutHelper.onAccountEvent(context, accountEvent);
    }

    /**
     * Writes every field through UserInfoStore.saveUserInfo. getNickName, getUserName,
     * getAccountType, isSessionValid and isGuest all read back through the same store.
     */
    @Override
    public void reportAccount(String name, String photo, boolean isDefaultAvatar, String email, boolean isVip, String sessionID, int type) {
        UserInfoStore.saveUserInfo(name, photo, isDefaultAvatar, email, isVip, sessionID, type);
    }

    /**
     * When the member SDK has no OauthService, this tracks code -3 with a fixed message and
     * returns false. Otherwise the service's login-URL check decides the result.
     */
    @Override
    public boolean isBlocked(String url) {
        OauthService oauthService = AliMemberSDK.getService(OauthService.class);
        if (oauthService == null) {
            AccountTracker.trackAliAccount("alogin", -3, false, "\u672a\u627e\u5230\u6388\u6743\u670d\u52a1");
            return false;
        }
        return oauthService.isLoginUrl("taobao", url);
    }

    /**
     * Returns true only when the URL is taken as a QR login. The context must be non-null, the URL
     * must be non-empty and accepted by Login.isQRLoginUrl, and the scan switch must be on. A
     * logged-in user goes straight to Login.qrLogin. Anyone else first gets the login page with
     * request code 7788, and onQrLoginActivityResult then retries the QR login.
     */
    @Override
    public boolean isAuthorized(Context context, final String url) {
        if (context == null || TextUtils.isEmpty(url) || !Login.isQRLoginUrl(url)) {
            return false;
        }
        boolean enable = true;
        // The lambda handed to observeConfigGroup stores any non-null value it receives in
        // preferences, through setScanQrCodeLoginEnable.
        Boolean observe = ServiceRegistry.getService(ConfigService.class).observeConfigGroup("ScanQrCodeLoginEnable", "LoginOpt", Boolean.class,
                statusChange -> setScanQrCodeLoginEnable(statusChange));
        // With no config value, the stored preference decides, read with true as its default. A
        // config value of false turns the QR login off, and true keeps it on.
        if (observe == null) {
            enable = PreferenceUtils.getBoolean("ScanQrCodeLoginEnable", true);
        } else if (!Boolean.valueOf(observe).booleanValue()) {
            enable = false;
        }
        if (!enable) {
            return false;
        }
        if (isLogin()) {
            Login.qrLogin(context, url);
        } else {
            startAccountAction(context, "ScanQrCodeLogin", 7788, new ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    AccountServiceImpl.onQrLoginActivityResult(context, url, requestCode, resultCode, data);
                }
            });
        }
        return true;
    }

    /**
     * -1 is Activity.RESULT_OK, so a cancelled login (0) or any other result code ends without a
     * QR login.
     */
    public static void onQrLoginActivityResult(Context context, String url, int requestCode, int resultCode,
                                               Intent data) {
        if (-1 == resultCode) {
            Login.qrLogin(context, url);
        }
    }

    /**
     * Only stores channel on the shared PayChannel. LoginLauncher resets it with setChannel(null)
     * the next time it opens the login page.
     */
    @Override
    public void bindPhone(String channel) {
        PayChannel.instance.setChannel(channel);
    }

    @Override
    public void saveUserInfo(String str, String str1) {
        BaseLoginPresenter userLoginPresenter = new UserLoginPresenter(new LoginViewCallback(), new LoginParam());
        userLoginPresenter.buildLoginParam(str, str1);
        userLoginPresenter.login();
    }

    @Override
    public void showToast(Context context, String message, int toastStringId) {
        // Opens the login flow, with message as the login trigger and toastStringId as the request
        // code handed to LoginLauncher.
        startAccountAction(context, message, toastStringId, null);
    }

    @Override
    public void addAccountListener(LoginStateListener loginStateListener) {
        BindPhoneUtil.bindPhone(loginStateListener);
    }

    @Override
    public void openBindPhone(LoginStateListener loginStateListener) {
        BindPhoneUtil.bindPhone(loginStateListener);
    }

    @Override
    public void openBindPhoneByCode(LoginStateListener loginStateListener) {
        // The page's address is the one the router's bind-phone pattern matches.
        ActivityUtils.startActivityByUrl(AppContextHolder.context,
                "native://quanoto.com/user/account/bindPhone.html");
    }

    @Override
    public void requestLogout(AccountResultListener accountResultListener) {
        AuthHelper.startAuth(accountResultListener);
    }

    /**
     * Starts the SNS sign-in helper and reports the outcome to accountResultListener as a
     * JSONObject with result and auth_code. Success gives code 0 with the token. Every other
     * outcome gives code -1, result false and an empty auth_code.
     */
    @Override
    public void requestLogin(Activity activity, AccountResultListener accountResultListener) {
        final Activity act = activity;
        SNSSignInListener listener = new SNSSignInListener() {
            @Override
            public void onSucceed(SNSSignInAccount account) {
                // A success is reported only when the activity, the listener and the account are
                // all present and the token is non-empty. Anything less goes to onCancel with an
                // empty message.
                if (act != null && accountResultListener != null && account != null && !TextUtils.isEmpty(account.token)) {
                    JSONObject obj = new JSONObject();
                    obj.put("result", Boolean.valueOf(true));
                    obj.put("auth_code", account.token);
                    accountResultListener.onResult(0, "", true, obj);
                    return;
                }
                onCancel("");
            }

            @Override
            public void onError(String provider, int error, String errMsg) {
                // Errors are reported as a cancel with an empty message, so the provider, error
                // code and message never reach the caller.
                onCancel("");
            }

            @Override
            public void onCancel(String cancelMsg) {
                JSONObject obj = new JSONObject();
                obj.put("result", Boolean.valueOf(false));
                obj.put("auth_code", "");
                accountResultListener.onResult(-1, cancelMsg, false, obj);
            }
        };
        // If building or starting the helper throws, the exception is uploaded and the caller
        // still receives the cancel result.
        try {
            SNSConfig config = new SNSConfig();
            //支付宝
            config.app_id = "YOUR_ALIPAY_APP_ID";
            config.pid = "YOUR_ALIPAY_PID";
            config.sign_type = "RSA";
            config.target_id = "YOUR_ALIPAY_TARGET_ID";
            config.platform = SNSPlatform.PLATFORM_ALIPAY3;
            // 调起授权
            Alipay3SignInHelper.create(config).auth(activity, listener);
        } catch (Exception e) {
            ErrorReporter.upload(e);
            listener.onCancel("");
        }

    }

    @Override
    public void setAccountTag(String str) {
        Utils.tryLoginWithLaxin(str);
        AccountTracker.trackLoginIndexes("tryLoginWithLaxinOutStart", str, null, null, null, true);
    }

    /**
     * Runs LoginUtils.onAppLaunch first. It then starts an auto-login only when the
     * HavanaAutoLoginSwitch check in the LoginOpt group passes, and the result goes to
     * onAutoLoginResult.
     */
    @Override
    public void openLogin(Context context) {
        LoginUtils.onAppLaunch(context);
        if (Utils.getLoginSwitch("HavanaAutoLoginSwitch", "LoginOpt", true)) {
            Utils.autoLogin(new Utils.LoginCallback() {
                @Override
                public void onLoginResult(boolean success, boolean hasShown, String failMsg) {
                    onAutoLoginResult(success, hasShown, failMsg);
                }
            }, false, 1);
        }
    }

    /**
     * The sid is copied to LoginSession only when it is non-empty, so an empty Login sid never
     * overwrites a stored one. After that, the data provider switches to its separate thread pool.
     */
    @Override
    public void onExitMode() {
        String sessionId = Login.getSid();
        if (!TextUtils.isEmpty(sessionId)) {
            LoginSession.setSid(sessionId);
        }
        DataProviderFactory.getDataProvider().setUseSeparateThreadPool(true);
    }

    @Override
    public void onEnterMode() {
    }

    /**
     * Opens the login flow with request code -1 and no trigger or listener. LoginLauncher opens no
     * page when LoginSession and Login both report a valid login.
     */
    @Override
    public void logout(Context context) {
        startAccountAction(context, null, -1, null);
    }

    @Override
    public void showBadge(Context context, int i) {
        startAccountAction(context, null, i, null);
    }

    /**
     * Reports the account with code "401". It then either tries an auto-login, when the
     * HavanaAutoLoginOn401 check passes, or logs out at once with reason "others". After the
     * auto-login, a false hasShown also logs out. Both outcomes are tracked under
     * autoLoginAfter401, with result true or false.
     */
    @Override
    public void refreshUserInfo() {
        Utils.reportAccountInfo("401");

        if (Utils.getLoginSwitch("HavanaAutoLoginOn401", "HavanaAutoLoginOn401NS", true)) {
            Utils.autoLogin(new Utils.LoginCallback() {
                @Override
                public void onLoginResult(boolean success, boolean hasShown, String failMsg) {
                    if (hasShown) {
                        TrackHelper.trackAction(null, new UTCustomAction().startBuild()
                                .buildUTBlock("autoLoginAfter401")
                                .buildUTKey("result", "true")
                                .commit());
                    } else {
                        AccountServiceImpl.this.addLoginSuccessListener(null);
                        TrackHelper.trackAction(null, new UTCustomAction().startBuild()
                                .buildUTBlock("autoLoginAfter401")
                                .buildUTKey("result", "false")
                                .commit());
                    }
                }
            }, true);
        } else {
            addLoginSuccessListener(null);
        }
    }

    @Override
    public void addLoginSuccessListener(SuccessCallback successCallback) {
        logoutWithReason(successCallback, "others");
    }

    /**
     * Same as logoutWithReason, except that LoginUtils.logout2 gets false instead of true. str is
     * tracked as the reason, and removeLoginSuccessListener passes "others".
     */
    @Override
    public void loginWithToken(SuccessCallback successCallback, String str) {
        LoginUtils.logout2(AppContextHolder.appContext, false, successCallback);
        AccountTracker.trackLoginSimple("Logout", str, false);
    }

    @Override
    public void removeLoginSuccessListener(SuccessCallback successCallback) {
        loginWithToken(successCallback, "others");
    }

    public void logoutWithReason(SuccessCallback successCallback, String reason) {
        LoginUtils.logout2(AppContextHolder.appContext, true, successCallback);
        AccountTracker.trackLoginSimple("Logout", reason, false);
    }

    /**
     * Shared entry to the login page, used by logout, showBadge, showToast, startVerify and the QR
     * path of isAuthorized.
     */
    @Override
    public void startAccountAction(Context context, String trigger, int i, ActivityResultListener activityResultListener) {
        LoginLauncher.launchLogin(context, trigger, i, activityResultListener);
    }

    @Override
    public boolean isLogin() {
        return LoginSession.isLoggedIn();
    }

    @Override
    public boolean isNewUser() {
        return WechatAuthRespHandler.getInstance().hasOauthCallback();
    }

    @Override
    public boolean isGuest() {
        return UserInfoStore.getIsDefaultAvatar();
    }

    /**
     * Adds session cookies to a cookie string. The input comes back unchanged when
     * Utils.isFixCookieEnabled is false, when the user is logged out, or when both cookie2 and
     * quanoto_csg already appear. Otherwise each missing name is appended as name=value; using
     * values from LoginSession. The checks use contains, so a name found anywhere in the string,
     * even inside a value, counts as present.
     */
    @Override
    public String encrypt(String originStr) {
        if (!Utils.isFixCookieEnabled()) {
            return originStr;
        }
        if (!isLogin()) {
            return originStr;
        }
        // Null becomes an empty string only after the two early returns. A null input therefore
        // still returns null while logged out or while the switch is off.
        if (originStr == null) {
            originStr = "";
        }
        if (originStr.contains("cookie2") && originStr.contains("quanoto_csg")) {
            return originStr;
        }
        // A separator is added only after non-empty input. For example, "a=1" becomes
        // "a=1;cookie2=<sid>;quanoto_csg=<csg>;" and "" becomes "cookie2=<sid>;quanoto_csg=<csg>;".
        if (originStr.length() != 0 && !originStr.endsWith(";")) {
            originStr = originStr + ";";
        }
        if (!originStr.contains("cookie2")) {
            originStr = originStr + "cookie2=" + LoginSession.getSid() + ";";
        }
        if (!originStr.contains("quanoto_csg")) {
            originStr = originStr + "quanoto_csg=" + LoginSession.getQuanotoCsg() + ";";
        }
        return originStr;
    }

    /**
     * Returns map unchanged, even when it is null, while logged out. Otherwise the given map is
     * filled in place, or a new HashMap is used when map is null, and that map is returned.
     * Login's sid wins, and LoginSession's sid is used when Login's is null or empty. unb is added
     * only when Utils.isUnbEnabled is true and the value is non-empty.
     */
    @Override
    public Map<String, String> signParams(Map<String, String> map, boolean z) {
        if (!isLogin()) {
            return map;
        }
        if (map == null) {
            map = new HashMap<String, String>();
        }
        String sid = Login.getSid();
        if (TextUtils.isEmpty(sid)) {
            map.put("sid", LoginSession.getSid());
        } else {
            map.put("sid", sid);
        }
        if (Utils.isUnbEnabled()) {
            String unb = LoginSession.getUnb();
            if (!TextUtils.isEmpty(unb)) {
                map.put("unb", unb);
            }
        }
        return map;
    }

    /**
     * Unless RefreshCookieSwitch in LoginOpt is explicitly false, this runs an auto-login with
     * flag, and onRefreshCookieResult refreshes cookies only on the fixed message; in that case
     * intent is not used. With the switch off, it consumes intent and refreshes cookies at once,
     * just as handleIntent does.
     */
    @Override
    public void onLoginResult(boolean flag, Intent intent) {
        Boolean observe = ServiceRegistry.getService(ConfigService.class).observeConfigGroup("RefreshCookieSwitch", "LoginOpt", Boolean.class, null);
        if (observe == null || Boolean.valueOf(observe).booleanValue()) {
            Utils.autoLogin(new Utils.LoginCallback() {
                @Override
                public void onLoginResult(boolean flag, boolean flag1, String s) {
                    onRefreshCookieResult(flag, flag1, s);
                }
            }, flag);
        } else {
            LoginSession.consumeIntent(intent);
            CookieHelper.refreshCookies();
        }
    }

    /**
     * Forwards the result of AliAccountManager.loginWithUccCheck to callback. With a null
     * callback, both outcomes are ignored.
     */
    @Override
    public void showAuthDialog(Activity activity, AccountService.RequestCallback callback) {
        AliAccountManager.INSTANCE.loginWithUccCheck(activity, new QuanotoRequestEngine.ResponseListener<Map<Object, Object>>() {
            @Override
            public void onFail(int code, String msg, Object data) {
                AccountService.RequestCallback requestCallback = callback;
                if (requestCallback != null) {
                    requestCallback.onFailure(code, msg, data);
                }
            }

            @Override
            public void onSuccess(Map<Object, Object> map) {
                AccountService.RequestCallback requestCallback = callback;
                if (requestCallback != null) {
                    requestCallback.onSuccess(map);
                }
            }
        });
    }

    @Override
    public void startVerify(Context context, ActivityResultListener listener) {
        startAccountAction(context, null, -1, listener);
    }

    @Override
    public void onShareResp(Activity activity, BaseResp resp) {
        WechatAuthRespHandler.getInstance().handleWechatAuthResp(activity, resp);
    }

    /**
     * The response goes to the sign-in helper, together with the current activity, only while
     * SNSAuth has a listener. Otherwise the response is dropped.
     */
    @Override
    public void onWxResp(BaseResp resp) {
        if (SNSAuth.getListener() != null) {
            WeixinSignInHelper.handleWexinResp(ActivityStack.getCurrentActivity(), resp);
        }
    }

    /**
     * Consumes the intent into LoginSession before refreshing cookies, the same order as the
     * switch-off branch of onLoginResult.
     */
    @Override
    public void handleIntent(Intent intent) {
        LoginSession.consumeIntent(intent);
        CookieHelper.refreshCookies();
    }

    /**
     * Null is skipped so that the stored preference, which isAuthorized reads when the config has
     * no value, keeps its last setting.
     */
    public static void setScanQrCodeLoginEnable(Boolean enable) {
        if (enable != null) {
            PreferenceUtils.putBoolean("ScanQrCodeLoginEnable", enable);
        }
    }

    @Override
    public boolean isInited() {
        return initDone;
    }

    /**
     * Synchronized and guarded by initStarted, so only the first call does the setup. TEST and PRE
     * from EnvUtils select the matching member SDK Environment, and any other type selects ONLINE.
     * The elapsed milliseconds go out as index3, with flag as index2, in a later_report alarm
     * before initDone is set. An exception is printed and leaves initDone false.
     */
    @Override
    public synchronized void init(Application application, String flag) {
        if ((initStarted.compareAndSet(false, true))) {
            try {
                long t1 = System.currentTimeMillis();
                Environment env;
                EnvUtils.EnvType type = EnvUtils.getEnvType();
                ConfigManager.setAppKeyIndex(0, 2);
                if (EnvUtils.EnvType.TEST == type) {
                    env = Environment.TEST;
                    AliMemberSDK.setEnvironment(env);
                } else if (EnvUtils.EnvType.PRE == type) {
                    env = Environment.PRE;
                    AliMemberSDK.setEnvironment(env);
                } else {
                    env = Environment.ONLINE;
                    AliMemberSDK.setEnvironment(env);
                }
                long t2 = System.currentTimeMillis();

                HashMap<String, String> map = new HashMap<>();
                map.put("index1", "AccountServiceImpl");
                map.put("index2", flag);
                map.put("index3", String.valueOf(t2 - t1));
                TrackHelper.sendMonitorAlarmWithTotal(null, "later_report", "later_report", "0", null, map, true, 1);

                initDone = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
