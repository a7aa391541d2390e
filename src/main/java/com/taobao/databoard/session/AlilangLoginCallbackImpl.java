/*
 * Implements SessionCallback on top of the login and pattern-lock libraries. The constructor does
 * all setup once: security init, an EvnelorCallback with a thread pool, AppSettings and the
 * LoginConfig session objects, an auto-login check, the login callback and the pattern-lock style.
 * The other methods read the uid and token from LoginConfig, start login or a re-login with
 * pattern lock, log out and refresh the token. SessionUtil forwards its calls here, and the
 * pattern-lock failure path calls back into SessionUtil.logout.
 */
package com.taobao.databoard.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obravex.alilang.login.ActivityHookListener;
import com.obravex.alilang.login.LoginCheckTask;
import com.obravex.alilang.login.LoginConfig;
import com.obravex.alilang.login.LoginResultListener;
import com.obravex.alilang.login.LoginTask;
import com.obravex.alilang.login.EvnelorCallback;
import com.obravex.alilang.login.ThreadFactoryImpl;
import com.obravex.alilang.login.TokenManager;
import com.obravex.alilang.login.log.LogHelper;
import com.obravex.alilang.login.login.LogoutRequest;
import com.obravex.alilang.login.network.SessionManager2;
import com.obravex.alilang.login.session.Session;
import com.obravex.alilang.login.settings.AppSettings;
import com.obravex.patternlock.AuthResultListener;
import com.obravex.patternlock.PatternLockAuthActivity;
import com.obravex.patternlock.PatternLockStyle;
import com.obravex.patternlock.StyleManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.quanoto.R;
import com.taobao.databoard.auth.AlilangSuccessActivity;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AlilangLoginCallbackImpl implements SessionCallback{

    /**
     * Holds the Application given to the constructor, and later launches and login calls use it.
     */
    private Context mContext;
    /**
     * Public and static, and read once by the constructor, so it must be set before construction
     * or the constructor throws IllegalArgumentException.
     */
    public static String appcode = "YOUR_APP_CODE"; // 阿里郎开放平台appCode，使用自己的应用替代

    static {
        ReportUtil.addClassCallTime(1727765761);
        ReportUtil.addClassCallTime(1856986108);
    }


    /**
     * Order matters: security init, login config and sessions, then pattern lock. env == 0 is
     * passed as the third EvnelorCallback argument; env 1 gives the pattern lock false, any other
     * value true.
     */
    public AlilangLoginCallbackImpl(int env,Application application){
        mContext = application;
        // 初始化阿里郎SDK，调用阿里安全SDK应用安全初始化
        SecurityGuardManager.getInitializer().initialize(mContext);
        LoginConfig loginConfig = LoginConfig.getInstance();

        // 创建类
        EvnelorCallback.Builder mbuilder = new EvnelorCallback.Builder(mContext);
        //设置当前环境
        mbuilder.mEnv = env;
        //设置log，正式环境建议关闭
        mbuilder.openLog = false;
        Context builderContext = mbuilder.mContext;
        ExecutorService service;
        if (mbuilder.executorService == null) {
            // 未指定线程池时创建默认线程池
            int availableProcessors = Runtime.getRuntime().availableProcessors();
            // The default pool is sized from the CPU count. With 4 processors it keeps 5 core
            // threads, queues up to 128 tasks, grows to 9 threads only when the queue is full, and
            // drops idle extra threads after 1 second.
            service = new ThreadPoolExecutor(availableProcessors + 1, availableProcessors * 2 + 1, 1L,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), new ThreadFactoryImpl(mbuilder));
        } else {
            service = mbuilder.executorService;
        }
        EvnelorCallback c = new EvnelorCallback(builderContext, service, mbuilder.mEnv == 0,
                mbuilder.openLog, mbuilder.online);


        // 调用各种初始化入口，类似于低门槛初始化
        String appCode = appcode;
        // Checked before AppSettings.init receives appCode, so setup stops before any session
        // objects are built.
        if (TextUtils.isEmpty(appCode)) {
            throw new IllegalArgumentException("Should set the appCode of your app");
        }
        EvnelorCallback callback = c;
        AppSettings.getInstance().init(callback.context, callback.isDebug, callback.isOnline, appCode,
                callback.channel);
        // 依赖于AppSettings
        Session sesession = AppSettings.getInstance().getSession();
        SessionManager2 sessionManager =
                AppSettings.getInstance().getLoginComponents().sessionManager;
        // SessionProvider
        loginConfig.sessionProvider =
                new LoginConfig.SessionProviderImpl(sesession, sessionManager);
        // SessionInfo
        Session s = AppSettings.getInstance().getSession();
        loginConfig.sessionInfo = new LoginConfig.SessionInfoImpl(s);
        // DebugLog
        if (callback.isDebug) {
            LogHelper.enableDebugLog();
        }
        //Log
        if (callback.openLog) {
            LogHelper.enableLog();
        }
        // AutoLogin
        if (loginConfig.isLogin()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new LoginCheckTask(loginConfig,callback), 500);
        }


        // An empty hook, so no per-activity work happens on attachBaseContext.
        loginConfig.activityHookListener = new ActivityHookListener() {
            @Override
            public void onActivityAttachBaseContext(Activity activity, Context baseContext) {

            }
        };
        // AlilangLoginCallback builds a Handler in its constructor, so this constructor must also
        // run on a thread with a Looper.
        loginConfig.loginCallback =new AlilangLoginCallback(mContext);
        loginConfig.loginEnabled = false;//是否走阿里郎登录
        final StyleManager styleManager = StyleManager.getInstance();
        if (env == 1){
            styleManager.init(mContext,false);
        }else{
            styleManager.init(mContext,true);
        }

        // Assigned after init; every getter returns a resource id from android.R or the app's R,
        // not a resolved color value.
        styleManager.style = new PatternLockStyle() {
            @Override
            public int getThemeColor() {
                return android.R.color.holo_blue_light;
            }

            @Override
            public int getBackgroundRes() {
                return R.drawable.activity_jump_bg;
            }

            @Override
            public int getStatusBarColor() {
                return R.color.accent_color;
            }

            @Override
            public int getTextTipColor() {
                return R.color.alilang_grey;
            }
        };

    }



    @Override
    public String getUid() {
        // Reads the employee id through the sessionInfo that the constructor installed in
        // LoginConfig.
        return LoginConfig.getInstance().sessionInfo.getEmpId();
    }

    @Override
    public String getAccessToken() {
        // Uses the same TokenManager that refreshToken invalidates and refreshes.
        return LoginConfig.getInstance().getTokenManager().getAccessToken();
    }


    @Override
    public void startLoginActivity(Context context) {
        // A null context falls back to the Application context.
        if (context == null) {
            context = mContext;
        }

        LoginConfig config = LoginConfig.getInstance();
        // When not logged in, starts the library login UI with the given context; when logged in,
        // reruns a LoginTask and asks for the pattern lock with request id 2.
        if (!config.isLogin()) {
            config.startLogin(context);
        } else {
            final Context mthContext = mContext;
            LoginResultListener resultListener = new LoginResultListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed() {

                }
            };
            if (config.isLogin()) {
                // Runs with the Application context; both result callbacks are empty, so the
                // outcome is not acted on here.
                new com.obravex.alilang.login.login.LoginAction().execute(mthContext, new LoginTask(config,resultListener));
            } else {
                resultListener.onFailed();
            }


            StyleManager styleManager = StyleManager.getInstance();
            final Context mctx = mContext;
            AuthResultListener listener = new AuthResultListener() {
                @Override
                public void onSuccess(int requestId, Activity activity) {
                    // Starts the success screen from the activity the lock screen reports, then
                    // finishes that activity.
                    Intent intent = new Intent(activity, AlilangSuccessActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);

                    if (activity != null)
                        activity.finish();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFailed(int errorCode) {
                    // Error code 2 logs out through SessionUtil, which calls back into logout()
                    // here when SessionUtil was initialized with this instance.
                    if(errorCode == 2){
                        SessionUtil.getInstance().logout();
                    }
                }
            };
            // Added before the launch so the lock screen can report back; request id 2 is used
            // here and request id 1 in AlilangLoginCallback.
            styleManager.authCallbacks.add(listener);
            PatternLockAuthActivity.launchActivity(mctx, 2, null);
        }
    }

    @Override
    public void logout() {
        // Clears the pattern-lock state first, then sends the logout request with argument 1.
        StyleManager.getInstance().clear();
        LoginConfig config = LoginConfig.getInstance();
        new LogoutRequest().logout(1);

    }

    @Override
    public void refreshToken(boolean flag) {

        LoginConfig config = LoginConfig.getInstance();
        TokenManager tokenManager = config.getTokenManager();
        // Invalidates the current token before asking TokenManager to refresh it, whatever flag
        // is.
        tokenManager.invalidate();
        tokenManager.refresh();
    }

}
