/*
 * Base for presenters that authenticate the SDK and throttle periodic work using stored
 * preferences. authenticateAndRegister reads the stored key, secret and package name and then
 * takes one of three paths. Keys with an AR0- or AR1- prefix register natively in offline mode, an
 * already stored authorization succeeds at once, and otherwise a login request runs and its result
 * is stored and reported to the listener. recordTimestamp and isIntervalElapsed work on the same
 * preference key to decide whether enough minutes have passed. Each instance starts its own
 * background thread for mWorkHandler, and mMainHandler runs on the main thread.
 */
package com.netease.insightar.biz;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.a.c.ad;
import com.netease.insightar.biz.bizcallback.OnMethodOptionListener;
import com.netease.insightar.entity.LoginUser;
import com.netease.insightar.entity.response.LoginResponse;
import com.netease.insightar.utils.HttpUtil;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.utils.NPreferences;
import com.netease.okhttputil.callback.OnResultListener;

public class BasePresenter {
    private static final String TAG = "NEArInsight";
    //间隔上报时间满5分钟
    private static final int MIN_INTERVAL_MINUTES = 5;
    private static final String AR0_PREFIX = "AR0-";
    private static final String AR1_PREFIX = "AR1-";
    private static final int PREFIX_LENGTH = 4;

    public Handler mWorkHandler;
    public Handler mMainHandler;
    private ILoginBiz authService = new LoginBizImpl();
    IGetProductBiz productBiz = new GetProductsBizImpl();

    public BasePresenter(){
        //work handler
        HandlerThread workThread = new HandlerThread("BasePresenter", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        workThread.start();
        mWorkHandler = new Handler(workThread.getLooper());
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Authorization counts only when the stored version string equals the one written after a
     * successful login and a token is stored; a version mismatch forces a fresh login.
     */
    private boolean isAuthorized() {
        String authVersion = NPreferences.getInstance().getSettingItem(BizConstants.SP_VERSION_NO, "");
        return !TextUtils.isEmpty(authVersion) && authVersion.equals("1.5.4")
                && NPreferences.getInstance().containKey(BizConstants.AR_SDK_TOKEN);
    }

    void authenticateAndRegister(final OnMethodOptionListener listener){
        final String key = NPreferences.getInstance().getSettingItem(BizConstants.AR_SDK_KEY, "");
        final String secret = NPreferences.getInstance().getSettingItem(BizConstants.AR_SDK_SECRET_KEY, "");
        String pkg_name = NPreferences.getInstance().getSettingItem(BizConstants.APP_PACKAGE_NAME,"");
        // Missing credentials end here with only a log entry, and the listener gets neither a
        // success nor an error call.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            LogUtil.e(TAG, "app key或secret不存在");
            return;
        }

        // Both offline prefixes are four characters long; a key shorter than PREFIX_LENGTH makes
        // substring throw StringIndexOutOfBoundsException.
        String prefix = key.substring(0, PREFIX_LENGTH);
        if (prefix.equals(AR0_PREFIX) || prefix.equals(AR1_PREFIX)) {
            // Offline keys skip the server entirely: native registration gets the real key and
            // secret with the offline flag, and log upload is switched off.
            iarRegisterNative(key, secret, true);
            NPreferences.getInstance().putBoolean(BizConstants.UPLOAD_AVAILABLE, false);
            if(null != listener){
                listener.onMethodOption();
            }
            return;
        }

        //默认可以上传日志
        NPreferences.getInstance().putBoolean(BizConstants.UPLOAD_AVAILABLE, true);

        if(NPreferences.getInstance().getBoolean(BizConstants.IS_LOAD_SO_SUCCESS, false)){
            // Online native registration with empty credentials, done only when the library load
            // was recorded as successful.
            iarRegisterNative("", "", false);
        }

        // Upload is enabled and native registration done before this check, so a cached
        // authorization still gets both.
        if (isAuthorized()) {
            if(null != listener){
                listener.onMethodOption();
            }
            return;
        }

        LoginUser loginUser = new LoginUser(key, secret, pkg_name);
        authService.login(loginUser, new OnResultListener() {
            @Override
            public Object onParseResponse(ad response) {
                return parseLoginResponse(response);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.e(TAG, "获取认证账号信息失败");
                if(null != listener){
                    listener.onMethodErrorOption();
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Object result) {
                handleLoginResponse((LoginResponse) result);
            }

            // Converts the response text into a LoginResponse with HttpUtil.stringToObj; this runs
            // inside the callback, and its return value is what onResponse receives.
            private LoginResponse parseLoginResponse(ad response) {
                String content = response.h().g();
                LogUtil.d(TAG, "SDK get authentic result");
                return (LoginResponse) HttpUtil.stringToObj(content,
                        new com.netease.a.b.c.a<LoginResponse>() {}.b());
            }

            private void handleLoginResponse(LoginResponse loginResponse) {
                // A null response is logged and reported to the listener as an error.
                if (loginResponse == null) {
                    LogUtil.d(TAG, "authenticating failed, no content");
                    if(null != listener){
                        listener.onMethodErrorOption();
                    }
                    return;
                }
                // Code 000000 with a payload stores the version marker, token, secret and group id
                // that isAuthorized later checks, then reports success.
                if (loginResponse.getRespbase().getCode().equals("000000")) {
                    if (loginResponse.getRespparam() == null) {
                        LogUtil.e(TAG, "登录信息返回异常");
                        if(null != listener){
                            listener.onMethodErrorOption();
                        }
                        return;
                    }
                    NPreferences.getInstance().putSettingItem(BizConstants.SP_VERSION_NO,
                            "1.5.4");
                    NPreferences.getInstance().putSettingItem(BizConstants.AR_SDK_TOKEN,
                            loginResponse.getRespparam().getToken());
                    NPreferences.getInstance().putSettingItem(BizConstants.AR_SDK_SECRET,
                            loginResponse.getRespparam().getSecret());
                    NPreferences.getInstance().putInt(BizConstants.AR_SDK_GROUP_ID,
                            loginResponse.getRespparam().getGroupId());
                    if(null != listener){
                        listener.onMethodOption();
                    }
                } else {
                    LogUtil.e(TAG, loginResponse.getRespbase().getCode() + ": 获取认证账号信息错误");
                    // Code 000002 gets its own timestamp-error callback; every other code goes to
                    // the general error callback.
                    if ("000002".equals(loginResponse.getRespbase().getCode())) {
                        if(null != listener){
                            listener.onRequestTimestampError();
                        }
                    } else {
                        if(null != listener){
                            listener.onMethodErrorOption();
                        }
                    }
                }
            }
        });
    }

    void recordTimestamp(String key) {
        NPreferences.getInstance().putLong(key,System.currentTimeMillis());
    }

    boolean isIntervalElapsed(String key, int interval) {
        long lastTime = NPreferences.getInstance().getLong(key,0);
        // Intervals below five minutes are raised to five, so interval 3 waits 300000 ms and
        // interval 10 waits 600000 ms. With no recorded time the default 0 makes the check pass at
        // once.
        interval = interval > MIN_INTERVAL_MINUTES ? interval : MIN_INTERVAL_MINUTES;
        return (System.currentTimeMillis() - lastTime) >= (interval * 60 * 1000);
    }

    /**
     * Implemented in the native library; isOffline selects between the two registration calls
     * above.
     */
    public static native void iarRegisterNative(final String key, final String secret, final boolean isOffline);
}
